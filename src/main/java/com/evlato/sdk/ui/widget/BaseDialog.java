package com.evlato.sdk.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evlato.sdk.ui.RoundDialog;

/**
 * Base of the popup controllers: one RelativeLayout root that the panels are added to, shown in
 * a RoundDialog over the host activity.
 */
public abstract class BaseDialog {

    protected Context context;
    protected ViewGroup rootLayout;
    private RoundDialog dialog;

    public void setContext(Activity activity) {
        this.context = activity;
        // Each call builds a new root, and initData runs before initViews so that views can use
        // the loaded data.
        RelativeLayout root = new RelativeLayout(activity);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout = root;
        initData();
        initViews();
    }

    /** Builds the dialog around rootLayout on the first call, then shows it. */
    public void show() {
        // The dialog is built once around the root that exists at this time; a later setContext
        // does not change what it shows.
        if (dialog == null) {
            dialog = new RoundDialog(context);
            // Not cancelable, so the back key does not dismiss it.
            dialog.setCancelable(false);
            dialog.setContentView(rootLayout);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        // Does nothing before the first show().
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public RoundDialog getDialog() {
        return dialog;
    }

    protected abstract void initData();

    protected abstract void initViews();
}
