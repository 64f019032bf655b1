/*
 * Reports whether the context's current configuration is landscape and logs the result. It returns
 * false when EmptyUtils.checkObject flags the context, when there is no configuration, or for any
 * orientation other than landscape.
 */
package com.braletor.lib_billing.common.util;

import android.content.Context;
import android.content.res.Configuration;

import com.braletor.engine_common.utils.LogUtils;

public class ScreenUtils {

    public static boolean isScreenLandscape(Context context) {
        if (EmptyUtils.checkObject(context)) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.d("横屏=======================>");
            return true;
        }
        LogUtils.d("竖屏=======================>");
        return false;
    }
}
