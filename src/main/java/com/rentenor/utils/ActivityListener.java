package com.rentenor.utils;

import android.app.Activity;

import com.braletor.main.Constant;
import com.unity3d.player.UnityPlayer;

/**
 * Base of the listeners that answer the game: it holds the game activity and sends each answer to
 * the Unity object Constant.UNITY_PARAM.
 */
public class ActivityListener {
    protected String TAG = "Unity";
    /** The game activity, set by SDKWrapper.onCreate. */
    protected Activity mainActivity;

    protected void SendMessageToUnity(String method, String json) {
        // One-way: the game object receives json as the single string argument of method. Nothing
        // is returned.
        UnityPlayer.UnitySendMessage(Constant.UNITY_PARAM, method, json);
    }
}
