/*
 * Mirrors Activity lifecycle callbacks; only onCreate, onResume and onPause receive the Activity.
 * onActivityResult has a no-argument overload beside the usual three-argument one, and
 * onBackPressed returns a boolean to its caller.
 */
package com.braletor.engine_common.listener;

import android.app.Activity;
import android.content.Intent;

public interface ILifeCycle {
     void onCreate(Activity activity);

     void onStart();

     void onResume(Activity activity);

     void onPause(Activity activity);

     void onActivityResult();

     void onActivityResult(int requestCode, int resultCode, Intent data);

     void onSaveInstanceState();

     void onRestart();

     void onStop();

     void onDestroy();

     boolean onBackPressed();

     void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
     void onNewIntent();

}
