/*
 * Checks that TrackSdkConfig, once given the application context, reports both its own values and
 * a channel id set through a setter in the JSON from getConfigKeys. It also checks that get
 * returns strings, giving "null" for a key it lacks.
 */
package com.braletor.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackSdkConfigTest {

    @Test
    public void configKeysComeFromTheAssetAndTheSetters() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TrackSdkConfig config = TrackSdkConfig.getInstance();
        config.init(context);
        config.setChannelId(7);

        JSONObject keys = new JSONObject(config.getConfigKeys());
        assertEquals("GooglePurchaseManager", keys.getString(TrackSdkConfig.LIB_BILLING_REFLEX_CLASS_NAME));
        assertEquals(7, keys.getInt(TrackSdkConfig.CHANNEL_ID));
        assertEquals("1", config.get(TrackSdkConfig.PLATFORM_ID));
        // An unknown key yields the four-letter string "null", not a Java null or an exception.
        assertEquals("null", config.get("no_such_key"));
    }
}
