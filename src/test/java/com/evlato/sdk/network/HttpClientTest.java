/*
 * Checks HttpClient.executePost end to end against the server at the SDK's host name. post sends a
 * body to the device-activate URL and waits up to 30 seconds for either callback while running the
 * main looper. One test expects a successful answer with code 0 and the echoed device_id; the
 * other expects a non-zero code in the body to arrive through onFailure with that code and
 * message.
 */
package com.evlato.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HttpClient against the stand-in server (stubs/server), reached at the SDK's own host name. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private static final String URL = "https://api.gamesdk.example/v2/device_activate/1001/1";

    /**
     * Set by the callbacks; post stops waiting as soon as success or failure is non-null.
     */
    private String success;
    private String failure;
    private int failureCode;

    private void post(String body) throws InterruptedException {
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).executePost(
                new Request2.RequestBuilder(URL).setBody(body).build(), new HttpCallback() {
                    @Override
                    public void onSuccess(String responseData) {
                        success = responseData;
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        failure = errorMessage;
                        failureCode = errorCode;
                    }
                });
        // Deadline of 30 seconds so a callback that never comes fails the asserts instead of
        // hanging the run.
        long end = System.currentTimeMillis() + 30000;
        while (success == null && failure == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // The main looper is idled on each pass so a callback delivered through it can run;
            // otherwise the wait would end only at the deadline.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postReachesTheStandInAndReadsItsAnswer() throws Exception {
        post("{\"device_id\":\"dev-http-1\",\"event_id\":130}");

        assertNull(failure);
        assertNotNull(success);
        JSONObject answer = new JSONObject(success);
        assertEquals(0, answer.getInt("code"));
        assertEquals("dev-http-1", answer.getJSONObject("data").getString("device_id"));
    }

    @Test
    public void nonZeroCodeInTheBodyIsAFailure() throws Exception {
        // Without device_id the body carries code 1001 and "device_id missing", which must reach
        // onFailure rather than onSuccess.
        post("{\"event_id\":130}");

        assertNull(success);
        assertEquals(1001, failureCode);
        assertEquals("device_id missing", failure);
    }
}
