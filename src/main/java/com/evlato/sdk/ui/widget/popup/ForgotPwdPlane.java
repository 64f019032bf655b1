/*
 * Builds a help panel in code: a title, a text line with the signed-in account's name and open id,
 * and copy and screenshot buttons in a row. onBindData writes into the text view that
 * onInflateContent created, so it relies on inflation having run first. Each handled click becomes
 * a result code for pageCallback; copy passes the shown text along, screenshot passes only its
 * code.
 */
package com.evlato.sdk.ui.widget.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.R;
import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.FontUtils;
import com.evlato.sdk.widget.LoginPanelLayout;

/**
 * Help / data-inherit page: shows the current account's name and id so the player can copy them
 * or save a screenshot, to get the account back through customer service.
 */
public class ForgotPwdPlane extends LoginPanelLayout {

    /**
     * Ids for the two buttons, matched in onViewClicked; they must differ from every other id in
     * the panel, such as 1002.
     */
    private static final int ID_COPY = 2101;
    private static final int ID_SCREENSHOT = 2102;

    private TextView infoView;

    public ForgotPwdPlane(Context context) {
        super(context);
        // Gives this panel plane id 35 and shows only the close button.
        setCurrentPlane(35);
        setShowBackBtn(false);
        setShowCloseBtn(true);
    }

    @Override
    protected void onInflateContent() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(R.string.data_inherit_tip);
        title.setTextSize(17);
        title.setTextColor(0xff424242);
        title.setTypeface(FontUtils.getTypeface(context));
        addView(title);

        infoView = new TextView(context);
        infoView.setTextSize(15);
        infoView.setTextColor(0xff424242);
        infoView.setTypeface(FontUtils.getTypeface(context));
        LayoutParams infoLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLp.topMargin = DensityUtils.dpToPx(context, 16);
        addView(infoView, infoLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(ID_COPY, R.string.jk_str_copy));
        buttons.addView(button(ID_SCREENSHOT, R.string.jk_str_screenshot));
        LayoutParams buttonsLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsLp.topMargin = DensityUtils.dpToPx(context, 20);
        addView(buttons, buttonsLp);
    }

    @Override
    protected void onBindData() {
        // Both values go through String.valueOf before being formatted into jk_str_account_info.
        UserInfo2 account = OAuthManager.getAccountInfo();
        infoView.setText(context.getString(R.string.jk_str_account_info,
                String.valueOf(account.getAccountName()), String.valueOf(account.getOpenId())));
    }

    private TextView button(int id, int textId) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15);
        button.setTextColor(0xffffffff);
        button.setBackgroundResource(R.drawable.jk_bg_button);
        // The panel itself is the listener, so button clicks go through the panel's own click
        // handling.
        button.setOnClickListener(this);
        // Each button is 120 by 42 dp with 8 dp on each side, so 16 dp separates the two.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context, 120), DensityUtils.dpToPx(context, 42));
        lp.leftMargin = DensityUtils.dpToPx(context, 8);
        lp.rightMargin = DensityUtils.dpToPx(context, 8);
        button.setLayoutParams(lp);
        return button;
    }

    @Override
    protected void onViewClicked(View v) {
        // With no page callback every click is dropped.
        if (pageCallback == null) {
            return;
        }
        switch (v.getId()) {
            // Id 1002 is not created in this class; clicks from a view with that id report result
            // 41.
            case 1002:
                pageCallback.onResult(41, null);
                break;
            case ID_COPY:
                Bundle data = new Bundle();
                // The copied text is exactly what the info line shows, name and id formatted
                // together.
                data.putString("help_copy_content", infoView.getText().toString());
                pageCallback.onResult(44, data);
                break;
            case ID_SCREENSHOT:
                pageCallback.onResult(45, null);
                break;
        }
    }
}
