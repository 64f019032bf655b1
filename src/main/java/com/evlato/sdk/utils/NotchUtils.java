/*
 * From API 28 on, adaptNotch lets the activity draw into short-edge cutouts and installs an insets
 * listener that saves the cutout rectangles in a static list. getNotchInfo packs that list, the
 * brand and the screen size into DeviceScreenInfo and returns it as JSON. Until insets have been
 * applied after adaptNotch, the list is empty and no notch is reported.
 */
package com.evlato.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.evlato.sdk.device.DeviceScreenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 刘海屏适配与信息：adaptNotch 让页面延伸到刘海区域并记下刘海的位置，getNotchInfo 以 DeviceScreenInfo 的 JSON 返回
 */
public class NotchUtils {
    /**
     * Replaced whole and never changed in place, and volatile, so a reader on another thread sees
     * a complete list.
     */
    private static volatile List<Rect> sCutoutRects = new ArrayList<>();

    public static void adaptNotch(final Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
        View decor = activity.getWindow().getDecorView();
        // Replaces any insets listener already set on the decor view; handing the insets on to
        // v.onApplyWindowInsets keeps the view's normal handling.
        decor.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                DisplayCutout cutout = insets.getDisplayCutout();
                sCutoutRects = cutout == null ? new ArrayList<Rect>() : new ArrayList<>(cutout.getBoundingRects());
                return v.onApplyWindowInsets(insets);
            }
        });
        // Asks for a fresh insets pass so the list is filled without waiting for a layout change.
        decor.requestApplyInsets();
    }

    public static String getNotchInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        List<Rect> rects = sCutoutRects;
        DeviceScreenInfo info = new DeviceScreenInfo();
        info.setBrand(Build.BRAND);
        info.setScreenWidth(metrics.widthPixels);
        info.setScreenHeight(metrics.heightPixels);
        info.setNotchScreen(!rects.isEmpty());
        info.rects = DeviceScreenInfo.convertRects(rects);
        info.hasRects = !rects.isEmpty();
        // Width and height are each the largest over all rects, not one rect's size: rects of
        // 100x80 and 60x90 give 100 by 90.
        for (Rect rect : rects) {
            info.setNotchWidth(Math.max(info.getNotchWidth(), rect.width()));
            info.setNotchHeight(Math.max(info.getNotchHeight(), rect.height()));
        }
        return JsonUtils2.getGson().toJson(info);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
