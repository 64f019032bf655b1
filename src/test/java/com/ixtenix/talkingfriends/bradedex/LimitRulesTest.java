/*
 * Feeds hand-built verification answers straight into LimitUtils and checks its decisions: whether
 * a minor gets the time tip, what the remaining-time callback reports, and which payments
 * allowToCharge lets through, with the code and ceiling the money listener is told. setUp pins the
 * default zone to China and drops the LimitUtils singleton and the shared LimitDataStore records.
 * It then builds the limits on a fresh activity and silences the live status listener, so each
 * test sees only its own answers. tearDown logs out and restores the zone.
 */
package com.ixtenix.talkingfriends.bradedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The rules of the minors' limits, on verification answers as the China facade delivers them:
 * the night window, the play time allowed, and the payment limits by age.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitRulesTest {

    /**
     * Every time in minor() is built in this zone, so hour 20 there means 20:00 China time, the
     * same zone setUp makes the default.
     */
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private TimeZone savedZone;
    private LimitUtils limits;
    /**
     * Money listener messages in arrival order; index 0 holds the first refusal's JSON text.
     */
    private final List<String> moneyResults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        savedZone = TimeZone.getDefault();
        // savedZone keeps the previous default so tearDown can put it back for the tests that
        // follow.
        TimeZone.setDefault(TimeZone.getTimeZone(CHINA));
        // Setting the private static instance to null drops an earlier test's LimitUtils before
        // getInstance is called below.
        Field instance = LimitUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The payment history is a static list shared by all tests, and the last test adds to it
        // directly, so it is emptied first.
        LimitDataStore.records.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        limits = LimitUtils.getInstance();
        limits.init(activity, "bradedex");
        // Only the message is kept; the tests compare it as JSON text such as code 1002 with
        // canChargeMoney.
        limits.setLimitMoneyListener((code, msg) -> moneyResults.add(msg));
        limits.checkIsVerify("player-rules");
        // the rules are tried on the answers below alone: the live status answer (on the stand-in's
        // clock), or one still on its way from an earlier test, is not handed to these limits
        com.quanorix.Initialization.setIsVerificationResultListener(null);
    }

    @After
    public void tearDown() {
        limits.onLogout();
        TimeZone.setDefault(savedZone);
    }

    /** A verified minor's answer at hh:mm China time of today; dayType 2 is a holiday. */
    private static JSONObject minor(int age, int dayType, int hour, int minute, int remainingSeconds) throws Exception {
        // A fixed 20:00 to 21:00 window; the tip checks look for these two times in the message.
        JSONObject window = new JSONObject().put("start_time", "20:00:00").put("end_time", "21:00:00");
        // current_time_second is today at hour:minute China time in epoch seconds; both
        // remaining_second fields get the same value, so either one the limits read gives the same
        // play time.
        return new JSONObject().put("code", 0).put("verified", true).put("verification_open", true)
                .put("limit_open", true).put("age", age).put("verify_state", 0)
                .put("guardian_verification_open", false).put("underage_service_time", window)
                .put("current_time_second", LocalDate.now(CHINA).atTime(hour, minute).atZone(CHINA).toEpochSecond())
                .put("day_type", dayType).put("holiday_limit_minute", 60)
                .put("remaining_second_1", remainingSeconds).put("remaining_second_2", remainingSeconds);
    }

    private static String tipText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the newest dialog is a LimitTipDialog that is still showing, so a test can
        // assert that no tip is up.
        return dialog instanceof LimitTipDialog && dialog.isShowing()
                ? ((LimitTipDialog) dialog).messageText.getText().toString() : null;
    }

    private void confirmTip() {
        ((LimitTipDialog) ShadowDialog.getLatestDialog()).realNameButton.performClick();
    }

    @Test
    public void minorMayPlayOnlyInsideTheWindowOfAHoliday() throws Exception {
        // 20:30 on a holiday is inside the window, so neither a tip nor the ID card view is
        // expected.
        limits.setRealMsgUpdate(minor(15, 2, 20, 30, 3600).toString());
        assertNull(tipText());
        assertFalse(limits.isShowIDCardView());

        // 21:15 is past the window's end, so the tip naming the allowed hours appears.
        limits.setRealMsgUpdate(minor(15, 2, 21, 15, 3600).toString());
        String tip = tipText();
        assertTrue(tip, tip.contains("20:00") && tip.contains("21:00"));
    }

    @Test
    public void minorIsStoppedOnASchoolDayEvenInsideTheWindow() throws Exception {
        // Same 20:30 as the holiday test but day type 1, so the tip is expected although the clock
        // is inside the window.
        limits.setRealMsgUpdate(minor(15, 1, 20, 30, 3600).toString());
        assertTrue(String.valueOf(tipText()), tipText() != null && tipText().contains("20:00"));
    }

    @Test
    public void playTimeEndsWhenTheAllowedSecondsAreUsed() throws Exception {
        final List<Integer> remaining = new ArrayList<>();
        limits.setRemainingTimeCallback(remaining::add);
        limits.setRealMsgUpdate(minor(15, 2, 20, 10, 600).toString());
        assertFalse(limits.isShowIDCardView());
        // The callback may fire more than once; only its last value, 600, is checked.
        assertEquals(Integer.valueOf(600), remaining.get(remaining.size() - 1));

        // Zero seconds left at the same time of day turns the ID card view on even inside the
        // window.
        limits.setRealMsgUpdate(minor(15, 2, 20, 10, 0).toString());
        assertTrue(limits.isShowIDCardView());
        limits.showIDCardView();
        assertTrue(String.valueOf(tipText()), tipText() != null && tipText().contains("20:00"));
    }

    @Test
    public void paymentsOfEightToFifteenYearOldsAreLimitedTo50PerPaymentAnd200Monthly() throws Exception {
        limits.setRealMsgUpdate(minor(12, 2, 20, 30, 3600).toString());
        // At 12 the single-payment cap is 5000, so 5001 is one over and is refused.
        assertFalse(limits.allowToCharge(5001));
        // The money message is read only after the tip's button is clicked.
        confirmTip();
        assertEquals("{\"code\":1002,\"canChargeMoney\":5000}", moneyResults.get(0));

        // Four allowed payments of 5000, each added to the month total, reach the monthly limit: 4
        // × 5000 = 20000.
        for (int i = 0; i < 4; i++) {
            assertTrue(limits.allowToCharge(5000));
            limits.updateMothTotalMoney(5000);
        }
        // With 20000 spent, even 100 is refused and the room left, canChargeMoney, is 0.
        assertFalse(limits.allowToCharge(100));
        confirmTip();
        assertEquals("{\"code\":1002,\"canChargeMoney\":0}", moneyResults.get(1));
    }

    @Test
    public void sixteenAndSeventeenYearOldsMayPayUpTo100AtOnce() throws Exception {
        limits.setRealMsgUpdate(minor(17, 2, 20, 30, 3600).toString());
        // At 17, 10000 is exactly the cap and passes, while 10001 is refused with 10000 as the
        // room left.
        assertTrue(limits.allowToCharge(10000));
        assertFalse(limits.allowToCharge(10001));
        confirmTip();
        assertEquals("{\"code\":1002,\"canChargeMoney\":10000}", moneyResults.get(0));
    }

    @Test
    public void unverifiedPlayerCannotPay() throws Exception {
        // Age 0 with verified false and verify_state -1 is a player with no real name.
        JSONObject visitor = minor(0, 2, 20, 30, 3600).put("verified", false).put("verify_state", -1);
        limits.setRealMsgUpdate(visitor.toString());
        assertFalse(limits.allowToCharge(100));
        ((LimitTipDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        // The cancel button also ends the refusal; code 1003 with nothing chargeable is expected.
        assertEquals("{\"code\":1003,\"canChargeMoney\":0}", moneyResults.get(0));
    }

    @Test
    public void childrenUnderEightCannotPayAndServerHistoryCountsForTheMonth() throws Exception {
        // Age 7 is below the paying range, so any amount gets code 1003.
        limits.setRealMsgUpdate(minor(7, 2, 20, 30, 3600).toString());
        assertFalse(limits.allowToCharge(100));
        confirmTip();
        assertEquals("{\"code\":1003,\"canChargeMoney\":0}", moneyResults.get(0));

        // The answer carries its own limits, a single maximum of 100 and a total of 400 over 30
        // days, which the assertions treat as 10000 and 40000 in allowToCharge's units.
        JSONObject answer = minor(16, 2, 20, 30, 3600).put("max_amount_single", 100)
                .put("total_amount_limit_array", new JSONArray().put(new JSONObject()
                        .put("stat_period_day", 30).put("total_amount_limit", 400)));
        limits.setRealMsgUpdate(answer.toString());
        long now = System.currentTimeMillis() / 1000;
        // Timestamps are epoch seconds; the 40-day-old 30000 falls outside the 30-day period, so
        // only the 35000 from one day ago counts: 40000 - 35000 leaves 5000, and 5001 is refused.
        LimitDataStore.records.add(new TimedCount(now - 40L * 86400, 30000));
        LimitDataStore.records.add(new TimedCount(now - 86400, 35000));
        assertTrue(limits.allowToCharge(5000));
        assertFalse(limits.allowToCharge(5001));
    }
}
