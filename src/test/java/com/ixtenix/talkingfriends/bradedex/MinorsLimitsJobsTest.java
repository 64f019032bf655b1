package com.ixtenix.talkingfriends.bradedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixtenix.talkingfriends.bradedex.listener.ChannnelVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.IsVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.real.RealNameActivity;
import com.ixtenix.talkingfriends.bradedex.real.RealNameWebView;
import com.quanorix.Initialization;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The jobs of the minors' limits against the stand-in server, as the China path calls them:
 * LimitUtils set up with the game's activity, the player checked after login.
 */
@RunWith(RobolectricTestRunner.class)
public class MinorsLimitsJobsTest {

    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private TimeZone savedZone;
    private Application app;
    private Activity game;
    private LimitUtils limits;
    private String openId;

    @Before
    public void setUp() throws Exception {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone(CHINA));
        Field instance = LimitUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LimitDataStore.records.clear();
        app = RuntimeEnvironment.getApplication();
        LitePal.initialize(app);
        Initialization.init(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        limits = LimitUtils.getInstance();
        limits.init(game, "bradedex");
        openId = "player-" + UUID.randomUUID();
        Bundle login = new Bundle();
        login.putString("mode", "guest");
        login.putString("account_name", openId);
        login.putInt("account_type", 1);
        login.putString("open_id", openId);
        login.putString("access_token", "token-" + openId);
        Message.obtain(com.evlato.sdk.Initialization.mainHandler, 200, login).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A resident ID number (with its check character) of someone born on that day. */
    private static String idOf(LocalDate birth) {
        String body = "110101" + birth.toString().replace("-", "") + "123";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * weights[i];
        return body + "10X98765432".charAt(sum % 11);
    }

    private static LocalDate bornYearsAgo(int years) {
        return LocalDate.now(CHINA).minusYears(years).minusDays(10);
    }

    /** The player is checked as after login; an unverified one gets the real-name form. */
    private RealNameActivity checkAndOpenForm(int showType) throws InterruptedException {
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertNotNull("no real-name form", started[0]);
        assertEquals(RealNameActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(showType, started[0].getIntExtra("showType", 0));
        return Robolectric.buildActivity(RealNameActivity.class, started[0]).setup().get();
    }

    private void submit(RealNameActivity form, String name, String id) {
        form.nameEdit.setText(name);
        form.cardEdit.setText(id);
        form.submitText.performClick();
    }

    /** Verifies the player through the form as the given age and waits for the answer. */
    private void verifyAs(int age) throws InterruptedException {
        limits.checkIsVerify(openId);
        RealNameActivity form = checkAndOpenForm(1);
        submit(form, "张三", idOf(bornYearsAgo(age)));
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
        limits.checkIsVerify(openId);
        RealNameActivity form = checkAndOpenForm(1);

        submit(form, "", "110101199001011234");
        assertEquals("姓名需为中文，特殊符号‘·’必须在字与字中间", ShadowToast.getTextOfLatestToast());
        submit(form, "张三", "11010119900101");
        assertEquals("身份证号码长度必须为15位或者18位，请重新填写", ShadowToast.getTextOfLatestToast());
        submit(form, "张三", "110101199013011234");
        assertEquals("身份证号码格式不正确，请重新填写", ShadowToast.getTextOfLatestToast());
        assertFalse(limits.getSP().getBoolean("verify", false));

        submit(form, "张三", idOf(bornYearsAgo(30)));
        await(() -> limits.getSP().getBoolean("verify", false));
        assertEquals(30, limits.getSP().getInt("age", -1));
        assertTrue(form.isFinishing());
    }

    @Test
    public void playerUnder14NeedsAGuardianOfAge() throws Exception {
        verifyAs(12);
        RealNameActivity guardian = checkAndOpenForm(2);
        assertEquals(View.GONE, guardian.contentLayout.getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_agreen).performClick();
        assertEquals(View.VISIBLE, guardian.contentLayout.getVisibility());

        submit(guardian, "李四", idOf(bornYearsAgo(16)));
        assertEquals("其他法定监护人不得低于18岁", ShadowToast.getTextOfLatestToast());
        submit(guardian, "李四", idOf(bornYearsAgo(40)));
        await(() -> limits.getSP().getInt("guardianVerifyState", -1) == 0);
        assertEquals(0, limits.getSP().getInt("guardianVerifyState", -1));
        assertTrue(guardian.isFinishing());
    }

    @Test
    public void channelVerificationResultSetsAgeOrPi() throws Exception {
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
        limits.saveVeriftStateAndPi("pi-" + openId);
        await(() -> !results.isEmpty());
        assertTrue(new JSONObject(results.get(0)).getBoolean("verified"));
    }

    @Test
    public void verificationInfoIsAnsweredToTheGame() throws Exception {
        verifyAs(20);
        final List<String> answers = new ArrayList<>();
        limits.getVerificationInfo(new IsVerificationCallBack() {
            @Override
            public void onSuccess(String json) {
                answers.add(json);
            }

            @Override
            public void onFail(String msg, int code) {
                answers.add("fail " + code);
            }
        });
        await(() -> !answers.isEmpty());
        JSONObject info = new JSONObject(answers.get(0));
        assertTrue(info.getBoolean("verified"));
        assertEquals(20, info.getInt("age"));
    }

    @Test
    public void minorGetsTheTipOutsideTheAllowedTime() throws Exception {
        verifyAs(15);
        limits.onResume();
        int hour = LocalTime.now(CHINA).getHour();
        if (hour >= 19 && hour <= 21) {
            ShadowSystemClock.advanceBy(Duration.ofHours(3));
        }
        limits.showTipView();
        String tip = tipText();
        assertTrue(String.valueOf(tip), tip != null && tip.contains("20:00") && tip.contains("21:00"));
    }

    @Test
    public void minorsPaymentOverTheLimitIsRefusedAndAnAllowedOneRecorded() throws Exception {
        verifyAs(12);
        final List<String> refused = new ArrayList<>();
        limits.setLimitMoneyListener((code, msg) -> refused.add(msg));
        assertFalse(limits.allowToCharge(6000));
        ((LimitTipDialog) ShadowDialog.getLatestDialog()).realNameButton.performClick();
        assertEquals("{\"code\":1002,\"canChargeMoney\":5000}", refused.get(0));

        assertTrue(limits.allowToCharge(5000));
        limits.updateMothTotalMoney(5000);
        final SQLiteDatabase db = LitePal.getDatabase();
        await(() -> {
            try (Cursor c = db.rawQuery("SELECT money FROM LimitBean WHERE openId = ?", new String[]{openId})) {
                return c.moveToFirst() && c.getInt(0) == 5000;
            } catch (Exception e) {
                return false;
            }
        });
        try (Cursor c = db.rawQuery("SELECT money FROM LimitBean WHERE openId = ?", new String[]{openId})) {
            assertTrue(c.moveToFirst());
            assertEquals(5000, c.getInt(0));
        }
    }

    @Test
    public void privacyAndAgreementPagesOpen() throws Exception {
        verifyAs(12);
        RealNameActivity guardian = checkAndOpenForm(2);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned content = (Spanned) text.getText();
        ClickableSpan[] links = content.getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        links[0].onClick(text);
        Intent page = shadowOf(guardian).getNextStartedActivity();
        assertEquals(RealNameWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("https://cdn.example/eula.html", page.getStringExtra("WebViewUrl"));
        links[1].onClick(text);
        assertEquals("https://cdn.example/privacy.html", shadowOf(guardian).getNextStartedActivity().getStringExtra("WebViewUrl"));

        RealNameWebView web = Robolectric.buildActivity(RealNameWebView.class, page).setup().get();
        assertEquals("https://cdn.example/eula.html", shadowOf(web.webView).getLastLoadedUrl());
        web.closeButton.performClick();
        assertTrue(web.isFinishing());
    }
}
