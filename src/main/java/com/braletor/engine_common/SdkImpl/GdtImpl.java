/*
 * Forwards app tracking calls to GdtAction only when the config key "open_gdt" equals "0": init,
 * app start, permission results, register, view, click and purchase. The flag is read once, when
 * the shared instance is built. When the flag is off, each method only logs its name and returns.
 * init needs only a Context, while startApp takes an Activity.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.content.Context;

import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.gdt.GdtAction;

public class GdtImpl {
    private static final String OPEN_GDT_SDK = "0";
    private static GdtImpl sGdtImpl;
    private boolean isOpenGdt = false;

    public GdtImpl() {
        isOpenGdt = OPEN_GDT_SDK.equals(SdkConfig.getInstance().getKey("open_gdt"));
        LogUtils.d("GdtImpl--openGdt : " + isOpenGdt);
    }

    public static GdtImpl getInstance() {
        if (sGdtImpl == null) {
            synchronized (GdtImpl.class) {
                if (sGdtImpl == null) {
                    sGdtImpl = new GdtImpl();
                }
            }
        }
        return sGdtImpl;
    }

    public void init(Context context) {
        LogUtils.d("GdtImpl--init");
        if (!isOpenGdt) {
            return;
        }
        GdtAction.init(context);
    }

    public void startApp(Activity activity) {
        LogUtils.d("GdtImpl--startApp");
        if (!isOpenGdt) {
            return;
        }
        GdtAction.startApp(activity);
    }

    /**
     * Passes the permission callback's arguments through unchanged. The host has to call this from
     * its own onRequestPermissionsResult for GdtAction to see the result.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d("GdtImpl--onRequestPermissionsResult");
        if (!isOpenGdt) {
            return;
        }
        GdtAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void register() {
        LogUtils.d("GdtImpl--register");
        if (!isOpenGdt) {
            return;
        }
        GdtAction.register();
    }

    public void clickViewContext() {
        LogUtils.d("GdtImpl--clickViewContext");
        if (!isOpenGdt) {
            return;
        }
        GdtAction.clickViewContext();
    }

    public void click() {
        LogUtils.d("GdtImpl--click");
        if (!isOpenGdt) {
            return;
        }
        GdtAction.click();
    }

    /**
     * The amount stays a String and goes to GdtAction as given; nothing here parses or checks it.
     */
    public void purchase(String money) {
        LogUtils.d("GdtImpl--purchase");
        if (!isOpenGdt) {
            return;
        }
        GdtAction.purchase(money);
    }
}
