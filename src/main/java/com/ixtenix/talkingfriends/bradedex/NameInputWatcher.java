/*
 * Counterpart of IdInputWatcher for the name field: after each name edit it re-checks both fields
 * and enables submit only when both are non-empty.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;

public class NameInputWatcher implements TextWatcher {

    public final RealNameActivity activity;

    public NameInputWatcher(RealNameActivity activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reset to disabled, so a cleared name or an empty ID leaves the button off.
        activity.submitText.setEnabled(false);

        if (!TextUtils.isEmpty(s)) {
            // The ID is trimmed but the name in s is not, so a name made only of spaces passes the
            // check here.
            String idStr = activity.cardEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(idStr)) {
                activity.submitText.setEnabled(true);
            }

        }
    }
}
