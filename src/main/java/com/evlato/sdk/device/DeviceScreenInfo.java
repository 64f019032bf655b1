/*
 * Describes a device screen: brand, pixel size, whether there is a notch and how big it is, and a
 * list of rectangles. convertRects copies the edges of Android Rect objects into RectBounds, whose
 * four int fields carry explicit JSON keys. Callers must assign its result to rects and set
 * hasRects themselves, because the conversion touches neither.
 */
package com.evlato.sdk.device;

import android.graphics.Rect;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceScreenInfo {

    @SerializedName(value = "brand")
    public String brand;
    @SerializedName(value = "screen_width")
    public int screenWidth;
    @SerializedName(value = "screen_height")
    public int screenHeight;
    @SerializedName(value = "is_notch_screen")
    public boolean notchScreen;
    @SerializedName(value = "notch_width")
    public int notchWidth;
    @SerializedName(value = "notch_height")
    public int notchHeight;
    /**
     * Separate from rects, so the list can hold entries while hasRects is still false unless the
     * caller keeps the two in step.
     */
    @SerializedName(value = "has_rects")
    public boolean hasRects = false;
    @SerializedName(value = "rects")
    public ArrayList<RectBounds> rects = new ArrayList<>();

    /**
     * Null input gives an empty list rather than null, and the elements must be non-null. For
     * example, a Rect with left 0, top 0, right 1080 and bottom 90 becomes RectBounds(0, 0, 1080,
     * 90), and the input order is kept.
     */
    public static ArrayList<RectBounds> convertRects(List<Rect> rectList) {
        if (rectList == null) return new ArrayList<>();
        ArrayList<RectBounds> resultList = new ArrayList<>();
        for (Rect rect : rectList) {
            resultList.add(new RectBounds(rect.left, rect.top, rect.right, rect.bottom));
        }
        return resultList;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setNotchScreen(boolean notchScreen) {
        this.notchScreen = notchScreen;
    }

    public int getNotchWidth() {
        return notchWidth;
    }

    public void setNotchWidth(int notchWidth) {
        this.notchWidth = notchWidth;
    }

    public int getNotchHeight() {
        return notchHeight;
    }

    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }


    /**
     * Plain copy of a rectangle's four edges; there is no check that right >= left or bottom >=
     * top.
     */
    public static class RectBounds {
        @SerializedName(value = "left")
        public int left;
        @SerializedName(value = "top")
        public int top;
        @SerializedName(value = "right")
        public int right;
        @SerializedName(value = "bottom")
        public int bottom;

        public RectBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
