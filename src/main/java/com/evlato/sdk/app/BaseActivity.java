package com.evlato.sdk.app;

import android.app.Activity;

/**
 * Base of the SDK's own full-screen activities.
 */
public class BaseActivity extends Activity {

    /**
     * Returns this activity itself, for code that asks for getActivity().
     */
    public Activity getActivity() {
        return this;
    }
}
