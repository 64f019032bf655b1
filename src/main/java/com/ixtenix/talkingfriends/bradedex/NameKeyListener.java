package com.ixtenix.talkingfriends.bradedex;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;

/**
 * Key listener of the ID field: digits and the check character X or x only.
 */
public class NameKeyListener extends NumberKeyListener {

    public final RealNameActivity activity;

    public NameKeyListener(RealNameActivity activity) {
        this.activity = activity;
    }

    @Override
    protected char[] getAcceptedChars() {
        return "0123456789Xx".toCharArray();
    }

    @Override
    public int getInputType() {
        // This is a text class so the keyboard can offer X. getAcceptedChars still lets only
        // digits and X or x through.
        return InputType.TYPE_CLASS_TEXT;
    }
}
