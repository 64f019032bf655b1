/*
 * Accepts analytics work from callers, wraps each request in an Android Message with a numeric
 * code, and hands it to one background HandlerThread, whose Worker handles the messages one at a
 * time in arrival order. The Worker either writes records into TrackStorage, or posts signed JSON
 * to the events endpoints with a bearer token. When there is no network, or a send fails with a
 * code outside 400–499, the URL, body and token are stored for a later retry. The shared lock
 * keeps message sends apart from the shutdown message, which clears workHandler. It also
 * serialises rewrites of the stored customize-event arrays in preferences.
 */
package com.evlato.sdk.event;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evlato.sdk.api.ApiUrls;
import com.evlato.sdk.event.model.GameEventReport;
import com.evlato.sdk.event.model.SessionInfo;
import com.evlato.sdk.storage.TrackStorage;
import com.google.gson.Gson;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.oauth.OAuthManager;
import com.evlato.sdk.provider.RoleProvider;
import com.evlato.sdk.utils.CryptoUtils;
import com.evlato.sdk.utils.DeviceInfo;
import com.evlato.sdk.utils.JsonUtils2;
import com.braletor.engine_common.utils.LogUtils;
import com.evlato.sdk.utils.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类主要负责发送分析（Analytics）数据
 */
public class AnalyticsManager {
    /**
     * Created once under the class lock in getInstance and kept for the life of the process.
     */
    private static AnalyticsManager instance;
    /**
     * Guards workHandler between send and the quit message, and guards the read-modify-write of
     * the preference arrays in removeStoredEvent.
     */
    private Object lock = new Object();  //对象锁   用于线程同步
    private Handler workHandler; //工作线程的Handler
    protected final Context context; //上下文
    private final Dispatcher dispatcher;
    private Gson gson;

    /**
     * 单例获取
     *
     * @param context
     * @return
     */
    public static AnalyticsManager getInstance(Context context) {
        // The context is switched to the application context, so the singleton holds that rather
        // than the caller's context; only the context from the first call is ever used.
        synchronized (AnalyticsManager.class) {
            context = context.getApplicationContext();
            if (instance == null) {
                instance = new AnalyticsManager(context);
            }

            return instance;
        }
    }

    /**
     * 初始化
     *
     * @param context
     */
    private AnalyticsManager(Context context) {
        this.context = context;
        // Building the dispatcher starts the worker thread, so the thread exists as soon as the
        // singleton does.
        this.dispatcher = this.createDispatcher();
        this.gson = JsonUtils2.getGson();
    }

    /**
     * 创建调度器
     *
     * @return
     */
    protected AnalyticsManager.Dispatcher createDispatcher() {
        return new AnalyticsManager.Dispatcher();
    }

    /**
     * 保存数据
     *
     * @param endpoint Http地址
     * @param data     Body
     * @param token    Token
     */
    public void saveEvent(String endpoint, String data, String token) {
        // An empty endpoint or body is ignored and nothing is queued.
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(data)) return;
        Message message = Message.obtain();
        message.what = 10;  //标记为10
        try {
            JSONObject json = new JSONObject();
            json.put("url", endpoint);
            json.put("body", data);
            // The token is left out of the JSON when empty; the worker's optString then reads it
            // back as an empty string.
            if (!TextUtils.isEmpty(token)) {
                json.put("token", token);
            }
            message.obj = json;
        } catch (Exception e) {
            e.printStackTrace();
            // The obtained message is returned to the pool, because it will never be sent.
            message.recycle();
            return;
        }
        this.dispatcher.send(message);
    }

    /**
     * 加入事件
     *
     * @param event
     * @deprecated
     */
    @Deprecated
    public void joinEvent(GameEventReport event) {
        // Code 1 makes the worker insert the event into TrackStorage for a later batch upload
        // instead of sending it now.
        android.os.Message message = android.os.Message.obtain();
        message.what = 1;
        message.obj = event;
        this.dispatcher.send(message);
    }

    /**
     * 发送客制化事件
     *
     * @param data
     * @param adv
     */
    public void postCustomizeEvent(String data, int adv) {
        // adv is carried in arg1; the worker sends to the ad endpoint only when it equals 1, and
        // any other value goes to the general events endpoint.
        android.os.Message message = android.os.Message.obtain();
        message.what = 8;
        message.obj = data;
        message.arg1 = adv;
        this.dispatcher.send(message);
    }

    /**
     * 发送本地保存的客制化事件
     */
    public void postSpCustomizeEvent() {
        // Code 9 replays the arrays kept under the "customize_event" and "ad_customize_event"
        // preference keys.
        android.os.Message message = android.os.Message.obtain();
        message.what = 9;
        this.dispatcher.send(message);
    }

    /**
     * 记录应用使用情况
     *
     * @param page
     */
    public void joinPage(SessionInfo page) {
        // Code 7 makes the worker upload the session at once rather than insert it into the store.
        android.os.Message message = android.os.Message.obtain();
        message.what = 7;
        message.obj = page;
        this.dispatcher.send(message);
    }

    /**
     * 触发上传数据事件
     */
    public void postData() {
        // Code 2 starts a batch upload of stored records, but only if the network is up when the
        // worker handles it.
        android.os.Message message = android.os.Message.obtain();
        message.what = 2;
        this.dispatcher.send(message);
    }

    /**
     * 发送一次事件
     *
     * @param event
     */
    public void postEvent(GameEventReport event) {
        // Code 5 reaches Worker.postEvent through handleEvent, which signs the event and sends it
        // or saves it.
        android.os.Message message = android.os.Message.obtain();
        message.what = 5;
        message.obj = event;
        this.dispatcher.send(message);
    }

    /**
     * 获取客户端的事件和页面存取对象
     */
    protected TrackStorage getStore(Context context) {
        return TrackStorage.getInstance(context);
    }

    /**
     * 消息处理器，用于与线程通讯
     */
    class Dispatcher {

        /**
         * Runs inside the AnalyticsManager constructor and sets the outer workHandler, which every
         * later send depends on.
         */
        public Dispatcher() {
            AnalyticsManager.this.workHandler = this.createWorkHandler();
        }

        /**
         * After the quit message has cleared workHandler, messages are only logged and dropped;
         * holding the lock keeps a send from racing with that clear.
         */
        public void send(android.os.Message msg) {
            synchronized (AnalyticsManager.this.lock) {
                if (AnalyticsManager.this.workHandler == null) {
                    LogUtils.v("work handler is null");
                } else {
                    AnalyticsManager.this.workHandler.sendMessage(msg);
                }

            }
        }

        /**
         * 创建工作线程
         *
         * @return
         */
        protected Handler createWorkHandler() {
            // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
            // Worker is always bound to a live looper.
            HandlerThread thread = new HandlerThread("www.studio.example.AnalyticsWorker", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            return new Worker(thread.getLooper());
        }

        class Worker extends Handler {
            /**
             * Both counts only limit how far flushCounts deletes; a value of zero skips that
             * delete.
             */
            private int pendingEventCount = 0;  //action  计数
            private int pendingPageCount = 0;   //page    计数
            /**
             * Created lazily on the worker thread by the first message, so the store is first
             * opened there rather than on the caller's thread.
             */
            private TrackStorage store = null;  //存储数据库  用于存储  action  pages 在数据库

            public Worker(Looper loop) {
                super(loop);
            }

            /**
             * 用该方法处理，接收到的消息
             * @param msg
             */
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LogUtils.i("");
                if (this.store == null) store = getStore(context);
                switch (msg.what) {
                    case 0:
                        LogUtils.i("JOIN_PAGES");
                        SessionInfo page = (SessionInfo) msg.obj;
                        this.store.insertPageRecord(page);
                        break;
                    case 1:
                        LogUtils.i("JOIN_EVENTS");
                        GameEventReport event = (GameEventReport) msg.obj;
                        this.store.insertEventRecord(event);
                        break;
                    case 3:
                        LogUtils.i("CLEAR_DATA");
                        this.flushCounts();
                        break;
                    case 4:
                        // Quitting the looper and clearing workHandler happen under the same lock
                        // as send, so no message can be posted between the two; the break inside
                        // the block leaves the switch.
                        synchronized (lock) {
                            Looper forQuit;
                            (forQuit = Looper.myLooper()).quit();
                            workHandler = null;
                            break;
                        }
                    // Offline, nothing happens here and the records stay in the store until the
                    // next code 2.
                    case 2:
                        LogUtils.i("POST_DATAS");
                        this.startUpload();
                        break;
                    // Code 5 goes through handleEvent to postEvent, which saves on failure; code 6
                    // goes to uploadEvent, which adds role data and, on failure, re-queues the
                    // event as a stored record.
                    case 5:
                        LogUtils.i("POST_DATA");
                        GameEventReport requestInfo1 = (GameEventReport) msg.obj;
                        this.handleEvent(requestInfo1);
                        break;
                    case 6:
                        LogUtils.i("POST_DATA");
                        GameEventReport requestInfo2 = (GameEventReport) msg.obj;
                        this.uploadEvent(requestInfo2);
                        break;
                    case 7:
                        LogUtils.i("POST_PAGE_TIME");
                        SessionInfo requestInfo3 = (SessionInfo) msg.obj;
                        this.uploadPage(requestInfo3);
                        break;
                    case 8:
                        LogUtils.i("POST_CUSTOMIZE_EVENT");
                        String data = (String) msg.obj;
                        this.postCustomizeEvent(data, msg.arg1);
                        break;
                    case 9:
                        LogUtils.i("POST_SP_CUSTOMIZE_EVENT");
                        this.postSpCustomizeEvents();
                        break;
                    case 10:
                        Log.i("LogUtils", "SAVE_EVENT");
                        try {
                            // Unpacks the JSON built by the public saveEvent; any cast or parse
                            // error is logged and the message is dropped.
                            JSONObject obj = (JSONObject) msg.obj;
                            String url = obj.optString("url");
                            String body = obj.optString("body");
                            String token = obj.optString("token");
                            this.saveEvent(url, body, token);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.w("LogUtils", "save event fail", e);
                        }
                        break;
                }

            }

            private void postSpCustomizeEvents() {
                // Each array element is a complete event body that carries its own access_token;
                // an element is removed from preferences only after its own send succeeds, so
                // failed ones stay for the next replay.
                String data1 = PrefsUtils.getString(context, "customize_event");
                if (!TextUtils.isEmpty(data1)) {
                    try {
                        JSONArray array = new JSONArray(data1);

                        for (int i = 0; i < array.length(); ++i) {
                            try {
                                // A non-object element gives null here; the following optString
                                // then throws, which the per-element catch absorbs so the loop
                                // goes on.
                                JSONObject object = array.optJSONObject(i);
                                String token = object.optString("access_token");
                                // Connectivity is checked again for each element; while offline,
                                // elements are skipped and left stored.
                                boolean isConnected = HttpClient.getInstance(context).isNetworkAvailable();
                                if (isConnected) {  //判断用户网络条件
                                    HttpCallback callback = new HttpCallback() {  //回调处理
                                        @Override
                                        public void onSuccess(String response) {
                                            Log.i("LogUtils", "Post sp customize event success");
                                            // Only the element that was sent is removed from the
                                            // stored array.
                                            Worker.this.removeStoredEvent("customize_event", object.toString());
                                        }

                                        @Override
                                        public void onFailure(String error, int code) {
                                            Log.i("LogUtils", "Post sp customize event fail");
                                        }
                                    };
                                    String url = "https://api.sample.example/v2/events";
                                    this.sendRequest(url, object.toString(), callback, token);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // This is the same replay as above, but for ad events, which are sent to the ad
                // endpoint.
                String data2 = PrefsUtils.getString(context, "ad_customize_event");
                if (!TextUtils.isEmpty(data2)) {
                    try {
                        JSONArray array = new JSONArray(data2);

                        for (int i = 0; i < array.length(); ++i) {
                            try {
                                JSONObject object = array.optJSONObject(i);
                                String token = object.optString("access_token");
                                boolean isConnected = HttpClient.getInstance(context).isNetworkAvailable();
                                if (isConnected) {
                                    HttpCallback callback = new HttpCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            Log.i("LogUtils", "Post sp ad customize event success");
                                            Worker.this.removeStoredEvent("ad_customize_event", object.toString());
                                        }

                                        @Override
                                        public void onFailure(String error, int code) {
                                            Log.i("LogUtils", "Post sp ad customize event fail");
                                        }
                                    };
                                    String url = this.getAdEndpoint();
                                    this.sendRequest(url, object.toString(), callback, token);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            /**
             * Re-reads the current stored value inside the lock, so two success callbacks that
             * finish close together each remove their own element from the latest array, not from
             * the snapshot taken when sending.
             */
            private void removeStoredEvent(String key, String item) {
                synchronized (lock) {
                    String stored = PrefsUtils.getString(context, key);
                    if (TextUtils.isEmpty(stored)) return;
                    try {
                        JSONArray array = new JSONArray(stored);
                        JSONArray rest = new JSONArray();
                        boolean removed = false;
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject o = array.optJSONObject(i);
                            // Only the first element whose text matches is dropped, so for stored
                            // [A,B,A], removing A leaves [B,A].
                            if (!removed && o != null && item.equals(o.toString())) {
                                removed = true;
                                continue;
                            }
                            rest.put(array.opt(i));
                        }
                        // When nothing is left, the key is set to an empty string, which
                        // postSpCustomizeEvents treats as "nothing stored".
                        PrefsUtils.putString(context, key, rest.length() == 0 ? "" : rest.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * 发送客制化事件
             *
             * @param data
             * @param adv  是否为广告事件
             */
            private void postCustomizeEvent(String data, int adv) {
                String endpoint;
                // Only adv 1 selects the ad endpoint; 0, 2 or any other value uses the general
                // one.
                if (adv == 1) {
                    endpoint = this.getAdEndpoint();
                } else {
                    endpoint = "https://api.sample.example/v2/events";
                }

                final String myEndpoint = endpoint;
                final String _data = data;
                // The token is read once, so a retry saved from the callback uses the same token
                // as the first attempt.
                final String token = OAuthManager.getAccountInfo().getAccessToken();
                boolean isConnected = HttpClient.getInstance(context).isNetworkAvailable();
                if (isConnected) {
                    this.sendRequest(endpoint, data, new HttpCallback() {
                        @Override
                        public void onFailureWithCode(String error, int reqCode, int respCode) {
                            // 4xx responses are dropped as unrecoverable; anything else, such as
                            // 503, or a code below 400 such as 0, queues the body through the
                            // outer saveEvent as message 10 for a later retry.
                            if (respCode < 400 || respCode >= 500) {
                                AnalyticsManager.this.saveEvent(myEndpoint + ApiUrls.commonQuery, _data, token);
                            }
                        }

                        @Override
                        public void onSuccess(String respContent) {
                        }
                    }, token);
                } else {
                    this.saveEvent(endpoint + ApiUrls.commonQuery, data, token);
                }
            }

            /**
             * 上传会话时长
             *
             * @param data
             */
            private void uploadPage(SessionInfo data) {
                // The signature is an HMAC-SHA1 keyed with the app key over the app id followed by
                // the topic; for example, app id 123 and topic 45 sign the string "12345". The
                // result is trimmed before it is set.
                data.setSessionDuration(data.getTopic());
                String start = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(data.getTopic());
                String encryptStr = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), start);
                data.setSignature(encryptStr.trim());
                data.setAccountName(OAuthManager.getAccountInfo().getAccountName());
                data.setAccountId(OAuthManager.getAccountInfo().getOpenId());
                data.setEventName("client_session_time");
                final String json = gson.toJson(data);
                final String url = "https://api.sample.example/v2/events";
                boolean isConnected = HttpClient.getInstance(context).isNetworkAvailable();
                if (isConnected) {
                    this.sendRequest(url, json, new HttpCallback() {
                        @Override
                        public void onSuccess(String respContent) {
                        }

                        @Override
                        public void onFailureWithCode(String error, int reqCode, int respCode) {
                            if (respCode < 400 || respCode >= 500) {
                                // The session's source value is used as the bearer token for both
                                // the send and the saved retry.
                                AnalyticsManager.this.saveEvent(url + ApiUrls.commonQuery, json, data.getSource());
                            }
                        }
                    }, data.getSource());
                } else {
                    this.saveEvent(url + ApiUrls.commonQuery, json, data.getSource());
                }
            }

            /**
             * 上传具体事件（服务器id与角色id）
             *
             * @param data
             */
            private void uploadEvent(final GameEventReport data) {
                // The server id is recorded globally in DeviceInfo before the send, even when the
                // device is offline.
                DeviceInfo.setServerId(data.getServerId());
                boolean isConnected = HttpClient.getInstance(context).isNetworkAvailable();
                // Offline, the event is neither sent nor saved here.
                if (isConnected) {
                    data.setTimeFromPrevious(data.getTimeFromPrevious());
                    String start = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(data.getTimeFromPrevious());
                    String encryptStr = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), start);
                    data.setSignature(encryptStr.trim());
                    data.setAccountName(OAuthManager.getAccountInfo().getAccountName());
                    data.setAccountId(OAuthManager.getAccountInfo().getOpenId());
                    data.setRoleId(RoleProvider.getInstance().getCurrentRole().getRoleId());
                    data.setRoleName(RoleProvider.getInstance().getCurrentRole().getRoleName());
                    final String json = gson.toJson(data);
                    String url = "https://api.sample.example/v2/events";
                    this.sendRequest(url, json, new HttpCallback() {
                        @Override
                        public void onSuccess(String respContent) {
                        }

                        @Override
                        public void onFailure(String error, int code) {
                            // A failure re-queues the event through joinEvent as code 1, so it is
                            // stored in TrackStorage for the batch upload.
                            AnalyticsManager.getInstance(context).joinEvent(data);
                        }
                    }, data.getSource());
                }

            }

            /**
             * 处理用户事件（会再次调用postEvent()）
             *
             * @param data
             */
            private void handleEvent(GameEventReport data) {
                // Kept as the code 5 entry point; PostEventTask calls postEvent directly.
                this.postEvent(data);
            }

            /**
             * 上传用户数据
             *
             * @param event
             */
            final void postEvent(final GameEventReport event) {
                // Signed over the app id plus timeFromPrevious; for example, app id 123 and 7 give
                // "1237". Role fields are not filled here, unlike in uploadEvent.
                String start = String.valueOf(DeviceInfo.getAppId()) + String.valueOf(event.getTimeFromPrevious());
                String encryptStr = CryptoUtils.hmacSha1(DeviceInfo.getAppKey(), start);
                event.setSignature(encryptStr.trim());
                event.setAccountName(OAuthManager.getAccountInfo().getAccountName());
                event.setAccountId(OAuthManager.getAccountInfo().getOpenId());
                final String json = gson.toJson(event);
                boolean isConnected = HttpClient.getInstance(context).isNetworkAvailable();  //判断是否连接网络
                if (isConnected) {
                    String url = "https://api.sample.example/v2/events";
                    this.sendRequest(url, json, new HttpCallback() {
                        @Override
                        public void onSuccess(String respContent) {
                        }

                        @Override
                        public void onFailureWithCode(String error, int reqCode, int respCode) {
                            if (respCode < 400 || respCode >= 500) {
                                AnalyticsManager.this.saveEvent(url + ApiUrls.commonQuery, json, event.getSource());
                            }
                        }
                    }, event.getSource());
                } else {
                    // Offline events are stored with the query already appended to the URL, the
                    // same form the failure path stores.
                    this.saveEvent("https://api.sample.example/v2/events" + ApiUrls.commonQuery, json, event.getSource());
                }
            }

            /**
             * 开始上传事件到服务器
             */
            private void startUpload() {
                // Passes the worker handler on so EventUploader can work with this same worker.
                boolean isConnected = HttpClient.getInstance(context).isNetworkAvailable();
                if (isConnected) {
                    EventUploader.startUpload(this.store, context, workHandler);
                }
            }

            /**
             * 处理action 和 page的记录
             */
            private void flushCounts() {
                // Deletes stored events and pages up to the pending counts; a count of zero leaves
                // that table untouched.
                if (this.pendingEventCount > 0) this.store.deleteEventsUpTo(this.pendingEventCount);
                if (this.pendingPageCount > 0) this.store.deletePagesUpTo(this.pendingPageCount);
            }

            /**
             * 发送数据请求
             *
             * @param endpoint
             * @param body
             * @param callback
             * @param token
             */
            private void sendRequest(final String endpoint, final String body, HttpCallback callback, String token) {
                // ApiUrls.commonQuery is always appended here, on top of whatever the endpoint
                // already contains.
                Request2.RequestBuilder builder = new Request2.RequestBuilder(endpoint + ApiUrls.commonQuery);
                Request2 request = builder.addHeader("Authorization", "Bearer " + token)
                        .setBody(body)
                        .build();
                HttpClient.getInstance(context).executePost(request, callback);
            }

            /**
             * 保存数据
             *
             * @param endpoint
             * @param data
             * @param token
             */
            private void saveEvent(String endpoint, String data, String token) {
                // The worker-thread form of saveEvent; empty input is ignored, and storage errors
                // are logged and swallowed.
                if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(data)) return;
                try {
                    JSONObject json = new JSONObject();
                    json.put("url", endpoint);
                    json.put("body", data);
                    // Stored as a JSON string holding url and body, with the token kept beside it.
                    this.store.insertEvent(json.toString(), token);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.w("LogUtils", "save event fail", e);
                }
            }

            /**
             * 获取广告地址
             *
             * @return
             */
            private String getAdEndpoint() {
                // Used for every event flagged as an ad, both live sends and replays of the
                // "ad_customize_event" array.
                return "https://api.sample.example/v4/events/ad";
            }
        }
    }
}
