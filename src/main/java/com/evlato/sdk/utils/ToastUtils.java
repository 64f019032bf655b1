/*
 * Shows short toasts from a string resource id. Above API 29 each toast is shown directly. At API
 * 29 and below, a shared flag drops new toasts while one is on screen instead of queuing them; it
 * is cleared when a toast's view attaches to the window and set again when the view detaches.
 */
package com.evlato.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

  private static boolean canShowToast = true;

  public static void showToast(Context context, int message) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
      Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    } else {
      if (canShowToast) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(View v) {
            canShowToast = false;
          }

          @Override
          public void onViewDetachedFromWindow(View v) {
            canShowToast = true;
          }
        });
        toast.show();
      }
    }
  }
}
