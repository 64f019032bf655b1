/*
 * Checks that game events raised while the device reports no network are kept in the SDK's offline
 * event table, then sent once a newly registered account logs in. It also checks that foreground
 * time saved on pause is reported at the next login. Each test resets CoreTestEnv, starts the SDK
 * with init(false), attaches a LoginRecorder and starts an activity before acting. Server counts
 * are read before and after each step, so events left by earlier tests do not disturb the expected
 * increase of exactly one per event.
 */
package com.evlato.sdk;

import static com.evlato.sdk.CoreTestEnv.init;
import static com.evlato.sdk.CoreTestEnv.serverCount;
import static com.evlato.sdk.CoreTestEnv.startActivity;
import static com.evlato.sdk.CoreTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.storage.EventQuery;
import com.evlato.sdk.storage.TrackStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Game events: kept on the device while offline and uploaded to the stand-in's event host after login. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
    /**
     * Host whose counts are read; each serverCount call pairs it with a route and an event id.
     */
    private static final String EVENTS = "api.sample.example";
    /**
     * Collects login callbacks; its events list turning non-empty is what the tests wait on to
     * know a login finished.
     */
    private final CoreTestEnv.LoginRecorder listener = new CoreTestEnv.LoginRecorder();

    @Before
    public void setUp() throws Exception {
        // Reset comes first so each test starts from the environment CoreTestEnv sets up, whatever
        // ran before it.
        CoreTestEnv.reset();
    }

    /**
     * Fifteen ids, one per call in playGame before the custom and ad events; the offline wait
     * expects this many rows plus two for those last two calls.
     */
    private static final String[] GAME_EVENTS = {"112", "113", "118", "115", "116", "117", "124", "134", "135",
            "136", "137", "138", "123", "141", "144"};


    /** The game's calls, with the values in the slots UserCenterForeign hands on. */
    private static void playGame() {
        // The fifteen calls before customizeEvent line up with the fifteen GAME_EVENTS ids, and
        // the same pay array feeds all four payment calls.
        Initialization.roleRegister(7, "role-1", "Hero", 1700000000, 1, 0, 2, 0, 0, 5, "{}", 1);
        Initialization.roleLogin(7, "role-1", "Hero", 1700000000, 3, 0, 2, 0, 0, 5, "{}", 1);
        Object[] pay = {7, "role-1", 3, 2, 5, "gem_100", 99, "USD", "order-1", "google", 100};
        Initialization.payRequest(pay);
        Initialization.paySuccess(pay);
        Initialization.payFail(pay);
        Initialization.payCancel(pay);
        Initialization.alterCurrency(124, "currency_gain", "quest", 7, "role-1", 3, 2, 5, 50, 1, "gold", 150, "reward");
        Initialization.startStep(1, "tutorial", 0);
        Initialization.finishStep(1, "tutorial", 30);
        Initialization.startTask(9, "first quest", 0, 0, 1);
        Initialization.processingTask(9, "first quest", 1, 20, 1, 1);
        Initialization.finishTask(9, "first quest", 60, 2, 1);
        Initialization.postCrashLog("java.lang.IllegalStateException: boom");
        Initialization.postErrorLog("texture missing");
        Initialization.operateFinal(3, "quit_battle");
        // The custom and ad events are counted on their own: 150 on /v2/events and 160 on
        // /v4/events/ad, the first arguments given here.
        Initialization.customizeEvent(150, "{\"level_name\":\"forest\"}");
        Initialization.adCustomizeEvent(160, "{\"ad_place\":\"banner\"}");
    }

    /** Rows of the SDK's offline event table. */
    static int storedEvents(Context context) {
        // Only the size of the returned list is used, so a table holding more than the 1000 limit
        // would still read as 1000.
        EventQuery query = new EventQuery();
        query.setLimit(1000);
        return TrackStorage.getInstance(context).queryEvents(query).getEvents().size();
    }

    @Test
    public void gameEventsAreKeptOfflineAndUploadedAfterLogin() throws Exception {
        Application app = init(false);
        Initialization.setLoginListener(listener);
        startActivity();
        // Taking the counts before play lets the final check expect exactly one more per id, not
        // an absolute number.
        int[] before = new int[GAME_EVENTS.length];
        for (int i = 0; i < GAME_EVENTS.length; i++) {
            before[i] = serverCount(EVENTS, "/v2/events", GAME_EVENTS[i]);
        }
        int customBefore = serverCount(EVENTS, "/v2/events", "150");
        int adBefore = serverCount(EVENTS, "/v4/events/ad", "160");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept for restoring later; a null active network makes the
        // device look offline to code that reads it.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        playGame();
        // Waiting for 15 + 2 = 17 rows shows every call was stored locally while offline rather
        // than dropped.
        waitFor("events stored", () -> storedEvents(app) >= GAME_EVENTS.length + 2);

        // The network comes back before the login, so the upload that follows the login has a
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A new account, made unique by nanoTime, is registered through the EventBus2 topic
        // "registerAccount"; the resulting login is what sends the stored events.
        EventBus2.getDefault().post(new UserInfo2().setAccountName("gamer" + System.nanoTime())
                .setAccountPassword("secret1").setAccountType(4), "registerAccount");
        waitFor("login", () -> !listener.events.isEmpty());

        // An empty table shows every stored row was sent; the counts below then show each id
        // arrived exactly once.
        waitFor("events uploaded", () -> storedEvents(app) == 0);
        for (int i = 0; i < GAME_EVENTS.length; i++) {
            assertEquals("event " + GAME_EVENTS[i], before[i] + 1, serverCount(EVENTS, "/v2/events", GAME_EVENTS[i]));
        }
        assertEquals(customBefore + 1, serverCount(EVENTS, "/v2/events", "150"));
        assertEquals(adBefore + 1, serverCount(EVENTS, "/v4/events/ad", "160"));
    }

    @Test
    public void foregroundTimeIsKeptAndReportedAtTheNextLogin() throws Exception {
        Application app = init(false);
        Initialization.setLoginListener(listener);
        startActivity();
        // The role login starts the foreground session whose length is kept on pause.
        Initialization.roleLogin(7, "role-1", "Hero", 1700000000, 3, 0, 2, 0, 0, 5, "{}", 1);
        // Sleeping just over a second makes the kept time at least 1000, the lower bound asserted
        // below.
        Thread.sleep(1100);
        Initialization.onActivityPause();
        // Lets queued work from the pause finish before the preference is read.
        CoreTestEnv.idle();
        int kept = com.evlato.sdk.utils.PrefsUtils.getInt(app, "TOTAL_TIME");
        // The window of 1000 to under 60000 fits the 1.1 second sleep with room for a slow run.
        assertTrue("kept " + kept, kept >= 1000 && kept < 60000);

        int before = serverCount(EVENTS, "/v2/events", "126");
        // not the app's first run: the time kept by the last run goes out at login
        com.evlato.sdk.utils.PrefsUtils.putBoolean(app, "isFirstRun", true);
        EventBus2.getDefault().post(new UserInfo2().setAccountName("gamer" + System.nanoTime())
                .setAccountPassword("secret1").setAccountType(4), "registerAccount");
        waitFor("login", () -> !listener.events.isEmpty());
        // serverCount can throw, so a failed read counts as not yet reported and the wait tries
        // again.
        waitFor("session report", () -> {
            try {
                return serverCount(EVENTS, "/v2/events", "126") == before + 1;
            } catch (Exception e) {
                return false;
            }
        });
        // After the report the stored total reads -9999, the value the test takes as cleared.
        assertEquals(-9999, com.evlato.sdk.utils.PrefsUtils.getInt(app, "TOTAL_TIME"));
    }
}
