package com.evlato.sdk.shape;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * TopRoundedColorDrawable
 * <p/>
 * A single-color ShapeDrawable whose corner radii can be set one by one.
 * The two-argument constructor rounds only the top corners; the bottom
 * corners stay square.
 */
public class TopRoundedColorDrawable extends ShapeDrawable {

    /**
     * Only the top corners get the radius; the bottom two are passed as 0 so they stay square.
     */
    public TopRoundedColorDrawable(int color, int radius_px) {
        this(color, radius_px, radius_px, 0, 0);
    }

    public TopRoundedColorDrawable(int color, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        super();
        this.getPaint().setColor(color);
        // A radius of zero or less gives a square corner at that position.
        RoundRectShape roundCutRectShape = RoundRectShapeFactory.createRoundRect(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);

        this.setShape(roundCutRectShape);
    }

}
