/*
 * Builds the welcome panel in code: a title, guest and account buttons, and a centred row holding
 * the privacy tip and the terms and privacy links. Clicks go to pageCallback as result codes: 8
 * for guest, 52 for account, 38 for terms and 39 for privacy. The two login buttons first store
 * jk_hook_agree_protocol as true in preferences; opening the terms or privacy link does not.
 */
package com.evlato.sdk.ui.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlato.sdk.R;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.FontUtils;
import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.widget.LoginPanelLayout;

/**
 * First page of the v1 login popup: guest login or the account login panel, with the terms and
 * privacy links. Entering either way records that the player agreed to them, so later logins
 * open the v2 panel directly.
 */
public class HomePlane extends LoginPanelLayout {

    /**
     * Ids set on the buttons and links and matched in onViewClicked; they must not clash with
     * other ids in the panel.
     */
    private static final int ID_GUEST = 2001;
    private static final int ID_ACCOUNT = 2002;
    private static final int ID_TERMS = 2003;
    private static final int ID_PRIVACY = 2004;

    public HomePlane(Context context) {
        super(context);
        setShowBackBtn(false);
        // No back button on this first panel, and the Bradedex logo is shown.
        setShowBradedexLogo(true);
    }

    @Override
    protected void onInflateContent() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(context);
        title.setText(R.string.jk_str_welcome);
        title.setTextSize(17);
        title.setTextColor(0xff424242);
        title.setTypeface(FontUtils.getTypeface(context));
        LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = DensityUtils.dpToPx(context, 12);
        addView(title, titleLp);

        addView(button(ID_GUEST, R.string.jk_str_guest_login));
        addView(button(ID_ACCOUNT, R.string.jk_str_account_login));

        // The tip and both links sit in one centred horizontal row, so the links follow the tip on
        // the same line.
        LinearLayout links = new LinearLayout(context);
        links.setGravity(Gravity.CENTER);
        TextView tip = new TextView(context);
        tip.setText(R.string.jk_str_privacy_tip);
        tip.setTextSize(12);
        tip.setTextColor(0xff424242);
        links.addView(tip);
        links.addView(link(ID_TERMS, R.string.jk_str_terms));
        links.addView(link(ID_PRIVACY, R.string.jk_str_privacy));
        LayoutParams linksLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linksLp.topMargin = DensityUtils.dpToPx(context, 12);
        addView(links, linksLp);
    }

    private TextView button(int id, int textId) {
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(textId);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15);
        button.setTextColor(0xffffffff);
        button.setTypeface(FontUtils.getTypeface(context));
        button.setBackgroundResource(R.drawable.jk_bg_button);
        button.setOnClickListener(this);
        // Each button is 220 by 42 dp with a 12 dp gap above it, using the panel's LayoutParams
        // because it is added straight to the panel.
        LayoutParams lp = new LayoutParams(DensityUtils.dpToPx(context, 220), DensityUtils.dpToPx(context, 42));
        lp.topMargin = DensityUtils.dpToPx(context, 12);
        button.setLayoutParams(lp);
        return button;
    }

    /**
     * Links are plain coloured text with no background or fixed size, unlike the buttons.
     */
    private TextView link(int id, int textId) {
        TextView link = new TextView(context);
        link.setId(id);
        link.setText(textId);
        link.setTextSize(12);
        link.setTextColor(0xffff8a00);
        link.setOnClickListener(this);
        return link;
    }

    @Override
    protected void onViewClicked(View v) {
        // Without a page callback every click is ignored, and the agreement flag is not saved
        // either.
        if (pageCallback == null) {
            return;
        }
        switch (v.getId()) {
            case ID_GUEST:
                // The flag is saved before the result is sent, so whatever handles code 8 or 52
                // already sees it as true.
                PrefsUtils.putBoolean(context, "jk_hook_agree_protocol", true);
                pageCallback.onResult(8, null);
                break;
            case ID_ACCOUNT:
                PrefsUtils.putBoolean(context, "jk_hook_agree_protocol", true);
                pageCallback.onResult(52, null);
                break;
            case ID_TERMS:
                pageCallback.onResult(38, null);
                break;
            case ID_PRIVACY:
                pageCallback.onResult(39, null);
                break;
        }
    }
}
