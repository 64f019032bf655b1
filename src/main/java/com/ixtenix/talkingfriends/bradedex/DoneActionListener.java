/*
 * When the keyboard's Done action fires, clicks the activity's submit button as if it had been
 * tapped.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;

public class DoneActionListener implements TextView.OnEditorActionListener {

    public final RealNameActivity activity;

    public DoneActionListener( RealNameActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitText.callOnClick();
        }

        // Returning false leaves the action unconsumed for every action id, so the TextView still
        // runs its own default handling.
        return false;
    }

}
