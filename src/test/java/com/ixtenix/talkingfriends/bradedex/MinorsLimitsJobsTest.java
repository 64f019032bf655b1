/*
 * Drives the minors' limits end to end through JKSdk: GameTestEnv starts the game and logs in,
 * after which the real-name form is expected to open. Most tests submit that form and wait until
 * the server's answer lands in the LimitUtils preferences. Helpers build valid resident ID numbers
 * for a chosen age, open the started form activity, and read the current tip dialog. The tests
 * then play on the verified state: the guardian form for under-14s, channel-reported results, the
 * night tip after the clock is moved, and payments that are refused, followed to success, given
 * up, or refused after logout.
 */
package com.ixtenix.talkingfriends.bradedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixtenix.talkingfriends.bradedex.listener.ChannnelVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;
import com.ixtenix.talkingfriends.bradedex.real.RealNameWebView;
import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.PayListener;
import com.evlato.sdk.CoreTestEnv;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The jobs of the minors' limits as a game on the China path (UserCenterSdk=local) calls them through
 * JKSdk, against the stand-in server: after a login the player is checked, and an unverified one
 * gets the real-name form. The channel verification result has no JKSdk call; it is reported to
 * LimitUtils as a channel's SDK does.
 */
@RunWith(RobolectricTestRunner.class)
public class MinorsLimitsJobsTest {

    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private Activity game;
    private LimitUtils limits;
    /**
     * What GameTestEnv.login records of the login listener's events, such as ok and later logout.
     */
    private List<String> logins;

    @Before
    public void setUp() throws Exception {
        game = GameTestEnv.startGame();
        logins = GameTestEnv.login(game);
        limits = LimitUtils.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        GameTestEnv.restore();
    }

    /**
     * GameTestEnv.await evaluates done repeatedly and names the awaited answer if it never comes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        GameTestEnv.await("the stand-in's answer", done);
    }

    /** A resident ID number (with its check character) of someone born on that day. */
    private static String idOf(LocalDate birth) {
        // 17 characters: a six-digit prefix, the eight-digit birth date without dashes, and
        // sequence 123 (6 + 8 + 3 = 17).
        String body = "110101" + birth.toString().replace("-", "") + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each digit is multiplied by its weight; the sum mod 11 indexes the check character
        // string below.
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * weights[i];
        return body + "10X98765432".charAt(sum % 11);
    }

    private static LocalDate bornYearsAgo(int years) {
        // Ten extra days put the birthday safely behind, so the computed age is exactly years:
        // born 15 years and 10 days ago gives 15.
        return LocalDate.now(CHINA).minusYears(years).minusDays(10);
    }

    /** The real-name form the game's activity was sent to (1 the player's, 2 the guardian's). */
    private RealNameActivity openForm(int showType) throws InterruptedException {
        final Intent[] started = new Intent[1];
        // The form is started after the login answer, so the next started intent is polled for;
        // the one-slot array lets the lambda store it.
        await(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(RealNameActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(showType, started[0].getIntExtra("showType", 0));
        // Built from the same intent so the form sees its showType extra.
        return Robolectric.buildActivity(RealNameActivity.class, started[0]).setup().get();
    }

    private void submit(RealNameActivity form, String name, String id) {
        form.nameEdit.setText(name);
        form.cardEdit.setText(id);
        form.submitText.performClick();
    }

    /** Verifies the player through the form as the given age and waits for the answer. */
    private void verifyAs(int age) throws InterruptedException {
        RealNameActivity form = openForm(1);
        submit(form, "张三", idOf(bornYearsAgo(age)));
        // verify turns true in the preferences only once the answer is handled; age is compared
        // after that.
        await(() -> limits.getSP().getBoolean("verify", false));
        assertEquals(age, limits.getSP().getInt("age", -1));
    }

    private static String tipText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof LimitTipDialog && dialog.isShowing()
                ? ((LimitTipDialog) dialog).messageText.getText().toString() : null;
    }

    @Test
    public void realNameFormRefusesBadEntriesAndSendsAValidOne() throws Exception {
        RealNameActivity form = openForm(1);

        // Each bad entry is refused with a toast before anything is sent: an empty name, a
        // 14-digit number, and month 13 in the date.
        submit(form, "", "110101199001011234");
        assertEquals("姓名需为中文，特殊符号‘·’必须在字与字中间", ShadowToast.getTextOfLatestToast());
        submit(form, "张三", "11010119900101");
        assertEquals("身份证号码长度必须为15位或者18位，请重新填写", ShadowToast.getTextOfLatestToast());
        submit(form, "张三", "110101199013011234");
        assertEquals("身份证号码格式不正确，请重新填写", ShadowToast.getTextOfLatestToast());
        // None of the three reached the server, so verify is still false.
        assertFalse(limits.getSP().getBoolean("verify", false));

        submit(form, "张三", idOf(bornYearsAgo(30)));
        await(() -> limits.getSP().getBoolean("verify", false));
        assertEquals(30, limits.getSP().getInt("age", -1));
        // A successful submit closes the form.
        assertTrue(form.isFinishing());
        // the one login reached the game once, and started the form once
        assertEquals("[ok]", logins.toString());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void playerUnder14NeedsAGuardianOfAge() throws Exception {
        // At 12 the player's verification is followed by a guardian form, showType 2.
        verifyAs(12);
        RealNameActivity guardian = openForm(2);
        // The guardian fields stay hidden until the agreement dialog's yes button is clicked.
        assertEquals(View.GONE, guardian.contentLayout.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_agreen).performClick();
        assertEquals(View.VISIBLE, guardian.contentLayout.getVisibility());

        submit(guardian, "李四", idOf(bornYearsAgo(16)));
        // A 16-year-old guardian is refused with a toast and nothing is sent.
        assertEquals("其他法定监护人不得低于18岁", ShadowToast.getTextOfLatestToast());
        submit(guardian, "李四", idOf(bornYearsAgo(40)));
        // guardianVerifyState 0 is what the preferences hold once the guardian is accepted.
        await(() -> limits.getSP().getInt("guardianVerifyState", -1) == 0);
        assertEquals(0, limits.getSP().getInt("guardianVerifyState", -1));
        assertTrue(guardian.isFinishing());
    }

    @Test
    public void channelVerificationResultSetsAgeOrPi() throws Exception {
        // As a channel SDK reports it: an age alone, with no form; verify is expected to be set
        // together with the age.
        limits.saveVeriftStateAndAge(17);
        await(() -> limits.getSP().getInt("age", 0) == 17);
        assertTrue(limits.getSP().getBoolean("verify", false));
        assertEquals(17, limits.getSP().getInt("age", 0));

        final List<String> results = new ArrayList<>();
        limits.setChannnelVerificationCallBack(new ChannnelVerificationCallBack() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFail(String msg, int code) {
                results.add("fail " + code);
            }
        });
        // nanoTime makes the pi new on every run; the result arrives through the channel
        // verification callback set just above.
        limits.saveVeriftStateAndPi("pi-" + System.nanoTime());
        await(() -> !results.isEmpty());
        assertTrue(new JSONObject(results.get(0)).getBoolean("verified"));
    }

    @Test
    public void verificationInfoIsAnsweredToTheGame() throws Exception {
        verifyAs(20);
        final List<String> answers = new ArrayList<>();
        // The listener is set before the request so the answer cannot come unheard.
        JKSdk.setVerificationInfoListener(answers::add);
        JKSdk.getVerificationInfo();
        await(() -> !answers.isEmpty());
        JSONObject info = new JSONObject(answers.get(0));
        assertTrue(info.getBoolean("verified"));
        assertEquals(20, info.getInt("age"));
    }

    @Test
    public void minorGetsTheTipOutsideTheAllowedTime() throws Exception {
        verifyAs(15);
        JKSdk.onPause(game);
        JKSdk.onResume(game);
        // minors may play 20:00-21:00 (China time), on Friday to Sunday only. The limits keep the
        // stand-in's time on the device's elapsed clock: it moves on to the next 03:00, outside the
        // allowed hours on any day, so that the wall clock and the day of the week play no part.
        ZonedDateTime now = ZonedDateTime.now(CHINA);
        // Today's 03:00 in China time, the target of the clock move.
        ZonedDateTime night = now.toLocalDate().atTime(3, 0).atZone(CHINA);
        // If 03:00 has passed the next day's is used, so the advance is more than zero and at most
        // 24 hours; at 10:00 it is 17 hours.
        ShadowSystemClock.advanceBy(Duration.between(now, night.isAfter(now) ? night : night.plusDays(1)));
        // isShowIDCardView reports the block; showTipView then shows the tip naming the allowed
        // hours.
        assertTrue(JKSdk.isShowIDCardView());
        JKSdk.showTipView();
        String tip = tipText();
        assertTrue(String.valueOf(tip), tip != null && tip.contains("20:00") && tip.contains("21:00"));
    }

    /**
     * The last event, or an empty string so startsWith checks work before anything arrives.
     */
    private static String last(List<String> pays) {
        return pays.isEmpty() ? "" : pays.get(pays.size() - 1);
    }

    @Test
    public void minorsOwnChannelPaymentIsLimitedFollowedToItsResultAndCounted() throws Exception {
        verifyAs(15);
        final List<String> pays = new ArrayList<>();
        JKSdk.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int code, String msg) {
                pays.add("success " + msg);
            }

            @Override
            public void onFail(int code, String msg) {
                pays.add("fail " + msg);
            }

            @Override
            public void onCancel(int code, String msg) {
                pays.add("cancel " + msg);
            }

            @Override
            public void onProcessing(int code, String msg) {
                pays.add("processing " + msg);
            }
        });
        // 6000 at age 15 is over the 5000 single-payment cap, so a tip appears instead of an
        // order.
        JKSdk.launchPay("gem", "order-1", "x", 6000, "CNY", 1, "1", "", "hero", 1, 0, 0, "60 gems");
        // Lets pending work run so the tip dialog is up before its button is looked up.
        GameTestEnv.idle();
        ((LimitTipDialog) ShadowDialog.getLatestDialog()).realNameButton.performClick();
        await(() -> !pays.isEmpty());
        // The refusal reaches the game as a pay failure carrying the limits' JSON.
        assertEquals("fail {\"code\":1002,\"canChargeMoney\":5000}", pays.get(0));

        // 30 yuan: the order is created and followed; once its channel confirms it, it is paid and counted
        int spent = LimitChecker.moneyFromAppStart;
        pays.clear();
        JKSdk.launchPay("gem", "order-2", "x", 3000, "CNY", 1, "1", "", "hero", 1, 0, 0, "30 gems");
        await(() -> !pays.isEmpty());
        assertTrue(pays.get(0), pays.get(0).startsWith("processing "));
        // substring(11) drops the 11-character prefix "processing " to get the JSON whose order_id
        // the channel confirms.
        CoreTestEnv.channelConfirms(new JSONObject(pays.get(0).substring(11)).getString("order_id"));
        CoreTestEnv.waitForDelayed("the paid order", () -> !last(pays).startsWith("processing "));
        assertTrue(last(pays), last(pays).startsWith("success "));
        // substring(8) drops "success "; the game's own order id comes back as cp_order_id.
        assertEquals("order-2", new JSONObject(last(pays).substring(8)).getString("cp_order_id"));
        // Compared by difference because spent may already include payments made earlier in the
        // same process; only the confirmed 3000 is added.
        assertEquals(spent + 3000, LimitChecker.moneyFromAppStart);
        final SQLiteDatabase db = LitePal.getDatabase();
        // Polls for the stored row of the 3000 payment with a non-empty openId; a failing query
        // counts as not yet.
        await(() -> {
            try (Cursor c = db.rawQuery("SELECT openId FROM LimitBean WHERE money = ?", new String[]{"3000"})) {
                return c.moveToFirst() && !c.getString(0).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });

        // 20 yuan that nobody confirms: processing until the queries give up, then a failure
        pays.clear();
        JKSdk.launchPay("gem", "order-3", "x", 2000, "CNY", 1, "1", "", "hero", 1, 0, 0, "20 gems");
        CoreTestEnv.waitForDelayed("the order given up", () -> last(pays).startsWith("fail "));
        // More than two events, the first a processing one, shows the order was followed several
        // times before it failed.
        assertTrue(pays.get(0), pays.size() > 2 && pays.get(0).startsWith("processing "));
        // The abandoned order adds nothing to the spent total.
        assertEquals(spent + 3000, LimitChecker.moneyFromAppStart);

        // logged out, the server refuses to create the order, and its message reaches the game
        JKSdk.logout();
        await(() -> logins.contains("logout"));
        pays.clear();
        JKSdk.launchPay("gem", "order-4", "x", 1000, "CNY", 1, "1", "", "hero", 1, 0, 0, "10 gems");
        await(() -> !pays.isEmpty());
        // The server's message text reaches the game unchanged after fail.
        assertEquals("fail access token invalid or expired", pays.get(0));
    }

    @Test
    public void privacyAndAgreementPagesOpen() throws Exception {
        // Age 12 again leads to the guardian form, whose agreement dialog holds the links.
        verifyAs(12);
        RealNameActivity guardian = openForm(2);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned content = (Spanned) text.getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        // Three clickable spans are expected; the first opens the agreement page and the second
        // the privacy page, each in RealNameWebView through the WebViewUrl extra.
        assertEquals(3, links.length);
        links[0].onClick(text);
        Intent page = shadowOf(guardian).getNextStartedActivity();
        assertEquals(RealNameWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://cdn.example/eula.html", page.getStringExtra("WebViewUrl"));
        links[1].onClick(text);
        assertEquals("https://cdn.example/privacy.html", shadowOf(guardian).getNextStartedActivity().getStringExtra("WebViewUrl"));

        // The page activity is built from the first link's intent, loads that page, and its close
        // button finishes it.
        RealNameWebView web = Robolectric.buildActivity(RealNameWebView.class, page).setup().get();
        assertEquals("https://cdn.example/eula.html", shadowOf(web.webView).getLastLoadedUrl());
        web.closeButton.performClick();
        assertTrue(web.isFinishing());
    }
}
