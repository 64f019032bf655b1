/*
 * Clickable span for the first title in the consent dialog; it opens the config URL at index 1, or
 * a fixed fallback when that URL is null or empty, through ChildPrivacyDialog.openWebView.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quanorix.Initialization;

public class UserAgreementSpan extends ClickableSpan {

    public final ChildPrivacyDialog dialog;

    public UserAgreementSpan(ChildPrivacyDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Performs the click action associated with this span.
     */
    @Override
    public void onClick(View widget) {
        String userAgreementURL  = Initialization.getConfigUrl(1);
        if (TextUtils.isEmpty(userAgreementURL)){
            userAgreementURL  = "https://cdn.example/eula.html";
        }

        ChildPrivacyDialog.openWebView(dialog, userAgreementURL);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Sets the link color directly rather than through super, and removes the underline.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
