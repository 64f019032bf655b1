/*
 * Builds, in code, a fixed-size tip dialog for real-name and spending limits that cannot be
 * cancelled, with a hidden user-center link under the buttons. setButtonState chooses between the
 * single wide button and the two-button row; for the "知道了" label it also reveals the link and
 * adjusts the spacing. onClick dispatches on hard-coded view ids and button labels. Before any
 * channel or ID card verification, it checks whether LimitUtils has its before-login limit open
 * and, if so, hands the click to that listener instead. Window handling matches
 * ChannelVerifyDialog: no cancel by outside touch or back key, a rounded white background, and
 * sticky immersive mode.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import com.ixtenix.talkingfriends.bradedex.listener.OnLimitBeforeLoginListener;

public class LimitTipDialog extends Dialog implements View.OnClickListener  {

	/**
	 * Static, so the last text passed to setMessage on any instance is kept here for the whole
	 * process.
	 */
	public static String message="";
    public Context context;
    public RelativeLayout root;
    public LimitButton cancelButton;
    public LimitButton bindButton;
    public LimitButton realNameButton;
    public TextView messageText;
    public TextView titleText;
    public RelativeLayout buttonRow;
    public LinearLayout contentLayout;
    public String cancelText = "取消";
    public String realNameText = "前往实名";
    /**
     * -1 marks the value as unset; cancel and the "确认" button forward limitMoney and limitCount to
     * LimitUtils.setLimitMoney only when neither is -1.
     */
    public int limitMoney = -1;
	public int limitCount = -1;
    /**
     * Kept as a field because setButtonState changes its bottom padding after construction.
     */
    public RelativeLayout dialogLayout;
    /**
     * Holds the underlined user-center link with id 9; it stays hidden unless setButtonState is
     * called with isJpush true and the label "知道了".
     */
    public RelativeLayout userCenterRow;
    public LimitTipDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        buildLayout();
    }
    /**
     * Stores msg in the static message and in titleText, which buildLayout keeps GONE; messageText
     * is not changed. Returns this for chaining.
     */
    public LimitTipDialog setMessage(String msg) {
    	message=msg;
    	titleText.setText(msg);
        return this;
    }
    /**
     * Call after construction and before show(). Each call first hides the link row, but the
     * padding and top margin applied for "知道了" stay on this instance across later calls. jpushText
     * must be non-null when isJpush is true, because equals is called on it.
     */
    public LimitTipDialog setButtonState(final String jpushText,final boolean isJpush) {
    	
    	userCenterRow.setVisibility(View.GONE);
    	
    	if (isJpush) {
			realNameButton.setText(jpushText);
			realNameButton.setVisibility(View.VISIBLE);
			buttonRow.setVisibility(View.GONE);
			if (jpushText.equals("知道了")) {
		         userCenterRow.setVisibility(View.VISIBLE);
		         // The bottom padding drops from 30dp to 15dp under the 45dp link row with its 8dp
		         // and 12dp margins, and a 40dp top margin pushes the message down.
		         dialogLayout.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(15));
		         LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)messageText.getLayoutParams();
		         layoutParams.topMargin = dpToPx(40);
		         messageText.setLayoutParams(layoutParams);
			}
		} else {
			buttonRow.setVisibility(View.VISIBLE);
			realNameButton.setVisibility(View.GONE);
		}
        
        return this;
    }
    
    /**
     * Reads the stored flag on each click, defaulting to false when the key was never written.
     */
    public final boolean isChannelVerified() {
        boolean isChannelVerfy= LimitUtils.getInstance().getSP().getBoolean("isChannelVerfy",false);
        Logger.error("LIBADS_LimitUtils_Tips","是否走渠道实名 " + isChannelVerfy);
        return isChannelVerfy;
    }

    @Override
    public void onClick(View v) {
        // Ids 1 and 4 are both treated as cancel.
        if (v.getId() == 1||v.getId() == 4) {
           if (limitMoney != -1&&limitCount != -1) {

              LimitUtils.getInstance().setLimitMoney(limitMoney, limitCount);

    		}
            dismiss();
        }else if (v.getId() == 9) {
        	 Analytics.track(Analytics.TrackEvent.CHANGE_CHILD_FORBID_SHOW);
			 LimitUtils.getInstance().startUserCenter();
		}  else if (v.getId() == 2) {
			 if (bindButton.getText().toString().trim().equals("前往绑定")) {
				 LimitUtils.getInstance().startUserCenter();
	        	 dismiss();
			}else {
				// The before-login limit mode takes precedence over the stored channel flag. When
				// it is open, the registered listener handles the click; a missing listener is
				// only logged, and the dialog closes either way.
				if (LimitUtils.getInstance().isLimitBeforeLoginOpen()) {
					OnLimitBeforeLoginListener onLimitTimeListener=LimitUtils.getInstance().getLimitTimeListener();
					if (onLimitTimeListener!=null) {
						onLimitTimeListener.onClick();
					}else {
						Logger.error("LIBADS_LimitUtils_Tips","请设置回调 setLimitTimeListener");
					}
					dismiss();
				} else if (isChannelVerified()) {
					LimitUtils.ChannelVerifyInterface channelVerifyInterface=LimitUtils.getInstance().getChannelVerifyInterface();
					if (channelVerifyInterface!=null) {
					channelVerifyInterface.channelVerify();
					}else {
						Logger.error("LIBADS_LimitUtils_Tips","请设置回调 setChannelVerifyInterface");
					}
					dismiss();
				}else {
					LimitUtils.getInstance().showBradedexIDCardView();
					dismiss();
				}
			}
		} 
        else if (v.getId() == 3) {
        	// The single button's label is set by setButtonState, and each label chooses its own
        	// action; an unknown or empty label only dismisses.
        	if (realNameButton.getText().toString().trim().equals("前往实名")) {
				 if (LimitUtils.getInstance().isLimitBeforeLoginOpen()) {
					 OnLimitBeforeLoginListener onLimitTimeListener=LimitUtils.getInstance().getLimitTimeListener();
					 if (onLimitTimeListener!=null) {
						 onLimitTimeListener.onClick();
					 }else {
						 Logger.error("LIBADS_LimitUtils_Tips","请设置回调 setLimitTimeListener");
					 }
					 dismiss();
				 }else {
					 if (isChannelVerified()) {
						 LimitUtils.ChannelVerifyInterface channelVerifyInterface=LimitUtils.getInstance().getChannelVerifyInterface();
						 if (channelVerifyInterface!=null) {
						 channelVerifyInterface.channelVerify();
						 }else {
							 Logger.error("LIBADS_LimitUtils_Tips","请设置回调 setChannelVerifyInterface");
						 }
						 dismiss();
					 } else {
						 LimitUtils.getInstance().showBradedexIDCardView();
						 dismiss();
					 }
				}
			} else if (realNameButton.getText().toString().trim().equals("知道了")) {
				//点击知道了
				if (LimitUtils.getInstance().isLimitBeforeLoginOpen()) {
					OnLimitBeforeLoginListener onLimitTimeListener=LimitUtils.getInstance().getLimitTimeListener();
					if (onLimitTimeListener!=null) {
						onLimitTimeListener.onClick();
					}else {
						Logger.error("LIBADS_LimitUtils_Tips","请设置回调 setLimitTimeListener");
					}
					dismiss();
				}else {
					dismiss();
					// Finishes the activity held by LimitUtils, then kills this process; nothing
					// after killProcess runs.
					LimitUtils.getInstance().getActivity().finish();
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			} else if (realNameButton.getText().toString().trim().equals("确认")) {
				Logger.error("LIBADS_LimitUtils_Tips","请设置回调 充值的时候");
				// Unlike the same label in ChannelVerifyDialog, "确认" here also commits the pending
				// limit values before closing.
				if (limitMoney != -1&&limitCount != -1) {
					LimitUtils.getInstance().setLimitMoney(limitMoney, limitCount);
				}
			    dismiss();
			} else if (realNameButton.getText().toString().trim().equals("退出游戏")) {
				dismiss();
				LimitUtils.getInstance().getActivity().finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}else{
				dismiss();
			}
            
		}
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Outside taps are disabled here and the back key in buildLayout, so only a view with a
        // click branch can close or act on the dialog.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        RoundedColorDrawable roundedBackground = new RoundedColorDrawable(Color.WHITE, 30, 30, 30, 30);
        getWindow().setBackgroundDrawable(roundedBackground);
        
    }
    @Override
    public void onStart() {
        // Runs each time the dialog is shown, reapplying sticky immersive full screen with status
        // and navigation bars hidden.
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

        dialogLayout = new RelativeLayout(context);
        // The card is fixed at 400 by 300dp in every orientation, unlike the sizes in
        // ChannelVerifyDialog, which depend on orientation.
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(dpToPx(400), dpToPx(300));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialogLayout.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(30));
        dialogLayout.setBackgroundResource(R.drawable.shape_dialogbg);
        dialogLayout.setLayoutParams(contentParams);

        
        // Create the icon for our main content
        ImageView icon = new ImageView(context);
        // A hide_logo value of "1" makes the icon INVISIBLE rather than GONE, so the text column
        // keeps its left offset.
        if ("1".equals(ServerConfig.getInstance().getConfig("hide_logo"))) {
            icon.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
        }
        // It's an icon, we need an id
        icon.setId(5);
        // Set the icon for this ImageView from our drawables
        String packageName = context.getPackageName();
        // getIdentifier returns 0 for a missing drawable and getDrawable(0) then throws; the catch
        // leaves logo null so the icon is empty rather than the constructor failing.
        Drawable logo = null;
        try {
            logo = context.getResources()
                    .getDrawable(context.getResources().getIdentifier("icon_logo1", "drawable", packageName));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("LIBADS_LimitUtils_Tips", "drawable:" + "icon_logo1" + "not found");
        }
        icon.setImageDrawable(logo);
        // Create the LayoutParams for this icon view
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // We need to center it on the left side of its parent
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Set the LayoutParams for the icon view
        icon.setLayoutParams(iconParams);
        // Add the icon to the dialog view
        dialogLayout.addView(icon);

        /**
         * 按钮 id：取消(1) 右侧按钮(2)
         * 单独按钮（3） 用户中心链接（9）
         */
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams contentParentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParentParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        contentParentParams.leftMargin = dpToPx(10);
        
        contentLayout.setLayoutParams(contentParentParams);


       
        // the title is created but never added to the layout
        titleText = new TextView(context);
        titleText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleText.setTextSize(18);
        titleText.setLayoutParams(titleParams);

        messageText = new TextView(context);
        messageText.setId(6);
        // No ScrollingMovementMethod is set here, so unlike ChannelVerifyDialog the message does
        // not scroll.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        messageText.setGravity(Gravity.CENTER_VERTICAL);
        messageText.setTextColor(Color.parseColor("#333333"));
        messageText.setTextSize(16);

        messageText.setLayoutParams(textParams);
        contentLayout.addView(messageText);
        
        RelativeLayout buttonParent = new RelativeLayout(context);
        RelativeLayout.LayoutParams parentParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        parentParams1.addRule(RelativeLayout.BELOW, messageText.getId());
        parentParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // buttonParent gets id 7 so the link row can refer to it in its BELOW rule.
        buttonParent.setId(7);
        buttonParent.setLayoutParams(parentParams1);

        buttonRow = new RelativeLayout(context);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonRow.setLayoutParams(rowParams);



        cancelButton = new LimitButton(context) ;
        // Both row buttons are 95dp wide here instead of 110dp; with the 6dp and 1dp gaps the pair
        // spans 197dp.
        RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(dpToPx(95), dpToPx(40));
        cancelButtonParams.rightMargin = dpToPx(6);
       cancelButton.setLayoutParams(cancelButtonParams);
        cancelButton.setId(1);
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setText(cancelText);
       
        cancelButton.setOnClickListener(this);

        buttonRow.addView(cancelButton);

        bindButton = new LimitButton(context);
        RelativeLayout.LayoutParams bindButtonParams = new RelativeLayout.LayoutParams(dpToPx(95), dpToPx(40));
        bindButtonParams.leftMargin = dpToPx(1);
        bindButtonParams.addRule(RelativeLayout.RIGHT_OF, cancelButton.getId());
        bindButton.setLayoutParams(bindButtonParams);
        bindButton.setId(2);
        bindButton.setTextColor(Color.WHITE);

        // The default realNameText label sends this button's click to the verification branch
        // unless the label is changed to "前往绑定".
        bindButton.setText(realNameText);

        bindButton.setOnClickListener(this);

        buttonRow.addView(bindButton);

        // Row and single button both start GONE; setButtonState decides which one becomes visible.
        buttonRow.setVisibility(View.GONE);
        buttonParent.addView(buttonRow);



        //前往实名 确定
        realNameButton = new LimitButton(context);
        RelativeLayout.LayoutParams realButtonParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context,200), DensityUtils.dp2px(context,40));
        realButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        realButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        realNameButton.setLayoutParams(realButtonParams);
        realNameButton.setId(3);
        realNameButton.setTextColor(Color.WHITE);

        realNameButton.setOnClickListener(this);
        realNameButton.setVisibility(View.GONE);
        buttonParent.addView(realNameButton);

        contentLayout.addView(buttonParent);
        
        userCenterRow = new RelativeLayout(context);
        userCenterRow.setVisibility(View.GONE);
        RelativeLayout.LayoutParams userCenterRowLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(45));
        userCenterRowLayoutParams.addRule(RelativeLayout.BELOW, buttonParent.getId());
        userCenterRowLayoutParams.topMargin = DensityUtils.dp2px(context, 8);
        userCenterRowLayoutParams.bottomMargin = DensityUtils.dp2px(context, 12);
        userCenterRow.setLayoutParams(userCenterRowLayoutParams);
        TextView viewTips = new TextView(context);
        RelativeLayout.LayoutParams viewTipslayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewTips.setGravity(Gravity.CENTER_VERTICAL);
        viewTips.setLayoutParams(viewTipslayoutParams);
        // Id 9 routes taps on this text to the user-center branch of onClick.
        viewTips.setId(9);
        viewTips.setTextSize(15);
        viewTips.setTextColor(Color.parseColor("#ffaaaaaa"));
        viewTips.setText(R.string.jk_limit_user_center);
        viewTips.setOnClickListener(this);
        // The underline makes the row read as a link.
        viewTips.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userCenterRow.addView(viewTips);
        contentLayout.addView(userCenterRow);

        //构造最终的实名提示界面
        dialogLayout.addView(contentLayout);

        parent.addView(dialogLayout);
        
        

        // requestWindowFeature must run before setContentView or the framework throws; keep this
        // order if the build moves.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);

        setContentView(parent);
    }
    /**
     * Converts dp to pixels with the current density and truncates: at density 3.0, the 400dp card
     * width becomes 1200 pixels.
     */
    public final int dpToPx(int value) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }
}
