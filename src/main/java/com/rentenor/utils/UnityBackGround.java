/*
 * Shows a full-screen loading overlay with a text label on top of the view group returned by
 * DefaultActivity's unityPlayer(), and lets callers change its text and remove it. onCreate must
 * run first, because it stores the activity and view group that SetText and OnHideSplash use to
 * post their work to the UI thread.
 */
package com.rentenor.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UnityBackGround {
    /**
     * Created once by getInstance, which locks on the class only while it is still null.
     */
    private static UnityBackGround mInstance;

    public static UnityBackGround getInstance() {
        if (mInstance == null) {
            synchronized (UnityBackGround.class) {
                if (mInstance == null) {
                    mInstance = new UnityBackGround();
                }
            }
        }
        return mInstance;
    }

    private View mOverView; // Unity游戏加载时，带提示信息的覆盖页面
    private Activity mUnityActivity = null;
    private ViewGroup mUnityViewGroup = null;
    private TextView tv;

    public void onCreate(Activity activity) {
        mUnityActivity = activity;
        mUnityViewGroup = DefaultActivity.getInstance().unityPlayer();
        onShowSplash();
    }

    @SuppressWarnings("unused")
    public void OnHideSplash() {
        try {
            // Posted to the UI thread so removal can be requested from any thread; mOverView stays
            // set, so a later onCreate will not show the overlay again.
            mUnityActivity.runOnUiThread(() -> mUnityViewGroup.removeView(mOverView));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public void SetText(String text) {
        // Does nothing until onShowSplash has found the label, and ignores null text.
        if (tv != null && text != null) {
            mUnityActivity.runOnUiThread(() -> tv.setText(text));
        }
    }

    private void onShowSplash() {
        // Keeps repeated onCreate calls from adding a second overlay.
        if (mOverView != null) {
            return;
        }

        // No overlay is shown when unityPlayer() returned null.
        if (mUnityViewGroup == null) {
            return;
        }
        try {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LayoutInflater inflater = LayoutInflater.from(mUnityActivity);
            if (inflater != null) {
                // Inflated without a parent, so the overlay's size comes from lp when it is added
                // below.
                mOverView = inflater.inflate(R.layout.blz_view_launch_game, null);
                if (mOverView != null) {
                    mUnityViewGroup.addView(mOverView, lp);
                    tv = mOverView.findViewById(R.id.textView);
                    if (tv != null) {
                        // Shown until SetText replaces it.
                        tv.setText(R.string.blz_loading_game);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
