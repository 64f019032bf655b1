/*
 * Clickable span for the second title in the consent dialog; it opens the config URL at index 2,
 * or a fixed fallback when that URL is null or empty.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quanorix.Initialization;

public class PrivacyPolicySpan extends ClickableSpan {


    public final ChildPrivacyDialog dialog;

    public PrivacyPolicySpan(ChildPrivacyDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Performs the click action associated with this span.
     */
    @Override
    public void onClick(View widget) {
        String privacyPolicyURL  = Initialization.getConfigUrl(2);

        if (TextUtils.isEmpty(privacyPolicyURL)){
            privacyPolicyURL  =  "https://cdn.example/privacy.html";
        }
        ChildPrivacyDialog.openWebView(dialog, privacyPolicyURL);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the color is taken from linkColor here and the underline is
        // turned off.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
