/*
 * Blocking dialog with two ways out. Close or exit dismisses it, finishes LimitUtils' activity and
 * kills the process. Wait starts a 10-second countdown in waitTimeText, hides all three choices
 * and notifies replyListener. The countdown is built in an instance initializer, so it exists
 * before any click. A change-account link opens the user center, and the logo is hidden when the
 * server config "hide_logo" is "1".
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlato.sdk.shape.RoundedColorDrawable;

import com.ixtenix.talkingfriends.bradedex.listener.OnRealNameReplyListener;

public class RealNameDialog extends Dialog implements View.OnClickListener {

    public ImageView closeImage;

    public TextView exitButton,waitButton,waitTimeText,changeAccountView;

    public RealNameDialog(Context context, int theme) {
        super(context,theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Together with setCancelable(false) below, this stops outside touches and back presses
        // from closing the dialog.
        setCanceledOnTouchOutside(false);


        WindowManager.LayoutParams lp = getWindow().getAttributes();

        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new RoundedColorDrawable(Color.WHITE,30,30,30,30));
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.jk_dialog_real_authenty);


        closeImage=findViewById(R.id.img_close);
        exitButton=findViewById(R.id.tv_agreen);
        waitButton=findViewById(R.id.tv_wait);
        waitTimeText=findViewById(R.id.tv_waitTime);

        closeImage.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        waitButton.setOnClickListener(this);

        changeAccountView=findViewById(R.id.tv_changeAccount);
        changeAccountView.setOnClickListener(this);
        changeAccountView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        if ("1".equals(ServerConfig.getInstance().getConfig("hide_logo"))){
            // INVISIBLE keeps the logo's space, so the rest of the layout does not shift.
            findViewById(R.id.img_logo).setVisibility(View.INVISIBLE);
        }


    }


    public SpannableString spannableText;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close||v.getId() == R.id.tv_agreen){

            dismiss();


            // The activity is finished before the process is killed; killProcess ends the app at
            // once, so nothing after it runs.
            LimitUtils.getInstance().getActivity().finish();

            android.os.Process.killProcess(android.os.Process.myPid());

        }else if (v.getId() == R.id.tv_wait){

            // Shows a starting text right away, before the first tick replaces it.
            waitTimeText.setText("请稍等（10s）。");
            // duration and startTime are set before the tick task is posted, because the task is
            // built with this same start time.
            countdown.duration=10;
            long startTime = countdown.startTime = System.currentTimeMillis();
            countdown.handler.post(countdown.new TickTask(startTime));

            // With every choice hidden and the dialog not cancellable, the countdown text is all
            // the user can see until it ends.
            closeImage.setVisibility(View.INVISIBLE);
            exitButton.setVisibility(View.INVISIBLE);
            waitButton.setVisibility(View.INVISIBLE);

            // replyListener is optional, and the countdown runs whether or not one is set.
            if (replyListener!=null){
                replyListener.onCallBack();
            }

        }else if (v.getId() == R.id.tv_changeAccount){
            LimitUtils.getInstance().startUserCenter();
        }

    }


    @Override
    public void onStart() {
        super.onStart();

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Reapplied on each show, so the system bars stay hidden while the dialog is up.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(lp);


    }

    public CountdownTimer countdown;

    public OnRealNameReplyListener replyListener;
    {
        // Instance initializer blocks run before the constructor body. The callbacks write to
        // waitTimeText, which onCreate assigns, and they fire only after the wait button is
        // clicked.
        countdown=new CountdownTimer(new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(long secondLeft) {
                waitTimeText.setText("请稍等("+secondLeft+"s) ");
            }

            @Override
            public void onFinish() {
                waitTimeText.setText("请重新启动实名认证页面");
            }
        });


    }

}
