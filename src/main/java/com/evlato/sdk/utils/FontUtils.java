package com.evlato.sdk.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typeface of the SDK's dialogs and user centers. The SDK ships no font of its own, so the
 * system default is used.
 */
public class FontUtils {

    /**
     * The context is unused; every call returns the same Typeface.DEFAULT.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.DEFAULT;
    }
}
