/*
 * Keeps the submit button enabled only while both the ID field and the name field hold text;
 * NameInputWatcher does the same check for the name field.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;

public class IdInputWatcher implements TextWatcher {


    public final RealNameActivity activity;


    public IdInputWatcher(RealNameActivity activity) {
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
        // Disabled first, so any path that fails a check below leaves the button off.
        activity.submitText.setEnabled(false);
        if (!TextUtils.isEmpty(s)) {
            // Only the name is trimmed: an ID of " " counts as non-empty, while a name of " "
            // keeps the button disabled.
            String nameStr = activity.nameEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(nameStr)) {
                activity.submitText.setEnabled(true);
            }

        }
    }
}
