/*
 * Shows short text toasts from any thread by posting the work to the main looper. New toasts are
 * suppressed while an earlier toast's view is still on screen.
 */
package com.braletor.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Read and written only on the main thread. It is false while a toast view is attached to a
     * window.
     */
    private static boolean sClickable = true;

    private static Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final String text) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sClickable) {
                    Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                    toast.setText(text);
                    // getView() can be null for text toasts on newer Android versions, so the
                    // listener is only added when a view exists.
                    View view = toast.getView();
                    // When there is no view, the flag is never cleared, so every call shows a
                    // toast.
                    if (view != null) view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            sClickable = false;
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            sClickable = true;
                        }
                    });
                    toast.show();
                }
            }
        });
    }

}
