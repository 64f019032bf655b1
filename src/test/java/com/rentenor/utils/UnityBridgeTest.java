package com.rentenor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's side of DefaultActivity: its requests through OnUnityMessage and the SDK's answers. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    @Test
    public void aRequestNamingNoSdkMethodAnswersAnErrorAndTheGameGoesOn() throws Exception {
        DefaultActivity game = Robolectric.buildActivity(DefaultActivity.class).setup().get();

        JSONObject unknown = new JSONObject(game.OnUnityMessage("JKSdk", "{\"method\":\"noSuchMethod\",\"args\":[]}"));
        JSONObject wrongArgs = new JSONObject(game.OnUnityMessage("JKSdk", "{\"method\":\"customizeEvent\",\"args\":[\"seven\"]}"));

        assertEquals(-1, unknown.getInt("Result"));
        assertEquals(-1, wrongArgs.getInt("Result"));
        assertFalse(game.isFinishing());
    }
}
