package com.evlato.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    /** Hides the soft keyboard shown for the window that holds the view. */
    public static void hideKeyboard(Activity activity, View view) {
        // A null activity or view does nothing.
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether the user or code opened it.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
