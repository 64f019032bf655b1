package com.evlato.sdk.shape;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * RoundedColorDrawable
 * <p/>
 * A single-color ShapeDrawable that fills a rounded rect built from a
 * RoundRectShape. The two-argument constructor uses the same radius for
 * all four corners.
 */
public class RoundedColorDrawable extends ShapeDrawable {

    public RoundedColorDrawable(int color, int radius_px) {
        // The same radius goes to all four corners; 0 gives a plain rectangle.
        this(color, radius_px, radius_px, radius_px, radius_px);
    }

    public RoundedColorDrawable(int color, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        super();
        this.getPaint().setColor(color);
        RoundRectShape roundCutRectShape = RoundRectShapeFactory.createRoundRect(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        this.setShape(roundCutRectShape);
    }

}
