/*
 * Unity player activity that forwards each lifecycle, input, permission, configuration and result
 * event to the SDKWrapper singleton, and exposes itself and its UnityPlayer through a static
 * getter and an instance getter. Every forward is wrapped so that an exception from the wrapper is
 * printed and logged under the Unity tag instead of breaking the Android callback. Lifecycle
 * callbacks call super first and then the wrapper. The finish, key, back, permission and
 * configuration callbacks call the wrapper first and then super. OnUnityMessage is the entry point
 * for string messages from game code and returns the wrapper's reply.
 */
package com.rentenor.utils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class DefaultActivity extends UnityPlayerActivity
{
	
	private String TAG = "Unity";
	/**
	 * Set in onCreate to the most recently created activity; null before the first onCreate.
	 */
	private static DefaultActivity instance = null;
	
	public static DefaultActivity getInstance()
	{
		return instance;
	}
	
	public UnityPlayer unityPlayer(){
		// mUnityPlayer is the player field inherited from UnityPlayerActivity.
		return mUnityPlayer;
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate, so getInstance already returns this activity while the
		// wrapper runs its own onCreate.
		instance = this;
		try
		{
			// The wrapper receives the activity and the saved state. A failure here is logged and
			// the activity keeps running.
			SDKWrapper.GetInstance().onCreate(this, savedInstanceState);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " OnCreate Exception : " + e.getMessage());
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		try
		{
			SDKWrapper.GetInstance().onStart();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " OnStart Exception : " + e.getMessage());
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		try
		{
			SDKWrapper.GetInstance().onRestart();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onRestart Exception : " + e.getMessage());
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			SDKWrapper.GetInstance().onResume();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onResume Exception : " + e.getMessage());
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		try
		{
			SDKWrapper.GetInstance().onPause();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onPause Exception : " + e.getMessage());
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		try
		{
			SDKWrapper.GetInstance().onStop();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onStop Exception : " + e.getMessage());
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			SDKWrapper.GetInstance().onDestroy();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onDestroy Exception : " + e.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			SDKWrapper.GetInstance().onActivityResult(requestCode, resultCode, data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onActivityResult Exception : " + e.getMessage());
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		try
		{
			SDKWrapper.GetInstance().onNewIntent(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onNewIntent Exception : " + e.getMessage());
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		try
		{
			// The wrapper's return value is ignored; whether the key counts as handled comes from
			// super alone.
			SDKWrapper.GetInstance().onKeyUp(keyCode, event);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onKeyUp Exception : " + e.getMessage());
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		try
		{
			// As with key up, the wrapper sees the event first and only super decides the returned
			// value.
			SDKWrapper.GetInstance().onKeyDown(keyCode, event);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onKeyDown Exception : " + e.getMessage());
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish()
	{
		try
		{
			// The wrapper runs before super.finish, so it still sees an activity that has not been
			// finished.
			SDKWrapper.GetInstance().finish();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " finish Exception : " + e.getMessage());
		}
		super.finish();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults)
	{
		try
		{
			SDKWrapper.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onRequestPermissionsResult Exception : " + e.getMessage());
		}
		// The wrapper sees the permission results before the Unity activity does.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		try
		{
			SDKWrapper.GetInstance().onConfigurationChanged(newConfig);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onConfigurationChanged Exception : " + e.getMessage());
		}
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public void onBackPressed()
	{
		try
		{
			SDKWrapper.GetInstance().onBackPressed();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(TAG, SDKWrapper.GetInstance().toString() + " onBackPressed Exception : " + e.getMessage());
		}
		super.onBackPressed();
	}
	
	/** Unity 回调函数
	 */
	public String OnUnityMessage(String gameObject, String msg) 
	{
		// The gameObject argument is not used. Unlike the other forwards this call has no catch,
		// so an exception from the wrapper reaches the caller.
		return SDKWrapper.GetInstance().OnUnityMessage(msg);
	}
}
