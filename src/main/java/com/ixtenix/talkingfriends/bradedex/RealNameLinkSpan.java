/*
 * Clickable span that opens the activity's web page through RealNameActivity.openWebView, drawn in
 * the link color with no underline.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;

public class RealNameLinkSpan extends ClickableSpan {
    public final RealNameActivity activity;

    public RealNameLinkSpan(RealNameActivity activity) {
        this.activity=activity;
    }

    /**
     * Performs the click action associated with this span.
     */
    @Override
    public void onClick(View widget) {
        RealNameActivity.openWebView(activity);
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        // super is not called, so only these two paint changes apply.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
