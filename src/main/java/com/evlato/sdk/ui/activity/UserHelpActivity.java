/*
 * Hosts one popup chosen by the dialog_id int extra: 4 opens the logout view and 3 the help view
 * through a PopupController, and any other value shows nothing. It registers with EventBus2 so
 * posted tags can show or hide a centred spinner or close the activity, forwards activity and
 * permission results to the popup, and reports resume and pause to TrackFacade.
 */
package com.evlato.sdk.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.evlato.sdk.TrackFacade;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.eventbus.Subscribe;
import com.evlato.sdk.eventbus.ThreadMode;
import com.evlato.sdk.ui.widget.popup.PopupController;
import com.evlato.sdk.utils.DensityUtils;
import com.evlato.sdk.utils.SystemBarUtils;

public class UserHelpActivity extends Activity {

    private Activity mContext;

    /**
     * Intent extra read in onCreate; a missing value defaults to -1, which shows no popup.
     */
    public static final String DIALOG_ID = "dialog_id";

    private ProgressBar mPb;

    private PopupController mLoginView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        EventBus2.getDefault().register(this);
        if(SystemBarUtils.hasNavigationBar()){
            SystemBarUtils.applyImmersiveMode(mContext.getWindow());
        }
        int tagId = getIntent().getIntExtra(DIALOG_ID,-1);
        showView(tagId);
    }

    private void showView(int tagId){
        if(tagId == -1){
            return;
        }
        switch (tagId){
            case 4:
                showLogoutDialog();
                break;
            case 3:
                showHelpDialog();
                break;
            default:
                break;
        }
    }

    public void showHelpDialog() {
        // Only the first call creates a popup; once mLoginView exists, later calls, including
        // showLogoutDialog, do nothing.
        if (mLoginView == null) {
            mLoginView = new PopupController(mContext);
            mLoginView.showDataInherit(0);
        }
    }

    public void showLogoutDialog(){
        if (mLoginView == null) {
            mLoginView = new PopupController(mContext);
            mLoginView.showLogoutView(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showLoading() {
        if(SystemBarUtils.hasNavigationBar()){
            SystemBarUtils.applyImmersiveMode(getWindow());
        }
        if(mPb==null){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(this,30), DensityUtils.dp2px(this,30));
            params.gravity = Gravity.CENTER;
            mPb = new ProgressBar(this);
            getWindow().addContentView(mPb,params);
        }else{
            mPb.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissLoading() {
        if(mPb!=null){
            mPb.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishHelpActivity() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity() {
        finish();
    }

    /**
     * Copies the caller's bundle, which should carry dialog_id, into an explicit intent for this
     * activity.
     */
    public static void start(Context context, Bundle bundle) {
        String thirdClazz = "";
        if (TextUtils.isEmpty(thirdClazz)) {
            Intent intent = new Intent(context, UserHelpActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ComponentName componentName = new ComponentName(context.getPackageName(), thirdClazz);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setComponent(componentName);
            context.startActivity(intent);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mLoginView != null) {
            this.mLoginView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i("LogUtils", "onBackPressed");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking starts under this class's simple name on each resume and is flushed on pause.
        TrackFacade.initTracker(mContext,mContext.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackFacade.flushTracker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mLoginView != null) {
            // The popup is released before the activity unregisters from EventBus2.
            this.mLoginView.release();
        }
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Requires mLoginView to exist, which holds only after dialog_id 3 or 4 opened a popup.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        Log.i("LogUtils", UserHelpActivity.class.getName() + " onRequestPermissionsResult");
        mLoginView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
