package com.evlato.sdk.widget.animation;

import android.view.View;
import android.view.ViewGroup;

/**
 * One sub-button of the floating ball's fan menu: its view, its angle in the fan and the start
 * (under the ball) and end (opened) points of its animation.
 */
public class ItemState {

    public View itemView;
    public int angle;
    public int width;
    public int height;
    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public ItemState(View itemView, int angle) {
        this.itemView = itemView;
        this.angle = angle;
        // Width and height copy the layout params, which may be the negative MATCH_PARENT or
        // WRAP_CONTENT instead of pixels. Both stay 0 when the view has no params yet.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp != null) {
            width = lp.width;
            height = lp.height;
        }
    }

    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setEndPoint(float x, float y) {
        endX = x;
        endY = y;
    }
}
