/*
 * Builds, entirely in code, a modal that cannot be cancelled and that tells the player about a
 * real-name or spending limit, then sends each button press to the shared LimitUtils singleton.
 * The constructor builds the whole view tree at once, so every public view field exists as soon as
 * the object does; texts and visibility can then be changed through those fields before show().
 * onClick dispatches on hard-coded view ids and, for two of the buttons, on their current label.
 * Depending on these it opens the user center, starts channel or ID card verification, stores
 * pending limit values, or ends the process. onCreate and onStart only style the window.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlato.sdk.shape.RoundedColorDrawable;

public class ChannelVerifyDialog extends Dialog  implements View.OnClickListener {

    public Context context;
    public RelativeLayout root;
    public LimitButton cancelButton;
    public LimitButton bindButton;
    public LimitButton realNameButton;
    public TextView messageText;
    public TextView titleText;
    public RelativeLayout buttonRow;
    /**
     * Read only once, inside buildLayout during construction, so assigning it afterwards changes
     * nothing on screen; set the button's text directly instead.
     */
    public String cancelText = "取消";
    /**
     * Applied to bindButton, not realNameButton, and like cancelText it is only read while the
     * constructor builds the layout.
     */
    public String realNameText = "前往实名";
    /**
     * -1 marks the value as unset; cancel forwards limitMoney and limitCount to
     * LimitUtils.setLimitMoney only when neither is -1.
     */
    public int limitMoney = -1;
    public int limitCount = -1;

    public ChannelVerifyDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Building here rather than in onCreate runs requestWindowFeature and setContentView
        // before the dialog is ever shown, and lets code touch the view fields right after
        // construction.
        buildLayout();
    }

    /**
     * Reads the persisted flag on every call, defaulting to false when the key was never written,
     * so a change to the stored preference takes effect on the next click without recreating the
     * dialog.
     */
    public final boolean isChannelVerified() {
        boolean isChannelVerfy= LimitUtils.getInstance().getSP().getBoolean("isChannelVerfy",false);
        Log.e("LIBADS_LimitUtils_Tips","是否走渠道实名 " + isChannelVerfy);
        return isChannelVerfy;
    }

    @Override
    public void onClick(View v) {
        // Ids 1 and 4 are both treated as cancel: commit the pending limit if one was set, then
        // close.
        if (v.getId() == 1||v.getId() == 4) {
            if (limitMoney != -1&&limitCount != -1) {
                LimitUtils.getInstance().setLimitMoney(limitMoney, limitCount);
            }
            dismiss();
        }else if (v.getId() == 2) {
            // The right-hand button switches on its current label: "前往绑定" opens the user center,
            // and any other label, including the default "前往实名" copied from realNameText, starts
            // verification. trim() keeps surrounding whitespace in a label from changing the
            // branch.
            if (bindButton.getText().toString().trim().equals("前往绑定")) {
                LimitUtils.getInstance().startUserCenter();
                dismiss();
            } else {
                // When the stored flag is set, verification goes through the host's channel
                // callback; otherwise it goes through LimitUtils' own ID card view. A missing
                // callback is only logged, and the dialog closes either way.
                if (isChannelVerified()) {
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if (channelVerifyInterface != null) {
                        channelVerifyInterface.channelVerify();
                    } else {
                        Log.e("LIBADS_LimitUtils_Tips", "请设置回调 setChannelVerifyInterface");

                    }
                    dismiss();
                } else {
                    LimitUtils.getInstance().showBradedexIDCardView();
                    dismiss();
                }

            }
        }else if (v.getId() == 3) {
            // The single button also switches on its label. It is created with no text, so until a
            // label is set a click falls through to the final else and only dismisses.
            if (realNameButton.getText().toString().trim().equals("前往实名")) {
                if (isChannelVerified()) {
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface=LimitUtils.getInstance().getChannelVerifyInterface();
                    if (channelVerifyInterface!=null) {
                        channelVerifyInterface.channelVerify();
                    }else {
                        Log.e("LIBADS_LimitUtils_Tips","请设置回调 setChannelVerifyInterface");

                    }
                    dismiss();
                } else {
                    LimitUtils.getInstance().showBradedexIDCardView();
                    dismiss();
                }
            } else if (realNameButton.getText().toString().trim().equals("知道了")) {
                // Dismisses first, then finishes the activity held by LimitUtils and kills this
                // process, which ends the app outright; nothing after killProcess runs.
                dismiss();
                LimitUtils.getInstance().getActivity().finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else if (realNameButton.getText().toString().trim().equals("确认")) {
                dismiss();
            } else{
                dismiss();
            }


        }
    }


    /**
     * Outside taps are disabled here, and setCancelable(false) in buildLayout disables the back
     * key, so only a button press closes the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        getWindow().setAttributes(lp);
        // Gives the window a white background rounded by 30 at each corner, behind the content's
        // own shape_dialogbg.
        RoundedColorDrawable roundedBackground = new RoundedColorDrawable(Color.WHITE, 30, 30, 30, 30);
        getWindow().setBackgroundDrawable(roundedBackground);

    }
    /**
     * Runs each time the dialog is shown, so the window re-enters sticky immersive full screen
     * with status and navigation bars hidden.
     */
    @Override
    public void onStart() {
        super.onStart();
        final Window window = getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.setAttributes(layoutParams);
    }


    public final void buildLayout() {


        // We need an parent for the main content
        RelativeLayout parent = root = new RelativeLayout(context);
        // Set it's LayoutParams
        ViewGroup.LayoutParams parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(parentParams);

        RelativeLayout content = new RelativeLayout(context);

        int height;
        int tipParentHeight;
        // The card is always 350dp wide; only its height and the message area change with
        // orientation: landscape gives a 300dp card with a 160dp message, portrait a 380dp card
        // with a 250dp message.
        final int orientation = this.context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = 300;
            tipParentHeight = 160;
        }else {
            height = 380;
            tipParentHeight = 250;
        }
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(dpToPx(350), dpToPx(height));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(30));
        content.setBackgroundResource(R.drawable.shape_dialogbg);
        content.setLayoutParams(contentParams);


        // Create the icon for our main content
        ImageView icon = new ImageView(context);
        // When ServerConfig returns "1" for hide_logo the icon is made INVISIBLE rather than GONE,
        // so it still takes its space and the text column keeps the same left offset.
        if ("1".equals(ServerConfig.getInstance().getConfig("hide_logo"))) {
            icon.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
        }
        // It's an icon, we need an id
        icon.setId(5);
        // Set the icon for this ImageView from our drawables
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when the package has no such drawable, and getDrawable(0) then
        // throws Resources.NotFoundException; the catch leaves logo null so the ImageView is empty
        // instead of the constructor failing.
        Drawable logo = null;
        try {
            logo = context.getResources()
                    .getDrawable(context.getResources().getIdentifier("icon_logo1", "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LIBADS_LimitUtils_Tips", "drawable:" + "icon_logo1" + "not found");
        }
        icon.setImageDrawable(logo);
        // Create the LayoutParams for this icon view
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // We need to center it on the left side of its parent
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Set the LayoutParams for the icon view
        icon.setLayoutParams(iconParams);
        // Add the icon to the content view
        content.addView(icon);

        LinearLayout contentParent = new LinearLayout(context);
        contentParent.setOrientation(LinearLayout.VERTICAL);
        contentParent.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams contentParentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RIGHT_OF refers to the icon's id 5 set above; without that id the text column would be
        // laid over the icon.
        contentParentParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        contentParentParams.leftMargin = dpToPx(10);

        contentParent.setLayoutParams(contentParentParams);

        titleText = new TextView(context);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextSize(18);
        titleText.setLayoutParams(titleParams);
        contentParent.addView(titleText);

        messageText = new TextView(context);
        messageText.setId(6);
        // A fixed dp height plus ScrollingMovementMethod lets a long message scroll inside its own
        // area instead of pushing the buttons out of the card.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(tipParentHeight));
        messageText.setGravity(Gravity.CENTER_VERTICAL);
        messageText.setTextColor(Color.parseColor("#333333"));
        messageText.setTextSize(16);
        textParams.topMargin = dpToPx(10);

        messageText.setLayoutParams(textParams);
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentParent.addView(messageText);

        RelativeLayout buttonParent = new RelativeLayout(context);
        RelativeLayout.LayoutParams parentParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentParams1.addRule(RelativeLayout.BELOW, messageText.getId());
        parentParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonParent.setLayoutParams(parentParams1);

        // buttonRow holds the cancel and right-hand pair, while realNameButton is the single wide
        // button; both sit in buttonParent and start GONE, so which one appears depends on
        // whatever later sets its visibility.
        buttonRow = new RelativeLayout(context);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonRow.setLayoutParams(rowParams);



        cancelButton = new LimitButton(context);
        // Each row button is 110dp by 40dp; with the 6dp and 1dp gaps the pair spans 110 + 6 + 1 +
        // 110 = 227dp.
        RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(dpToPx(110), dpToPx(40));
        cancelButtonParams.rightMargin = dpToPx(6);
        cancelButton.setLayoutParams(cancelButtonParams);
        // Ids are small fixed integers because onClick dispatches on them and the RIGHT_OF rules
        // refer to them; changing one means updating both places.
        cancelButton.setId(1);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setText(cancelText);

        cancelButton.setOnClickListener(this);

        buttonRow.addView(cancelButton);

        bindButton = new LimitButton(context);
        RelativeLayout.LayoutParams bindButtonParams = new RelativeLayout.LayoutParams(dpToPx(110), dpToPx(40));
        bindButtonParams.leftMargin = dpToPx(1);
        bindButtonParams.addRule(RelativeLayout.RIGHT_OF, cancelButton.getId());
        bindButton.setLayoutParams(bindButtonParams);
        bindButton.setId(2);
        bindButton.setTextColor(Color.WHITE);
        // Starting with realNameText means a click on this button goes to the verification branch,
        // not the user center, unless its label is changed to "前往绑定".
        bindButton.setText(realNameText);

        bindButton.setOnClickListener(this);

        buttonRow.addView(bindButton);

        buttonRow.setVisibility(View.GONE);
        buttonParent.addView(buttonRow);



        //前往实名 确定
        //点击知道了退出游戏
        realNameButton = new LimitButton(context);
        // Sized 200 by 40 through DensityUtils.dp2px rather than this class's dpToPx.
        RelativeLayout.LayoutParams realButtonParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,200), DensityUtils.dp2px(context,40));
        realButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        realButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        realNameButton.setLayoutParams(realButtonParams);
        realNameButton.setId(3);
        realNameButton.setTextColor(Color.WHITE);

        realNameButton.setOnClickListener(this);
        realNameButton.setVisibility(View.GONE);
        buttonParent.addView(realNameButton);

        contentParent.addView(buttonParent);
        //构造最终的实名提示界面
        content.addView(contentParent);

        parent.addView(content);



        // requestWindowFeature must come before setContentView, or the framework throws; keep this
        // order if the layout building moves.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);


        setContentView(parent);
    }

    /**
     * Converts dp to pixels with the current display density and truncates the float: at density
     * 2.0, 350 becomes 700, and at 1.5, 15 becomes 22.
     */
    public final int dpToPx(int value) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }
}
