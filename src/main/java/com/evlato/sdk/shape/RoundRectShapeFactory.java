/*
 * Builds a RoundRectShape whose four corners each get their own radius, for the shape drawables in
 * this package to fill; a corner given 0 or less stays square.
 */
package com.evlato.sdk.shape;

import android.graphics.drawable.shapes.RoundRectShape;

/**
 *  ShapeDrawable用有framework廣開的API建立非同corner的RoundRectShape
 */
class RoundRectShapeFactory {

    /**
     * 建立非同corner的RoundRectShape
     *
     * @param topLeft     左上corner，為0則矩形
     * @param topRight    右上corner，為0則矩形
     * @param bottomRight 右下corner，為0則矩形
     * @param bottomLeft  左下corner，為0則矩形
     */
    public static RoundRectShape createRoundRect(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        float topLeftR = 0, topRightR = 0, bottomLeftR = 0, bottomRightR = 0;

        // Eight values, an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left; for example, (8, 8, 0, 0) gives {8,8,8,8,0,0,0,0}.
        float outterRadii[] = new float[8];//outer RoundRect

        if (topLeft > 0) {
            topLeftR = topLeft;
            outterRadii[0] = topLeftR;
            outterRadii[1] = topLeftR;
        }

        if (topRight > 0) {
            topRightR = topRight;
            outterRadii[2] = topRightR;
            outterRadii[3] = topRightR;
        }

        if (bottomRight > 0) {
            bottomRightR = bottomRight;
            outterRadii[4] = bottomRightR;
            outterRadii[5] = bottomRightR;
        }

        if (bottomLeft > 0) {
            bottomLeftR = bottomLeft;
            outterRadii[6] = bottomLeftR;
            outterRadii[7] = bottomLeftR;
        }
        // Null inset and null inner radii give a solid shape with no inner hole.
        return new RoundRectShape(outterRadii, null, null);
    }

}
