/*
 * Sends log entries to an Aliyun Log Service web-tracking endpoint and keeps the entries it could
 * not send in JSON-array queues stored through PrefsUtils. Each public entry point wraps its log
 * in an envelope of logStore, topic, source and log. sendJsonToAliyun hands that envelope to post,
 * which calls send on one background thread and appends the entry to the general queue when send
 * fails. reportThirdLoginError only stores its entry. The two flush entry points drain a queue and
 * post every stored entry again.
 */
package com.evlato.sdk;

import android.content.Context;
import android.util.Log;

import com.evlato.sdk.utils.PrefsUtils;
import com.evlato.sdk.utils.StreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 阿里云日志服务(SLS)上报：日志以 web tracking 的形式 POST 到
 * https://{project}.{endpoint}/logstores/{logStore}/track，地址取自 TrackSdkConfig 的
 * endpoint、project、logStore(可由 setAliyunParameters 改写)。发送失败的日志和第三方登录错误日志
 * 存在本地队列中，登录成功后由 sendDBLogs / sendDBThirdLoginLogs 补发。
 */
public class AliyunLogger {
    private static final String TAG = "AliyunLogger";
    private static final String QUEUE_LOGS = "aliyun_logs";
    private static final String QUEUE_THIRD_LOGIN = "aliyun_third_login_logs";

    /**
     * Created on the first getInstance call from TrackSDK.mHostContext. A later change to that
     * field does not reach the existing instance.
     */
    private static AliyunLogger instance;
    /**
     * Copied into each third-login entry when it is reported, so an error keeps the start time
     * that was set at that moment. It stays 0 until setBaseTime is called.
     */
    private static long baseTime;

    /**
     * A single worker thread, so the sends run one at a time in the order they were posted, and
     * the re-queueing after a failure happens off the caller's thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Context context;
    /**
     * endpoint, project and logStore are read from preferences once, here. setAliyunParameters
     * later changes endpoint and project in memory only, and logStore keeps the value read here.
     */
    private String endpoint;
    private String project;
    private String logStore;

    private AliyunLogger(Context context) {
        this.context = context;
        endpoint = PrefsUtils.getString(context, "endpoint");
        project = PrefsUtils.getString(context, "project");
        logStore = PrefsUtils.getString(context, "logStore");
    }

    public static synchronized AliyunLogger getInstance() {
        if (instance == null) {
            instance = new AliyunLogger(TrackSDK.mHostContext);
        }
        return instance;
    }

    /** 改写 AccessKey、project 和 endpoint(区域域名)；空值保留原设置 */
    public static void setAliyunParameters(String accessKey, String projectName, String region) {
        AliyunLogger logger = getInstance();
        if (accessKey != null && !accessKey.isEmpty()) {
            PrefsUtils.putString(logger.context, "AK", accessKey);
        }
        if (projectName != null && !projectName.isEmpty()) {
            logger.project = projectName;
        }
        if (region != null && !region.isEmpty()) {
            logger.endpoint = region;
        }
    }

    /**
     * 发送一条日志：jsonContent 为 JSON 对象时其各字段为日志内容，否则整段作为 content 字段；
     * type 字段为 jsontype。logStore 为空时用设置中的 logStore。
     */
    public static void sendJsonToAliyun(String jsontype, String jsonContent, String logStore, String topic, String source) {
        // For example, jsonContent {"level":3} gives log {"type":jsontype,"level":"3"}, and the
        // text oops gives {"type":jsontype,"content":"oops"}. A "type" key inside the content is
        // put after the jsontype, so its value replaces the jsontype.
        JSONObject log = new JSONObject();
        try {
            log.put("type", jsontype);
            try {
                JSONObject content = new JSONObject(jsonContent);
                for (Iterator<String> keys = content.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    log.put(key, String.valueOf(content.get(key)));
                }
            } catch (JSONException notAnObject) {
                log.put("content", jsonContent);
            }
            // A null logStore, topic or source becomes an empty string. An empty logStore later
            // makes send fall back to the configured store.
            JSONObject entry = new JSONObject()
                    .put("logStore", logStore == null ? "" : logStore)
                    .put("topic", topic == null ? "" : topic)
                    .put("source", source == null ? "" : source)
                    .put("log", log);
            getInstance().post(entry, QUEUE_LOGS);
        } catch (JSONException e) {
            Log.e(TAG, "sendJsonToAliyun", e);
        }
    }

    /** 第三方登录计时的起点(秒) */
    public static void setBaseTime(long time) {
        baseTime = time;
    }

    /** 第三方登录错误：记下事件id、距起点的秒数和内容，登录成功后发送 */
    public static void reportThirdLoginError(int eventId, String json) {
        try {
            JSONObject log = new JSONObject().put("type", "third_login").put("event_id", String.valueOf(eventId))
                    .put("base_time", String.valueOf(baseTime)).put("content", json);
            JSONObject entry = new JSONObject().put("logStore", "").put("topic", "third_login").put("source", "")
                    .put("log", log);
            // The entry is only stored here. It goes out when sendDBThirdLoginLogs runs.
            getInstance().enqueue(QUEUE_THIRD_LOGIN, entry);
        } catch (JSONException e) {
            Log.e(TAG, "reportThirdLoginError", e);
        }
    }

    public static void sendDBLogs() {
        getInstance().flush(QUEUE_LOGS);
    }

    public static void sendDBThirdLoginLogs() {
        getInstance().flush(QUEUE_THIRD_LOGIN);
    }

    /**
     * The queue is removed before anything is sent. Every entry that fails again is appended to
     * the general queue, even when it was drained from the third-login queue.
     */
    private void flush(final String queue) {
        JSONArray entries = drain(queue);
        for (int i = 0; i < entries.length(); i++) {
            post(entries.optJSONObject(i), QUEUE_LOGS);
        }
    }

    private void post(final JSONObject entry, final String failQueue) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!send(entry)) {
                    enqueue(failQueue, entry);
                }
            }
        });
    }

    private boolean send(JSONObject entry) {
        String store = entry.optString("logStore");
        // An entry without its own store uses the logStore read from preferences.
        if (store.isEmpty()) {
            store = logStore;
        }
        // While project, endpoint or the store is missing, every entry counts as failed and is
        // queued again, so entries pile up until the settings are present.
        if (isEmpty(project) || isEmpty(endpoint) || isEmpty(store)) {
            Log.i(TAG, "aliyun log not configured");
            return false;
        }
        HttpURLConnection connection = null;
        try {
            // The request body carries exactly one log, for example
            // {"__topic__":"third_login","__source__":"","__logs__":[{…}]}.
            JSONObject body = new JSONObject()
                    .put("__topic__", entry.optString("topic"))
                    .put("__source__", entry.optString("source"))
                    .put("__logs__", new JSONArray().put(entry.getJSONObject("log")));
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            // endpoint 可带协议，如 https://log.example；日志的地址是 <协议>://<project>.<endpoint 主机>
            String scheme = endpoint.contains("://") ? endpoint.substring(0, endpoint.indexOf("://")) : "https";
            String host = endpoint.contains("://") ? endpoint.substring(endpoint.indexOf("://") + 3) : endpoint;
            URL url = new URL(scheme + "://" + project + "." + host + "/logstores/" + store + "/track");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("x-log-apiversion", "0.6.0");
            // This header is the UTF-8 byte count, not the character count, so each Chinese
            // character adds 3.
            connection.setRequestProperty("x-log-bodyrawsize", String.valueOf(bytes.length));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            // Only 200 counts as success. Any other status, including other 2xx codes, sends the
            // entry back to a queue.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.i(TAG, "aliyun log failed " + code + " " + StreamUtils.readStream(connection.getErrorStream()));
            }
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.i(TAG, "aliyun log failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Synchronized together with drain, so that a read-append-write from the worker thread cannot
     * interleave with a drain from a caller and lose entries.
     */
    private synchronized void enqueue(String queue, JSONObject entry) {
        JSONArray entries = read(queue);
        entries.put(entry);
        PrefsUtils.putString(context, queue, entries.toString());
    }

    /**
     * Reading and removing under the same lock means that an entry appended at the same time is
     * either drained now or left for the next flush.
     */
    private synchronized JSONArray drain(String queue) {
        JSONArray entries = read(queue);
        PrefsUtils.remove(context, queue);
        return entries;
    }

    /**
     * Saved text that cannot be parsed counts as an empty queue, and the next enqueue overwrites
     * it.
     */
    private JSONArray read(String queue) {
        String saved = PrefsUtils.getString(context, queue);
        try {
            return isEmpty(saved) ? new JSONArray() : new JSONArray(saved);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
