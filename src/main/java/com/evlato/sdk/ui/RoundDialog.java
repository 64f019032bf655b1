/*
 * Shows a dialog on a white background with rounded corners of 30 px. Touching outside it does not
 * dismiss it, and it hides the status and navigation bars while it is shown.
 */
package com.evlato.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evlato.sdk.shape.RoundedColorDrawable;

public class RoundDialog extends Dialog {

    private Context context;

    public RoundDialog(Context context) {
        // Passing theme 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public RoundDialog( Context context,  int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        getWindow().setAttributes(localLayoutParams);
        getWindow().setBackgroundDrawable(new RoundedColorDrawable(Color.WHITE, 30));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        // The flags are set in onStart, so they are applied again each time the dialog is shown;
        // the sticky immersive flag lets bars that were swiped into view hide again on their own.
        WindowManager.LayoutParams params = window.getAttributes();
        /** 隐藏虚拟菜单栏 */
        params.systemUiVisibility =  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        window.setAttributes(params);
    }
}
