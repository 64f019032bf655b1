/*
 * A LinearLayout that takes over a gesture from its children once the finger moves more than 25
 * pixels on either axis from where it went down, so taps and small jitters still reach the
 * children. Setting interceptEnabled to false lets every event pass through to the children.
 */
package com.evlato.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchInterceptLayout extends LinearLayout {

    public float downX = 0, downY = 0;

    public boolean interceptEnabled = true;//是否拦截

    public TouchInterceptLayout(Context context) {
        this(context, null);
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptEnabled)
            return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY() - downY;
                float moveX = ev.getX() - downX;
                // For example, a touch that goes down at (100,100) and moves to (110,130) has dy =
                // 30 > 25, so it is taken over. The children then receive a cancel, and the rest
                // of the gesture goes to this layout's own onTouchEvent.
                if (Math.abs(moveY) > 25 || Math.abs(moveX) > 25) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return false;
    }
}
