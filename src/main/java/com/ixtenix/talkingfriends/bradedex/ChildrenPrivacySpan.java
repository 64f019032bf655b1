/*
 * Clickable span for the third title in the consent dialog; it opens the config URL at index 3, or
 * a fixed fallback, through ChildPrivacyDialog.openWebView.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quanorix.Initialization;

public class ChildrenPrivacySpan extends ClickableSpan {

    public final ChildPrivacyDialog dialog;

    public ChildrenPrivacySpan(ChildPrivacyDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Performs the click action associated with this span.
     */
    @Override
    public void onClick(View widget) {
        String childrenPrivacyURL  =Initialization.getConfigUrl(3);
        // TextUtils.isEmpty is true for both null and "", so either one falls back.
        if (TextUtils.isEmpty(childrenPrivacyURL)){
            childrenPrivacyURL  = "https://cdn.example/childrenPrivacy.html";
        }

        ChildPrivacyDialog.openWebView(dialog, childrenPrivacyURL);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super first applies the link color and an underline, and then only the underline is
        // removed.
        ds.setUnderlineText(false);
    }
}
