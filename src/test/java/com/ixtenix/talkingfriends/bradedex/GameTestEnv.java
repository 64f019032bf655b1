package com.ixtenix.talkingfriends.bradedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.LoginListener;
import com.braletor.call.JKSdkCallImpl;
import com.braletor.engine_common.SdkImpl.UserCenterChina;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.event.EventListenerList;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.CommonPurchase;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.utils.TrackSdkConfig;
import com.evlato.sdk.CoreTestEnv;
import com.evlato.sdk.account.UserInfo2;
import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.utils.PrefsUtils;
import com.quanorix.Initialization;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * A game on the China path (UserCenterSdk=local) and the SDK's own channel
 * (lib_billing_reflex_class_name=BlackPurchaseManager) as it calls JKSdk: the SDK's singletons cleared
 * (Robolectric keeps static state between tests), JKSdk set up with the game's activity, and a
 * guest login through the stand-in server. restore() puts the settings back for the other tests.
 */
final class GameTestEnv {
    private GameTestEnv() {
    }

    private static TimeZone savedZone;
    private static Object savedBilling;
    private static Object savedPurchase;
    /** The bus's listener sets that held the Application's purchase manager. */
    private static final List<Set<Object>> savedSets = new ArrayList<>();

    @SuppressWarnings("unchecked")
    static Activity startGame() throws Exception {
        // Saved so restore() can put the device's zone back. The limits read local time, so the
        // game runs on China time.
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // the Application's start of the account SDK ends (its first main-looper turn) before it is forgotten
        idle();
        // Before the config is switched to local, so that the facades below are built anew under
        // it.
        forgetSdk();
        // The limits' singleton and records hold an earlier test's player and payments.
        CoreTestEnv.setStatic(LimitUtils.class, "instance", null);
        LimitDataStore.records.clear();
        ((Map<Object, Object>) CoreTestEnv.getStatic(SdkConfig.class, "configMap")).put("UserCenterSdk", "local");
        // Cleared after UserCenterSdk is set, so the next getInstance() builds the facade for the
        // local path.
        CoreTestEnv.setStatic(UserCenterImpl.class, "userCenter", null);
        CoreTestEnv.setStatic(UserCenterChina.class, "userCenterChina", null);
        forgetJKSdk();
        // Read before setBilling and initApplication replace it; restore() puts this one back.
        savedPurchase = CoreTestEnv.getStatic(BillStartUp.class, "sCommonPurchase");
        // the Application's purchase manager, which a build with this setting never makes, off the bus
        for (Set<Object> set : busListeners().values()) {
            // Only the sets it really left are recorded, so restore() adds it back exactly where
            // it was.
            if (set.remove(savedPurchase)) savedSets.add(set);
        }
        savedBilling = setBilling("BlackPurchaseManager");
        // Cleared so that initApplication runs again and builds the manager from the new class
        // name.
        CoreTestEnv.setStatic(BillStartUp.class, "isInit", false);
        BillStartUp.initApplication(RuntimeEnvironment.getApplication());

        Application app = RuntimeEnvironment.getApplication();
        // Must follow the clearing of userCenter above, or the init goes to the previous facade.
        UserCenterImpl.getInstance().init(app);
        // the SDK's crash handler ends the process: an exception on a worker thread is printed instead
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        PrefsUtils.putString(app, "single", "1");
        // init comes before onCreate and onResume, and idle() runs the main-looper work these
        // posted.
        JKSdk.init();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        JKSdk.onCreate(game, null);
        JKSdk.onResume(game);
        idle();
        return game;
    }

    @SuppressWarnings("unchecked")
    static void restore() throws Exception {
        // ends the session, so that this test's limit checks (timer, 30 s poll) stop
        LimitUtils.getInstance().onLogout();
        // and an answer still on its way reaches no listener of this test in the next one
        for (String name : new String[]{"sIsVerificationResultListener", "sVerificationResultListener",
                "sThirdVerificationResultListener", "sIdCardVerificationResultListener", "sPayRecordListener",
                "sPayListener", "sCreateOrderListener"}) {
            CoreTestEnv.setStatic(Initialization.class, name, null);
        }
        ((Map<Object, Object>) CoreTestEnv.getStatic(SdkConfig.class, "configMap")).put("UserCenterSdk", "foreign");
        // Cleared after the switch back to foreign, so the next getInstance() builds the foreign
        // facade.
        CoreTestEnv.setStatic(UserCenterImpl.class, "userCenter", null);
        forgetJKSdk();
        forgetSdk();
        // the earlier purchase manager back, and the game's own one off the bus, as in another process
        Object own = CoreTestEnv.getStatic(BillStartUp.class, "sCommonPurchase");
        for (Set<Object> set : busListeners().values()) set.remove(own);
        for (Set<Object> set : savedSets) set.add(savedPurchase);
        savedSets.clear();
        setBilling(savedBilling);
        CoreTestEnv.setStatic(BillStartUp.class, "sCommonPurchase", savedPurchase);
        // With no saved manager the flag is false.
        BillStartUp.isBradedex = savedPurchase != null && ((CommonPurchase) savedPurchase).isBradedex();
        TimeZone.setDefault(savedZone);
    }

    /** The engine bus's listener sets by event id. */
    @SuppressWarnings("unchecked")
    private static Map<Integer, Set<Object>> busListeners() throws Exception {
        // Private fields reached by reflection: a rename in EventBus or EventListenerList fails
        // here with NoSuchFieldException.
        Field list = EventBus.class.getDeclaredField("eventListenerList");
        list.setAccessible(true);
        Field map = EventListenerList.class.getDeclaredField("listenerMap");
        map.setAccessible(true);
        return (Map<Integer, Set<Object>>) map.get(list.get(EventBus.getInstance()));
    }

    /** Sets lib_billing_reflex_class_name as TrackSdkConfig.properties would; returns the name it replaces. */
    @SuppressWarnings("unchecked")
    private static Object setBilling(Object name) throws Exception {
        String key = "lib_billing_reflex_class_name";
        ((Map<Object, Object>) CoreTestEnv.getStatic(PlatformConfig.class, "save")).put(key, name);
        Object was = ((Map<Object, Object>) CoreTestEnv.getStatic(TrackSdkConfig.class, "save")).put(key, name);
        return was;
    }

    /** Forgets the account SDK and the China facade's listeners, as a new process would. */
    private static void forgetSdk() throws Exception {
        CoreTestEnv.reset();
        // reset() leaves the China facade's flag and login listeners alone, so these are cleared
        // here.
        CoreTestEnv.setStatic(Initialization.class, "sListening", false);
        ((List<?>) CoreTestEnv.getStatic(Initialization.class, "loginListeners")).clear();
    }

    /** Drops the game's JKSdkCallImpl, with the engine events it listens to. */
    private static void forgetJKSdk() throws Exception {
        Object impl = CoreTestEnv.getStatic(JKSdkCallImpl.class, "sJKSdkCallImpl");
        // The listeners come off the bus before the static is dropped. Otherwise the old instance
        // would still get engine events in the next test.
        if (impl != null) {
            for (int id : new int[]{1100, 1101, 1102, 1103, 1104, 1111, -5000}) {
                EventBus.getInstance().removeListener(id, (EventListener) impl);
            }
        }
        CoreTestEnv.setStatic(JKSdkCallImpl.class, "sJKSdkCallImpl", null);
        CoreTestEnv.setStatic(JKSdk.class, "sJKSdkImplObject", null);
    }

    /**
     * Registers and logs in a new account on the login screen (each test its own player on the
     * stand-in server) and waits for the game's login listener; returns what that listener got.
     */
    static List<String> login(Activity game) throws Exception {
        final List<String> logins = new ArrayList<>();
        JKSdk.setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(int code, String msg) {
                logins.add("ok");
            }

            @Override
            public void onFail(int code, String msg) {
                logins.add("fail " + code + " " + msg);
            }

            @Override
            public void onLogout(int code, String msg) {
                logins.add("logout");
            }
        });
        // A random 8-character suffix gives each test a new account name.
        EventBus2.getDefault().post(new UserInfo2().setAccountName("player" + UUID.randomUUID().toString().substring(0, 8))
                .setAccountPassword("secret1").setAccountType(4), "registerAccount");
        CoreTestEnv.waitFor("login", () -> !logins.isEmpty());
        // Only the first callback decides. A failure is thrown with its text.
        if (!"ok".equals(logins.get(0))) {
            throw new AssertionError(logins.get(0));
        }
        // the login starts the limits' status query; its answer (on the stand-in's clock) comes first,
        // so that it cannot overwrite what a test's later call sets
        CoreTestEnv.waitFor("the limits' status answer", () -> LimitUtils.getInstance().getSP().contains("verify"));
        return logins;
    }

    static void idle() {
        // Runs only the main-looper tasks already due; it does not wait for worker threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        CoreTestEnv.waitFor(what, done);
    }
}
