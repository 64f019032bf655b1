package com.rentenor.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.OverseasShareListener;
import com.bradedex.track.Listener.PayListener;
import com.braletor.engine_common.event.EventBus;
import com.braletor.main.Constant;
import com.braletor.utils.TrackSdkConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Joins the Unity game activity to the SDK: the activity's callbacks go to the matching JKSdk
 * calls, the game's requests (OnUnityMessage) go to the JKSdk method they name, and the SDK's
 * results go back to the game through PlatformListener.
 */
public class SDKWrapper {
    private static final String TAG = "SDKWrapper";
    /**
     * Marks a JSON value that cannot become the parameter. It stays distinct from null, which is a
     * valid String argument.
     */
    private static final Object NO_FIT = new Object();
    private static SDKWrapper mInstance;

    private Activity mActivity;
    private final PlatformListener mListener = new PlatformListener();
    /** The game's order id and extras of the last launchPay request, handed back with a result whose message has none. */
    private String mCpOrderId = "";
    private String mExtrasParams = "";

    public static SDKWrapper GetInstance() {
        if (mInstance == null) {
            synchronized (SDKWrapper.class) {
                if (mInstance == null) {
                    mInstance = new SDKWrapper();
                }
            }
        }
        return mInstance;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        // PlatformListener answers the game with this activity, so it is set before any SDK
        // callback can fire.
        mListener.mainActivity = activity;
        JKSdk.init();
        // The SDK needs the activity before a listener answers (the loader answers at once).
        JKSdk.onCreate(activity, savedInstanceState);
        JKSdk.setLoaderListener(new LoaderListener() {
            @Override
            public void onSuccess() {
                mListener.onInitResult(0, "success");
            }

            @Override
            public void onFail() {
                mListener.onInitResult(-1, "fail");
            }
        });
        JKSdk.setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(int code, String msg) {
                JSONObject login = parse(msg);
                // user_id is used if present. An empty or missing one falls back to the open id,
                // and absent fields read as "".
                String uid = login.optString("user_id");
                mListener.onLoginSuccess(uid.isEmpty() ? login.optString(Constant.FIELD.OPEN_ID) : uid,
                        login.optString(Constant.FIELD.ACCESS_TOKEN), login.optString(Constant.FIELD.MODE), channelId());
            }

            @Override
            public void onFail(int code, String msg) {
                // Uses the message field of the JSON if there is one, otherwise the raw msg:
                // "oops", which is not JSON, stays "oops".
                mListener.onLoginFail(parse(msg).optString("message", msg));
            }

            @Override
            public void onLogout(int code, String msg) {
                mListener.onLogoutResult(code, parse(msg).optString("message", msg));
            }
        });
        JKSdk.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // The SDK's own code is dropped. The game gets the JKSdk.PAY constant for the
                // outcome.
                payResult(JKSdk.PAY.SUCCESS, msg);
            }

            @Override
            public void onFail(int code, String msg) {
                payResult(JKSdk.PAY.FAIL, msg);
            }

            @Override
            public void onCancel(int code, String msg) {
                payResult(JKSdk.PAY.CANCEL, msg);
            }

            @Override
            public void onProcessing(int code, String msg) {
                payResult(JKSdk.PAY.PROCESSING, msg);
            }
        });
        JKSdk.setOverseasShareListener(new OverseasShareListener() {
            @Override
            public void onSuccess() {
                // Share codes sent to the game: 0 success, -2 cancel, -1 error, always with an
                // empty share id.
                mListener.onShareResult(0, "", "success");
            }

            @Override
            public void onCancel() {
                mListener.onShareResult(-2, "", "cancel");
            }

            @Override
            public void onError() {
                mListener.onShareResult(-1, "", "fail");
            }
        });
        UnityBackGround.getInstance().onCreate(activity);
    }

    public void onStart() {
        // Every forward passes the activity from onCreate. Before onCreate, JKSdk gets null.
        JKSdk.onStart(mActivity);
    }

    public void onRestart() {
        JKSdk.onRestart(mActivity);
    }

    public void onResume() {
        JKSdk.onResume(mActivity);
    }

    public void onPause() {
        JKSdk.onPause(mActivity);
    }

    public void onStop() {
        JKSdk.onStop(mActivity);
    }

    public void onDestroy() {
        JKSdk.onDestroy(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JKSdk.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        JKSdk.onNewIntent(mActivity, intent);
    }

    /** JKSdk has no key-up call; the back key goes to it on key down. */
    public void onKeyUp(int keyCode, KeyEvent event) {
    }

    /**
     * When the SDK takes the back key (the channel has its own exit), the game is told OnExit and
     * the activity ends.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (JKSdk.onKeyDown(mActivity, keyCode, event)) {
            mListener.onExitResult(0, "exit");
        }
    }

    /** JKSdk has no call for it; onDestroy follows. */
    public void finish() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JKSdk.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
    }

    /** JKSdk has no call for it; the SDK's parts hear it as this event (the purchase managers listen). */
    public void onConfigurationChanged(Configuration newConfig) {
        EventBus.getInstance().fireEvent(Constant.EVENTID.ACTIVITY_ON_CONFIGURATION_CHANGE, newConfig);
    }

    /** JKSdk has no call for it; the back key went to onKeyDown. */
    public void onBackPressed() {
    }

    /**
     * The game's request is a JSON object: "method" names a JKSdk method and "args" holds its
     * arguments in order, leaving out the Activity ones, which get the game activity. The answer is
     * the call's result as a string ("" for none), or a Result -1 object when no JKSdk method takes
     * the request or the call throws.
     */
    public String OnUnityMessage(String msg) {
        Log.d(TAG, "OnUnityMessage " + msg);
        String name = null;
        try {
            JSONObject request = new JSONObject(msg);
            // A request without "method" throws here and is answered as a bad request.
            name = request.getString("method");
            JSONArray args = request.optJSONArray("args");
            // Missing args means a call that takes only Activity parameters, or no parameters at
            // all.
            if (args == null) {
                args = new JSONArray();
            }
            // getMethods lists public methods, inherited ones too, in no order Java specifies.
            // Among overloads, the first whose parameters fit wins.
            for (Method method : JKSdk.class.getMethods()) {
                // Instance methods are skipped, because invoke is given no receiver.
                if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                Object[] values = arguments(method.getParameterTypes(), args);
                if (values != null) {
                    // Kept only once the args fit. Order id and extras are args 1 and 2, and
                    // optString gives "" when either is absent.
                    if ("launchPay".equals(name)) {
                        mCpOrderId = args.optString(1);
                        mExtrasParams = args.optString(2);
                    }
                    Object result = method.invoke(null, values);
                    // A void call and a null result both answer "".
                    return result == null ? "" : String.valueOf(result);
                }
            }
            // No static overload took these args, for example a number given where every overload
            // takes a String.
            return error("no JKSdk method " + name + " takes " + args);
        } catch (InvocationTargetException e) {
            // Logs and reports the SDK method's own exception rather than the reflection wrapper.
            Log.e(TAG, name + " failed", e.getCause());
            return error(name + " failed: " + e.getCause());
        } catch (Exception e) {
            Log.e(TAG, "bad request " + msg, e);
            return error("bad request: " + e.getMessage());
        }
    }

    /** The call's arguments, or null when args do not fit the parameter types. */
    private Object[] arguments(Class<?>[] types, JSONArray args) {
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            // Activity parameters use no JSON value. A method (Activity, String) is called with
            // args ["x"].
            if (types[i] == Activity.class) {
                values[i] = mActivity;
                continue;
            }
            // Running out of args before the parameters end is a mismatch.
            values[i] = next < args.length() ? convert(types[i], args.opt(next++)) : NO_FIT;
            if (values[i] == NO_FIT) {
                return null;
            }
        }
        // Leftover args are also a mismatch: two args for one String parameter gives null.
        return next == args.length() ? values : null;
    }

    /** A JSON value as the parameter type, or NO_FIT. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Class<?> type, Object value) {
        if (type == String.class) {
            // JSON null becomes a null String. Numbers and booleans are refused, so 5 never fits a
            // String parameter.
            if (value == JSONObject.NULL) return null;
            return value instanceof Number || value instanceof Boolean ? NO_FIT : String.valueOf(value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            // Narrowing is unchecked: 3.9 gives 3 for an int, and a long outside int range wraps.
            if (type == int.class) return number.intValue();
            if (type == long.class) return number.longValue();
            if (type == double.class) return number.doubleValue();
        }
        // Only a JSON boolean fits. The string "true" does not.
        if (type == boolean.class && value instanceof Boolean) {
            return value;
        }
        if (type.isEnum() && value instanceof String) {
            try {
                // Matches the exact constant name, with case as declared.
                return Enum.valueOf((Class<Enum>) type, (String) value);
            } catch (IllegalArgumentException e) {
                return NO_FIT;
            }
        }
        // Everything else has no fit, including Integer, Long, float, JSONObject and JSONArray
        // parameters.
        return NO_FIT;
    }

    /** The order ids and extras come from the pay message (the order's order_id, cp_order_id and extra_params), else from the request. */
    private void payResult(int code, String msg) {
        // An unparsable msg gives an empty object, so every field falls back to its default.
        JSONObject pay = parse(msg);
        // The saved value is used only when the field is absent or null. A present empty
        // cp_order_id is passed on as "".
        mListener.OnPayResult(code, pay.optString("order_id"), pay.optString(Constant.FIELD.CP_ORDER_ID, mCpOrderId),
                pay.optString(Constant.FIELD.EXTRA_PARAMS, mExtrasParams), msg);
    }

    private static JSONObject parse(String json) {
        try {
            // Both a null and a malformed json end here as an empty object.
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static int channelId() {
        try {
            // A missing or non-numeric channel id gives 0.
            return Integer.parseInt(TrackSdkConfig.getInstance().get(TrackSdkConfig.CHANNEL_ID));
        } catch (Exception e) {
            return 0;
        }
    }

    private static String error(String message) {
        try {
            return new JSONObject().put("Result", -1).put("Message", message).toString();
        } catch (Exception e) {
            // Same shape as the object above, only without the message.
            return "{\"Result\":-1}";
        }
    }
}
