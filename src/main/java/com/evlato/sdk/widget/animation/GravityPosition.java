/*
 * Holds the floating ball's docking gravity and offsets, picking the gravity from a fixed table of
 * six left/right and top/centre/bottom combinations. Every change goes through setPosition. reset
 * and setGravityIndex also return the offsets to the unset pair (0, -1).
 */
package com.evlato.sdk.widget.animation;

import android.view.Gravity;

/**
 * 悬浮球位置：停靠方向(gravity)和相对该方向的偏移。offsetX 为 0、offsetY 为 -1 表示未设置，
 * 由悬浮窗取默认位置。
 */
public class GravityPosition {
    /** setGravityIndex 的下标对应的停靠方向：左上、左中、左下、右上、右中、右下 */
    private static final int[] GRAVITIES = {
            Gravity.LEFT | Gravity.TOP, Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.LEFT | Gravity.BOTTOM,
            Gravity.RIGHT | Gravity.TOP, Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.RIGHT | Gravity.BOTTOM};
    private static final int UNSET_X = 0;
    private static final int UNSET_Y = -1;

    public int gravity;
    public int offsetX;
    public int offsetY;

    public GravityPosition() {
        reset();
    }

    public GravityPosition(int gravity, int offsetX, int offsetY) {
        setPosition(gravity, offsetX, offsetY);
    }

    /** 回到默认位置：左上，偏移未设置 */
    public void reset() {
        setPosition(GRAVITIES[0], UNSET_X, UNSET_Y);
    }

    public void setPosition(int gravity, int offsetX, int offsetY) {
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /** 按下标选停靠方向(超出范围取左上)，偏移回到未设置 */
    public void setGravityIndex(int index) {
        // An index outside 0 to 5 falls back to left-top; for example, 7 or -1 both give LEFT|TOP.
        int gravity = index >= 0 && index < GRAVITIES.length ? GRAVITIES[index] : GRAVITIES[0];
        setPosition(gravity, UNSET_X, UNSET_Y);
    }

    /** 停靠方向取下标 gravityIndex，偏移为 (x, y) */
    public void computePosition(int gravityIndex, int x, int y) {
        // This clears the offsets first, then x and y overwrite them. For example, (4, 10, 200)
        // gives RIGHT|CENTER_VERTICAL with offsets (10, 200), and passing (0, -1) leaves the
        // position unset.
        setGravityIndex(gravityIndex);
        offsetX = x;
        offsetY = y;
    }
}
