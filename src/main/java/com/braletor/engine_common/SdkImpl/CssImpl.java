/*
 * Fronts the JKCssSDK customer-service singleton behind the "open_css" config key, which is read
 * once when this object is built and must equal "0" to enable anything. The listener and
 * configuration methods adapt this module's ICustomServiceListener,
 * ICustomServiceNotificationListener and CssParameter into the SDK's own listener and
 * ConfigParameter types. The FAQ, album and ticket methods pass their arguments through,
 * translating values by name or numeric code. While the gate is off, each public method other than
 * the constructor and getInstance returns before any null check or SDK call.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Activity;

import com.braletor.engine_common.listener.ICustomServiceListener;
import com.braletor.engine_common.listener.ICustomServiceNotificationListener;
import com.braletor.engine_common.parameter.CssParameter;
import com.braletor.engine_common.utils.SdkConfig;
import com.quanorix.android.game.core.open.exception.ParametersException;
import com.quanorix.android.game.sdk.css.JKCssSDK;
import com.quanorix.android.game.sdk.css.open.listener.OnCustomServiceListener;
import com.quanorix.android.game.sdk.css.open.listener.OnPushMessageListener;
import com.quanorix.android.game.sdk.css.open.parameter.ConfigParameter;

public class CssImpl {

    public static final String TAG = "CssImpl";

    /**
     * Non-static, so it is set before the constructor body compares against it.
     */
    private String OPEN_CSS_SDK_FLAG = "0";

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile CssImpl _INSTANCE = null;

    private boolean isOpenCss = false;

    public CssImpl() {
        isOpenCss = OPEN_CSS_SDK_FLAG.equals(SdkConfig.getInstance().getKey("open_css"));
    }

    public static CssImpl getInstance() {
        if (null == _INSTANCE) {
            synchronized (CssImpl.class) {
                if (null == _INSTANCE) {
                    _INSTANCE = new CssImpl();
                }
            }
        }
        return _INSTANCE;
    }

    /**
     * The null check throws AssertionError directly instead of using assert, so it fires whether
     * or not assertions are enabled, but only while the gate is open; with the gate closed a null
     * listener is silently accepted. Success carries an int code and a message, failure a main and
     * sub error code plus a message, each forwarded unchanged.
     */
    public void addCustomServiceListener(final ICustomServiceListener customServiceListener) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        if (customServiceListener == null) {
            throw new AssertionError("JK CssImpl addCustomServiceListener customServiceListener is null");
        }
        JKCssSDK.getInstance().addCustomServiceListener(new OnCustomServiceListener() {
            @Override
            public void onSuccess(int i, String s) {
                if (customServiceListener != null) {
                    customServiceListener.onSuccess(i, s);
                }
            }

            @Override
            public void onFailure(int mainErrorCode, int subErrorCode, String message) {
                if (customServiceListener != null) {
                    customServiceListener.onFailure(mainErrorCode, subErrorCode, message);
                }
            }
        });
    }

    /**
     * Same gate-then-assert pattern as above. Pushed message text and notification clicks (two
     * ints) are relayed to the listener unchanged.
     */
    public void addCustomServiceNotificationListener(final ICustomServiceNotificationListener listener) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        if (listener == null) {
            throw new AssertionError("JK CssImpl addCustomServiceNotificationListener listener is null");
        }
        JKCssSDK.getInstance().addPushMessageListener(new OnPushMessageListener() {
            @Override
            public void onMessaging(String message) {
                if (listener != null) {
                    listener.onMessaging(message);
                }
            }

            @Override
            public void onClickNotification(int i, int i1) {
                if (listener != null) {
                    listener.onClickNotification(i, i1);
                }
            }
        });
    }

    /**
     * Copies each CssParameter field one-to-one into the SDK builder. A ParametersException is
     * caught and only printed, so the caller gets no signal that the configuration was rejected.
     */
    public void setConfig(Activity activity, CssParameter cssParameter) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        if (cssParameter == null) {
            throw new AssertionError("JK CssImpl setConfig cssParameter is null");
        }
        ConfigParameter configParameter = new ConfigParameter.Builder()
                .useJKCssUI(cssParameter.isUseJKCssUI()) // 设置是否使用 JKCss UI
                .setAccessToken(cssParameter.getAccessToken()) // 登录token
                .setAppId(cssParameter.getAppId()) // 游戏id
                .setAppKey(cssParameter.getAppKey()) // 游戏密钥
                .setPlatformId(cssParameter.getPlatformId()) // 平台id
                .setRoleId(cssParameter.getRoleId()) // 玩家角色id
                .setRoleName(cssParameter.getRoleName()) // 玩家角色名称
                .setServerId(cssParameter.getServerId()) // 游戏服务器id
                .build();
        try {
            JKCssSDK.getInstance().setConfig(activity, configParameter);
        } catch (ParametersException e) {
            e.printStackTrace();
        }
    }

    /**
     * As in setConfig, a ParametersException is swallowed after its stack trace is printed.
     */
    public void showCss(Activity activity) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        try {
            JKCssSDK.getInstance().showCss(activity);
        } catch (ParametersException e) {
            e.printStackTrace();
        }
    }

    public void getFaqTypeList() {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        JKCssSDK.getInstance().getFaqTypeList();
    }

    /**
     * faqId, page and size are passed through without range checks, as in the keyword search
     * below.
     */
    public void faqSearchById(int faqId, int page, int size) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        JKCssSDK.getInstance().faqSearchById(faqId, page, size);
    }

    public void faqSearchByContent(String keyword, int page, int size) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        JKCssSDK.getInstance().faqSearchByContent(keyword, page, size);
    }

    /**
     * Compares lowercased string forms, so a value whose text is "Useful" still maps to USEFUL.
     * Every other value becomes USELESS, and a null faqEvaluation throws NullPointerException at
     * toString.
     */
    public void faqEvaluate(int faqId, ICustomServiceListener.FaqEvaluation faqEvaluation) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        if (OnCustomServiceListener.FaqEvaluation.USEFUL.toString().toLowerCase().equals(faqEvaluation.toString().toLowerCase())) {
            JKCssSDK.getInstance().faqEvaluate(faqId, OnCustomServiceListener.FaqEvaluation.USEFUL);
        } else {
            JKCssSDK.getInstance().faqEvaluate(faqId, OnCustomServiceListener.FaqEvaluation.USELESS);
        }
    }

    /**
     * Unlike the other pass-through methods, this rejects a null activity with AssertionError
     * before reaching the SDK.
     */
    public void openAlbum(Activity activity) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        if (activity == null) {
            throw new AssertionError("JK CssImpl openAlbum activity is null");
        }
        JKCssSDK.getInstance().openAlbum(activity);
    }

    public void deleteAlbumWithFile(String fileUrl) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        JKCssSDK.getInstance().deleteAlbumWithFile(fileUrl);
    }

    /**
     * A null contactType is passed on as null; otherwise it is translated by name, and a name that
     * matches nothing also yields null. ticketType is translated by its numeric code and must not
     * be null, because getType is called on it.
     */
    public void createTicket(ICustomServiceListener.TicketType ticketType, String content, ICustomServiceListener.ContactType contactType, String attachmentId) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        if (contactType != null) {
            OnCustomServiceListener.ContactType JKContactType = getContactType(contactType.toString());
            JKCssSDK.getInstance().createTicket(getTicketType(ticketType.getType()), content, JKContactType, attachmentId);
        } else {
            JKCssSDK.getInstance().createTicket(getTicketType(ticketType.getType()), content, null, attachmentId);
        }
    }

    /**
     * Compares upper-cased string forms, so a value whose text is "Email" matches EMAIL. Any name
     * outside the five listed falls through to null.
     */
    private OnCustomServiceListener.ContactType getContactType(String type) {
        if (ICustomServiceListener.ContactType.CELLPHONE.toString().toUpperCase().equals(type.toUpperCase())) {
            return OnCustomServiceListener.ContactType.CELLPHONE;
        } else if (ICustomServiceListener.ContactType.EMAIL.toString().toUpperCase().equals(type.toUpperCase())) {
            return OnCustomServiceListener.ContactType.EMAIL;
        } else if (ICustomServiceListener.ContactType.FACEBOOK.toString().toUpperCase().equals(type.toUpperCase())) {
            return OnCustomServiceListener.ContactType.FACEBOOK;
        } else if (ICustomServiceListener.ContactType.GOOGLE.toString().toUpperCase().equals(type.toUpperCase())) {
            return OnCustomServiceListener.ContactType.GOOGLE;
        } else if (ICustomServiceListener.ContactType.TWITTER.toString().toUpperCase().equals(type.toUpperCase())) {
            return OnCustomServiceListener.ContactType.TWITTER;
        }
        return null;
    }

    /**
     * Maps by the int from getType rather than by name. A code that matches none of the four
     * returns null, which createTicket passes to the SDK as it is.
     */
    private OnCustomServiceListener.TicketType getTicketType(int type) {
        if (type == ICustomServiceListener.TicketType.PAYMENT.getType()) {
            return OnCustomServiceListener.TicketType.PAYMENT;
        } else if (type == ICustomServiceListener.TicketType.GAME.getType()) {
            return OnCustomServiceListener.TicketType.GAME;
        } else if (type == ICustomServiceListener.TicketType.BUG.getType()) {
            return OnCustomServiceListener.TicketType.BUG;
        } else if (type == ICustomServiceListener.TicketType.REPORT.getType()) {
            return OnCustomServiceListener.TicketType.REPORT;
        }
        return null;
    }

    /**
     * Page and size values are forwarded unchanged here and in getTicketMsgList.
     */
    public void getTicketList(int page, int size) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        JKCssSDK.getInstance().getTicketList(page, size);
    }

    public void getTicketMsgList(int ticketId, int page, int size) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        JKCssSDK.getInstance().getTicketMsgList(ticketId, page, size);
    }

    public void ticketReply(int ticketId, String content) {
        if (!isOpenCss) {return;} // 如果不使用这个功能，返回
        JKCssSDK.getInstance().ticketReply(ticketId, content);
    }

}
