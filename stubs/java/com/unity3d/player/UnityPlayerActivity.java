// Stand-in for Unity's player activity (the Unity engine, the game's host, is not here): it makes the
// player view and shows it. The game's own side is played by whoever calls the game activity's
// OnUnityMessage.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
