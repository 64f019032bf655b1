/*
 * Shows one app-wide loading dialog, either a spinning indicator or a game launch image, built
 * from style, layout and view resources looked up by name. getInstance lazily creates the single
 * Loading object. show or showLaunch builds the dialog on first use or when the context changes,
 * then shows it. The OnShowListener starts the image's frame animation each time the dialog
 * appears. dismiss hides the dialog and drops both fields, so the next show builds a fresh one.
 */
package com.rentenor.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * 菊花  进度条  控制
 *
 */
 public final class Loading {
	 
     private final static String TAG = "BlzLoading";
     private Dialog mDialog = null;
     /**
      * The context the current dialog was built with; show compares it by identity to decide
      * whether to rebuild.
      */
     private Context mContext = null;
     
     //转圈动画
     @SuppressLint("InflateParams") 
 	private void create(Context pContext) {
     	mContext = pContext;
         try {
         	
         	// Resources are looked up by name at run time. Any failure is only printed and leaves
         	// mDialog either as it was before or partly set up.
         	mDialog = new Dialog(mContext, mContext.getResources().getIdentifier("blz_style_loading", "style", mContext.getPackageName()));
         	mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
     		View lView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("blz_view_loading", "layout", mContext.getPackageName()), null);
     		final ImageView mImageView = lView.findViewById(mContext.getResources().getIdentifier("blz_img_loading", "id", mContext.getPackageName()));
     		mDialog.setContentView(lView);
     		mDialog.setCancelable(true);
     		mDialog.setOnShowListener(new OnShowListener(this, mImageView));
         }
         catch (Exception e) {
             e.printStackTrace();
         }
     }
     
     //游戏图标加载
     @SuppressLint("InflateParams") 
     private void createLaunch(Context pContext) {
     	mContext = pContext;
         try {
        
         	// The style is looked up under the same name as the layout.
         	mDialog = new Dialog(mContext, mContext.getResources().getIdentifier("blz_view_launch_game", "style", mContext.getPackageName()));
         	mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
     		View lView = LayoutInflater.from(mContext).inflate(mContext.getResources().getIdentifier("blz_view_launch_game", "layout", mContext.getPackageName()), null);
     		final ImageView mImageView = lView.findViewById(mContext.getResources().getIdentifier("blz_img_launcher", "id", mContext.getPackageName()));
     		mDialog.setContentView(lView);
     		mDialog.setCancelable(true);
     		mDialog.setOnShowListener(new OnShowListener(this, mImageView));
         }
         catch (Exception e) {
             e.printStackTrace();
         }
     }

 	public final void dismiss() {
 		try {
 			if ((mDialog != null) && (mDialog.isShowing())) {
 				mDialog.dismiss();
 			}
 			// Cleared even when the dialog was not showing, so the next show or showLaunch always
 			// builds a new dialog.
 			mDialog = null;
 			mContext = null;
 		}
 		catch (Exception e) {
 			e.printStackTrace();
 		}
 	}


 	public final void show(Context pContext) {
 		if(mDialog == null){
 			create(pContext);
 		}
 		// Both show methods share one dialog. If one kind is already built for this context, the
 		// other call reuses it, so the kind changes only after dismiss or with a different
 		// context.
 		if(mContext == pContext){
 		}else{
 			if(mDialog.isShowing()){
 				mDialog.dismiss();
 			}
 			create(pContext);
 		}
 		// mDialog can still be null when building failed on first use; then nothing is shown.
 		if(mDialog != null && !mDialog.isShowing()){
 			try {
                 mDialog.show();
             } catch (Exception e) {
                 e.printStackTrace();
             }
 		}
 	}
 	
 	public final void showLaunch(Context pContext) {
 		if(mDialog == null){
 			createLaunch(pContext);
 		}
 		if(mContext == pContext){
 		}else{
 			if(mDialog.isShowing()){
 				mDialog.dismiss();
 			}
 			createLaunch(pContext);
 		}
 		if(mDialog != null && !mDialog.isShowing()){
 			try {
                 mDialog.show();
             } catch (Exception e) {
                 e.printStackTrace();
             }
 		}
 	}
 	
    private static Loading mInstance = null;
    
    /**
     * Created once under the class lock; every later call returns the same object.
     */
    public final static Loading getInstance() {
        if (mInstance == null) {
            synchronized (Loading.class) {
                if (mInstance == null) {
                    mInstance = new Loading();
                }
            }
        }
        return mInstance;
    }

    final class OnShowListener implements DialogInterface.OnShowListener {
        final Loading loading;
        final ImageView imageView;

        OnShowListener(Loading loadingOwner, ImageView animatedImage) {
            super();
            loading = loadingOwner;
            imageView = animatedImage;
        }

        public final void onShow(DialogInterface pDialogInterface) {
            // The image's drawable must be an AnimationDrawable, or the cast throws when the
            // dialog opens.
            AnimationDrawable lAnimationDrawable = (AnimationDrawable) imageView.getDrawable();
            lAnimationDrawable.start();
        }
    }

}
