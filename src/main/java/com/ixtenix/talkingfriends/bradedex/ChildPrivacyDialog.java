/*
 * Shows a consent dialog that can't be cancelled, with a rounded white background and immersive
 * full screen. Its body text holds three clickable titles, and each title's span opens its
 * document through openWebView. Decline and agree clicks reach the activity through the listener,
 * which is cast to RealNameDialogListener. Agreeing stores a flag and reveals the activity's
 * content, while declining schedules a delayed task. A third control opens the user center and is
 * shown only when the server config "single" is "2".
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evlato.sdk.shape.RoundedColorDrawable;

public class ChildPrivacyDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so that openWebView can start activities when a span is clicked.
     */
    public Context context;

    public TextView notAgreeView,agreeView;

    public TextView contentView;

    /**
     * Must be a RealNameDialogListener when set, since onClick casts it to that type; when it is
     * null, the button handlers skip the listener work.
     */
    public ChildPrivacyListener listener;



    public ChildPrivacyDialog(Context context,int themeResID) {
        super(context,themeResID);

        this.context=context;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Neither the back key nor an outside touch closes the dialog, so the user has to pick one
        // of its buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        getWindow().setAttributes(lp);

        getWindow().setBackgroundDrawable(new RoundedColorDrawable(Color.WHITE,30,30,30,30));
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jk_dialog_child_privacy);


        notAgreeView=findViewById(R.id.tv_not_agreen);
        agreeView=findViewById(R.id.tv_yes_agreen);
        contentView=findViewById(R.id.tv_content);
        notAgreeView.setOnClickListener(this);
        agreeView.setOnClickListener(this);


        TextView textView=findViewById(R.id.tv_changeAccount);
        textView.setOnClickListener(this);
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // When configMap is unset or has no "single" key, getConfig returns null and the link
        // stays hidden.
        if ("2".equals(ServerConfig.getInstance().getConfig("single"))){
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }


        SpannableStringBuilder stringBuilder=new SpannableStringBuilder();

        // The three bracketed titles appended after agreementText are 6, 6 and 10 characters long,
        // and the span offsets below come from those lengths.
        stringBuilder.append(agreementText+"《用户协议》《隐私政策》《儿童隐私保护声明》并同意后再开始使用。");

        // With L = agreementText.length(), the spans cover [L, L+6), [L+6, L+12) and [L+12, L+22),
        // and each range gets a click span plus a matching color span; changing either text means
        // recomputing these offsets.
        stringBuilder.setSpan(new UserAgreementSpan(this), agreementText.length(), agreementText.length()+6, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), agreementText.length(),
                agreementText.length()+6, Spannable
                        .SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(new PrivacyPolicySpan(this), agreementText.length()+6, agreementText.length()+6+6, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), agreementText.length()+6,
                agreementText.length()+6+6, Spannable
                        .SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.setSpan(new ChildrenPrivacySpan(this), agreementText.length()+6+6, agreementText.length()+6+6+10, Spannable
                .SPAN_INCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A76D8")), agreementText.length()+6+6,
                agreementText.length()+6+6+10, Spannable
                        .SPAN_INCLUSIVE_INCLUSIVE);



        // Without LinkMovementMethod, the TextView would not route touches to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(stringBuilder);
    }

    /**
     * Starts the web view activity by its explicit class name and passes the url under
     * "WebViewUrl"; any exception during launch is caught and ignored, so the click then has no
     * effect.
     */
    public static void openWebView(ChildPrivacyDialog dialog,String url){
        try {
            Intent localIntent = new Intent();
            localIntent
                    .setComponent(new ComponentName(dialog.context,
                            "com.ixtenix.talkingfriends.bradedex.real.RealNameWebView"));
            localIntent.putExtra("WebViewUrl", url);
            dialog.context.startActivity(localIntent);
        } catch (Exception e) {

        }
    }


    /**
     * Instance initializers run before the constructor body, so this text is already set when
     * onCreate reads its length.
     */
    public String agreementText="根据相关法律法规规定，不满14周岁未成年人，在使用服务前，应取得父母或其他监护人的同意。\n请您和您的监护人仔细阅读";

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_not_agreen){
            if (listener!=null){
                RealNameDialogListener dialogListener = (RealNameDialogListener) listener;
                Analytics.trackEvent(Analytics.TrackEvent.CHILD_STATEMENT_NOT);
                // The decline task runs 500 ms later on the current looper, after the dismiss
                // below has already run.
                new Handler().postDelayed(new ChildPrivacyDeclineTask(dialogListener), 500L);
            }
            dismiss();
        }else if (v.getId() == R.id.tv_yes_agreen){
            if (listener!=null){
                RealNameDialogListener dialogListener = (RealNameDialogListener) listener;
                // Records acceptance under "childAgreenPrivacy" in LimitUtils' shared preferences;
                // apply writes it asynchronously.
                LimitUtils.getInstance().getSP().edit().putBoolean("childAgreenPrivacy", true).apply();
                dialogListener.activity.contentLayout.setVisibility(View.VISIBLE);
                Analytics.trackEvent(Analytics.TrackEvent.GUIDIAN_REAL);
                dismiss();
            }
        }else if(v.getId() == R.id.tv_changeAccount){

            Analytics.trackEvent(Analytics.TrackEvent.CHANGE_CHIDL_PRIVACE_SHOW);

            LimitUtils.getInstance().startUserCenter();
        }
    }

    @Override
    public void onStart() {
        super.onStart();


        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Applied in onStart so the flags are set each time the dialog is shown; sticky immersive
        // mode hides the system bars again after a swipe briefly reveals them.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
         window.setAttributes(lp);


    }

    public interface ChildPrivacyListener{
    }
}
