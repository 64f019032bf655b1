/*
 * Carries the RealNameActivity for ChildPrivacyDialog, which casts its listener to this type to
 * update the activity and to hand it to the decline task.
 */
package com.ixtenix.talkingfriends.bradedex;

import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;

public class RealNameDialogListener implements ChildPrivacyDialog.ChildPrivacyListener {
    public final RealNameActivity activity;

    public RealNameDialogListener(RealNameActivity activity) {
        this.activity=activity;

    }

}
