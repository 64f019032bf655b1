// Stand-in for Unity's player view (the Unity engine is not here): a plain FrameLayout that other views
// can be laid over. UnitySendMessage writes each message meant for the game's scripts to the log under
// the tag "UnitySendMessage", so a run shows what the SDK sends the game.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnitySendMessage";

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
