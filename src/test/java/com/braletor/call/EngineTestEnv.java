package com.braletor.call;

import static com.evlato.sdk.CoreTestEnv.getStatic;
import static com.evlato.sdk.CoreTestEnv.setStatic;

import android.app.Activity;
import android.app.Application;

import com.bradedex.track.JKSdk;
import com.braletor.engine_common.SdkImpl.UserCenterChina;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.utils.TrackSdkConfig;
import com.evlato.sdk.CoreTestEnv;
import com.ixtenix.talkingfriends.bradedex.LimitUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Test helper for the engine's jobs: Robolectric keeps static state between tests, so this forgets
 * the engine's singletons (and the account SDK's, through CoreTestEnv), selects the user center
 * (foreign or local) as SdkConfig.properties would, and starts JKSdk as a game does.
 */
final class EngineTestEnv {
    private EngineTestEnv() {
    }

    /**
     * Events the old call impl listens on. If a listened id is missing here, the stale impl keeps
     * getting that event after the reset.
     */
    private static final int[] IMPL_EVENTS = {1100, 1101, 1102, 1103, 1104, 1111, -5000};

    /**
     * Sets lib_billing_reflex_class_name as TrackSdkConfig.properties would (for the next start, which
     * makes the purchase manager it names); returns the name it replaces.
     */
    static Object setBilling(Object name) throws Exception {
        ((Map<Object, Object>) getStatic(PlatformConfig.class, "save")).put("lib_billing_reflex_class_name", name);
        // Both maps get the same name. The value returned is the previous one from
        // TrackSdkConfig's map, or null if it had none.
        return ((Map<Object, Object>) getStatic(TrackSdkConfig.class, "save")).put("lib_billing_reflex_class_name", name);
    }

    /** A game activity after JKSdk.init and JKSdk.onCreate/onStart/onResume, with the given user center. */
    static Activity start(String userCenterSdk) throws Exception {
        // An earlier test's crash handler may still be installed. It is replaced before the reset
        // runs anything.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        CoreTestEnv.reset();
        Application app = RuntimeEnvironment.getApplication();
        ((Map<Object, Object>) getStatic(SdkConfig.class, "configMap")).put("UserCenterSdk", userCenterSdk);
        // The old impl's listeners must come off the bus before the reference below is dropped;
        // after that they can't be reached.
        Object impl = getStatic(JKSdkCallImpl.class, "sJKSdkCallImpl");
        if (impl != null) {
            for (int id : IMPL_EVENTS) {
                EventBus.getInstance().removeListener(id, (EventListener) impl);
            }
        }
        setStatic(JKSdkCallImpl.class, "sJKSdkCallImpl", null);
        setStatic(JKSdk.class, "sJKSdkImplObject", null);
        // Clears every field typed as its own class, whatever its name. Such a field must be
        // static, because set(null, ...) on an instance field throws.
        for (Class<?> c : new Class<?>[]{UserCenterImpl.class, UserCenterChina.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // the domestic facade as in a new process: no listeners, sensors or login of an earlier test
        for (String name : new String[]{"sListening", "sVerifyActivityStarted"}) {
            setStatic(com.quanorix.Initialization.class, name, false);
        }
        for (String name : new String[]{"sLoaderListener", "sSensorListener", "sGravityListener", "sGyroscopeListener",
                "sObtainSignListener", "sPhotoAlbumListener", "sIsFirstRunListener", "sIsFirstLoginListener",
                "sHotUpdateLoadListener", "sIsVerificationResultListener", "sVerificationResultListener",
                "sThirdVerificationResultListener", "sIdCardVerificationResultListener", "sPayRecordListener", "sLogFile"}) {
            setStatic(com.quanorix.Initialization.class, name, null);
        }
        setStatic(com.quanorix.Initialization.class, "sOpenId", "");
        setStatic(com.quanorix.Initialization.class, "sToken", "");
        setStatic(com.quanorix.Initialization.class, "sInited", false);
        // the limits of an earlier test stop checking its player (their 30 s check runs on a shared executor)
        Object limits = getStatic(LimitUtils.class, "instance");
        // The old instance is cleared before the singleton is dropped. After that no reference is
        // left to stop its check with.
        if (limits != null) {
            Field openId = LimitUtils.class.getDeclaredField("mOpenId");
            openId.setAccessible(true);
            openId.set(limits, null);
        }
        setStatic(LimitUtils.class, "instance", null);
        setStatic(Class.forName("com.quanorix.android.game.sdk.css.JKCssSDK"), "instance", null);
        setStatic(Class.forName("com.bradedex.pushlib.xinge.XinGePushManager"), "instance", null);
        setStatic(Class.forName("com.braletor.engine_common.SdkImpl.PushImpl"), "sPushImpl", null);
        Class<?> fcm = Class.forName("com.quanorix.firebaselib.FireBaseMessagingSDK");
        ((List<?>) getStatic(fcm, "sTokenListeners")).clear();
        ((List<?>) getStatic(fcm, "sMessagingListeners")).clear();
        // a fresh bus and purchase manager, as at program start
        setStatic(BillStartUp.class, "isInit", false);
        // The bus is destroyed before the inits below, so that they register on the new one.
        EventBus.getInstance().destroyInstance();
        BillStartUp.initApplication(app);
        UserCenterImpl.getInstance().init(app);
        // Lets the work posted by the inits finish before JKSdk.init sees them.
        CoreTestEnv.idle();
        // the SDK's crash handler ends the process: an exception on a worker thread is printed instead
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());

        // Same order as a game: init, then the activity's create, start and resume.
        JKSdk.init();
        Activity activity = Robolectric.buildActivity(Activity.class).create().start().resume().get();
        JKSdk.onCreate(activity, null);
        JKSdk.onStart(activity);
        JKSdk.onResume(activity);
        // Runs what onResume posted, such as the loader, so callers start from a settled SDK.
        CoreTestEnv.idle();
        return activity;
    }
}
