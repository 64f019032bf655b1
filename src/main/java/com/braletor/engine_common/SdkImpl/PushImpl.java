/*
 * Wraps XinGePushManager for push messages, registration, local notifications and the token,
 * behind the "push_xinge" switch read once in the private constructor. initPush must run first,
 * because it creates the manager. Every other method checks both the switch and a non-null
 * manager, so before initPush they do nothing and getToken returns "". setPushListener turns raw
 * push events into plain strings for an IPushListener. It also stores that listener so
 * registerPush's callbacks can report success or failure to it.
 */
package com.braletor.engine_common.SdkImpl;

import android.content.Context;

import com.bradedex.pushlib.base.BasePushManager;
import com.bradedex.pushlib.eventbus.EventListener;
import com.bradedex.pushlib.xinge.XinGePushManager;
import com.braletor.engine_common.listener.IPushListener;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

import org.json.JSONObject;

public class PushImpl {
    private static final String OPEN_XIN_GE_SDK = "0";
    private static PushImpl sPushImpl;
    private boolean isOpenXinGe = false;
    /**
     * Stays null until initPush runs with the switch on.
     */
    private XinGePushManager xg;
    /**
     * Set by setPushListener and read inside the registration callbacks, so registration results
     * go to whichever listener was set most recently when the result arrives.
     */
    private IPushListener mIPushListener;

    private PushImpl() {
        isOpenXinGe = OPEN_XIN_GE_SDK.equals(SdkConfig.getInstance().getKey("push_xinge"));
        LogUtils.d("PushImpl--openXinGe : " + isOpenXinGe);
    }

    public static PushImpl getInstance() {
        if (sPushImpl == null) {
            synchronized (PushImpl.class) {
                if (sPushImpl == null) {
                    sPushImpl = new PushImpl();
                }
            }
        }
        return sPushImpl;
    }

    public void initPush(Context context) {
        LogUtils.d("PushImpl--init");
        if (!isOpenXinGe) {
            return;
        }
        xg = XinGePushManager.getInstance(context);
    }

    public void setPushListener(IPushListener iPushListener) {
        LogUtils.d("PushImpl--setPushListener");
        if (isOpenXinGe && xg != null) {// 判断是否接入信鸽
            mIPushListener = iPushListener;
            xg.addEventListener(new EventListener() {
                // Holds the text for the current event; every case below reassigns it before
                // delivery.
                String data = "";

                @Override
                public void onEvent(int eventId, Object message) {
                    try {
                        switch (eventId) {
                            case 1:
                                LogUtils.d("ON_PUSH_MESSAGE");
                                data = (String) message;
                                break;
                            case 2:
                                data = "";
                                LogUtils.d("ON_NOTIFACTION_CLICKED");
                                break;
                            // Parses the message as JSON and keeps its "content" field. For
                            // {"content":"hi"} the listener gets "hi", and a missing field gives
                            // "" from optString.
                            case 3:
                                LogUtils.d("HUAWEI_PUSH_MESSAGE");
                                data = (String) message;
                                JSONObject tempData = new JSONObject(data);
                                data = tempData.optString("content");
                                break;
                            case 4:
                                LogUtils.d("XIAOMI_PUSH_MESSAGE");
                                data = (String) message;
                                break;
                            case 5:
                                LogUtils.d("MEIZU_PUSH_MESSAGE");
                                data = (String) message;
                                // Only text containing "}" is parsed as JSON. Plain "hello" passes
                                // through unchanged, while {"content":"hi"} becomes "hi".
                                if (data.contains("}")) {
                                    JSONObject json = new JSONObject(data);
                                    data = json.optString("content");
                                }
                                break;
                            default:
                                data = "";
                                break;
                        }

                        // A click (2) or an unknown id still reaches the listener, with "". The
                        // listener passed to this call is used here, not the stored field.
                        if (iPushListener != null) {
                            iPushListener.onMessage(data);
                        }

                    } catch (Exception e) {
                        // A failed cast or malformed JSON lands here; that event is logged and the
                        // listener is not called for it.
                        LogUtils.d("PushImpl--setPushListener error : " + e.getCause());
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void registerPush() {
        LogUtils.d("PushImpl--registerPush");
        if (isOpenXinGe && xg != null) {// 判断是否接入信鸽
            xg.register(new BasePushManager.OnRegisterPushListener() {
                @Override
                public void onRegisterSuccess(Object object) {
                    LogUtils.d("PushImpl--onRegisterSuccess");
                    // The field is read when the callback fires. A listener set after
                    // registerPush, but before the result arrives, still receives the result.
                    if (mIPushListener != null)
                        mIPushListener.onRegisterSuccess(object.toString());
                }

                @Override
                public void onRegisterFail(int code, String e) {
                    LogUtils.d("PushImpl--onRegisterFail : " + e);
                    if (mIPushListener != null)
                        mIPushListener.onRegisterFail(e);
                }
            });
        }
    }

    public void addLocalNotification(Context context, String message) {
        LogUtils.d("PushImpl--addLocalNotification");
        if (isOpenXinGe && xg != null) {// 判断是否接入信鸽
            xg.addLocalNotification(context, message);
        }
    }

    public void clearLocalNotifications(Context context) {
        LogUtils.d("PushImpl--clearLocalNotifications");
        if (isOpenXinGe && xg != null) {// 判断是否接入信鸽
            xg.clearLocalNotifications(context);
        }
    }

    public void cancelAllNotifaction(Context context) {
        LogUtils.d("PushImpl--cancelAllNotifaction");
        if (isOpenXinGe && xg != null) {// 判断是否接入信鸽
            // Calls the same manager method as clearLocalNotifications.
            xg.clearLocalNotifications(context);
        }
    }

    public String getToken() {
        LogUtils.d("PushImpl--getToken");
        // The empty default means callers get "" rather than null when push is off or initPush has
        // not run.
        String token = "";
        if (isOpenXinGe && xg != null) {// 判断是否接入信鸽
            token = xg.getToken();
        }
        return token;
    }
}
