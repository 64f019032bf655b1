// Stand-in for the customer-service SDK (outside code, not served here), a small working
// replacement: it holds a FAQ list and the configured role's tickets in memory, checks its settings
// and answers each request through the listeners with JSON of what it holds. Request types: 1 FAQ
// types, 2 FAQ by type, 3 FAQ by words, 4 FAQ rating, 5 album, 6 album delete, 7 new ticket,
// 8 ticket list, 9 ticket messages, 10 ticket reply. Error codes: 1 not configured, 2 bad
// parameter, 3 not found.
package com.quanorix.android.game.sdk.css;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quanorix.android.game.core.open.exception.ParametersException;
import com.quanorix.android.game.sdk.css.open.listener.OnCustomServiceListener;
import com.quanorix.android.game.sdk.css.open.listener.OnPushMessageListener;
import com.quanorix.android.game.sdk.css.open.parameter.ConfigParameter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JKCssSDK {
    private static final String TAG = "JKCssSDK";
    private static final int NOT_CONFIGURED = 1;
    private static final int BAD_PARAMETER = 2;
    private static final int NOT_FOUND = 3;
    private static final String[] FAQ_TYPES = {"Payment", "Game", "Bug", "Report"};
    private static JKCssSDK instance;

    private final List<OnCustomServiceListener> listeners = new CopyOnWriteArrayList<>();
    private final List<OnPushMessageListener> pushListeners = new CopyOnWriteArrayList<>();
    private final List<JSONObject> faqs = new ArrayList<>();
    private final List<JSONObject> tickets = new ArrayList<>();
    private ConfigParameter config;
    private Context context;

    private JKCssSDK() {
        addFaq(1, "Payment not received", "Purchases are delivered after the store confirms them; restart the game to reload.");
        addFaq(1, "Refund", "Refunds are handled by the store the item was bought from.");
        addFaq(2, "Lost account", "Bind your account to Google or Facebook to restore it on a new device.");
        addFaq(3, "Game crashes", "Update to the latest version and free some storage space.");
        addFaq(4, "Report a player", "Open a ticket of type Report with the player's name.");
    }

    public static synchronized JKCssSDK getInstance() {
        if (instance == null) {
            instance = new JKCssSDK();
        }
        return instance;
    }

    public void addCustomServiceListener(OnCustomServiceListener listener) {
        listeners.add(listener);
    }

    public void addPushMessageListener(OnPushMessageListener listener) {
        pushListeners.add(listener);
    }

    public void setConfig(Activity activity, ConfigParameter parameter) throws ParametersException {
        if (parameter == null || TextUtils.isEmpty(parameter.accessToken) || TextUtils.isEmpty(parameter.appId)
                || TextUtils.isEmpty(parameter.appKey) || TextUtils.isEmpty(parameter.platformId) || TextUtils.isEmpty(parameter.roleId)) {
            throw new ParametersException("accessToken, appId, appKey, platformId and roleId are required");
        }
        config = parameter;
        context = activity.getApplicationContext();
    }

    public void showCss(Activity activity) throws ParametersException {
        if (config == null) {
            throw new ParametersException("setConfig first");
        }
        Log.i(TAG, "showCss role=" + config.roleId + " ui=" + config.useJKCssUI);
    }

    public void getFaqTypeList() {
        if (!configured(1)) return;
        JSONArray list = new JSONArray();
        for (int i = 0; i < FAQ_TYPES.length; i++) {
            list.put(obj("id", i + 1, "name", FAQ_TYPES[i]));
        }
        success(1, obj("list", list));
    }

    public void faqSearchById(int typeId, int page, int size) {
        if (!configured(2)) return;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject faq : faqs) {
            if (faq.optInt("type_id") == typeId) found.add(faq);
        }
        success(2, page(found, page, size));
    }

    public void faqSearchByContent(String words, int page, int size) {
        if (!configured(3)) return;
        if (TextUtils.isEmpty(words)) {
            failure(3, BAD_PARAMETER, "empty search words");
            return;
        }
        String w = words.toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject faq : faqs) {
            if (faq.optString("title").toLowerCase().contains(w) || faq.optString("content").toLowerCase().contains(w)) {
                found.add(faq);
            }
        }
        success(3, page(found, page, size));
    }

    public void faqEvaluate(int faqId, OnCustomServiceListener.FaqEvaluation evaluation) {
        if (!configured(4)) return;
        JSONObject faq = find(faqs, "id", faqId);
        if (faq == null) {
            failure(4, NOT_FOUND, "no faq " + faqId);
            return;
        }
        String key = evaluation == OnCustomServiceListener.FaqEvaluation.USEFUL ? "useful" : "useless";
        put(faq, key, faq.optInt(key) + 1);
        success(4, faq);
    }

    public void openAlbum(Activity activity) {
        if (!configured(5)) return;
        File dir = albumDir();
        JSONArray files = new JSONArray();
        File[] list = dir.listFiles();
        if (list != null) {
            for (File f : list) files.put(f.getAbsolutePath());
        }
        success(5, obj("path", dir.getAbsolutePath(), "files", files));
    }

    public void deleteAlbumWithFile(String path) {
        if (!configured(6)) return;
        File dir = albumDir();
        File target = TextUtils.isEmpty(path) ? dir : new File(path);
        if (!target.getAbsolutePath().startsWith(dir.getAbsolutePath()) || !target.exists()) {
            failure(6, NOT_FOUND, "not in album: " + path);
            return;
        }
        int deleted = 0;
        File[] list = target.isDirectory() ? target.listFiles() : new File[]{target};
        if (list != null) {
            for (File f : list) if (f.isFile() && f.delete()) deleted++;
        }
        success(6, obj("path", target.getAbsolutePath(), "deleted", deleted));
    }

    public void createTicket(OnCustomServiceListener.TicketType type, String content,
                             OnCustomServiceListener.ContactType contactType, String attachmentId) {
        if (!configured(7)) return;
        if (type == null || TextUtils.isEmpty(content)) {
            failure(7, BAD_PARAMETER, "ticket type and content are required");
            return;
        }
        int id = tickets.size() + 1;
        JSONArray messages = new JSONArray();
        messages.put(obj("from", "user", "content", content, "time", System.currentTimeMillis()));
        JSONObject ticket = obj("ticket_id", id, "type", type.name(), "content", content,
                "contact_type", contactType == null ? "" : contactType.name(),
                "attachment", attachmentId == null ? "" : attachmentId, "state", 0,
                "role_id", config.roleId, "server_id", config.serverId);
        put(ticket, "messages", messages);
        tickets.add(ticket);
        success(7, obj("ticket_id", id));
    }

    public void getTicketList(int page, int size) {
        if (!configured(8)) return;
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject t : tickets) {
            if (config.roleId.equals(t.optString("role_id"))) {
                JSONObject copy = obj("ticket_id", t.optInt("ticket_id"), "type", t.optString("type"),
                        "content", t.optString("content"), "state", t.optInt("state"));
                mine.add(copy);
            }
        }
        success(8, page(mine, page, size));
    }

    public void getTicketMsgList(int ticketId, int page, int size) {
        if (!configured(9)) return;
        JSONObject t = ownTicket(ticketId);
        if (t == null) {
            failure(9, NOT_FOUND, "no ticket " + ticketId);
            return;
        }
        JSONArray messages = t.optJSONArray("messages");
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) all.add(messages.optJSONObject(i));
        JSONObject result = page(all, page, size);
        put(result, "ticket_id", ticketId);
        success(9, result);
    }

    public void ticketReply(int ticketId, String content) {
        if (!configured(10)) return;
        JSONObject t = ownTicket(ticketId);
        if (t == null || TextUtils.isEmpty(content)) {
            failure(10, t == null ? NOT_FOUND : BAD_PARAMETER, "no ticket " + ticketId + " or empty content");
            return;
        }
        JSONArray messages = t.optJSONArray("messages");
        messages.put(obj("from", "user", "content", content, "time", System.currentTimeMillis()));
        success(10, obj("ticket_id", ticketId, "msg_count", messages.length()));
    }

    private boolean configured(int type) {
        if (config == null) {
            failure(type, NOT_CONFIGURED, "setConfig first");
            return false;
        }
        return true;
    }

    private JSONObject ownTicket(int ticketId) {
        JSONObject t = find(tickets, "ticket_id", ticketId);
        return t != null && config.roleId.equals(t.optString("role_id")) ? t : null;
    }

    private File albumDir() {
        File dir = new File(context.getFilesDir(), "css_album");
        dir.mkdirs();
        return dir;
    }

    private void addFaq(int typeId, String title, String content) {
        faqs.add(obj("id", faqs.size() + 1, "type_id", typeId, "title", title, "content", content, "useful", 0, "useless", 0));
    }

    private static JSONObject find(List<JSONObject> list, String key, int id) {
        for (JSONObject o : list) {
            if (o.optInt(key) == id) return o;
        }
        return null;
    }

    private static JSONObject page(List<JSONObject> all, int page, int size) {
        JSONArray list = new JSONArray();
        int from = Math.max(page - 1, 0) * Math.max(size, 0);
        for (int i = from; i < all.size() && i < from + size; i++) list.put(all.get(i));
        return obj("page", page, "size", size, "total", all.size(), "list", list);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    private static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void success(int type, JSONObject data) {
        for (OnCustomServiceListener l : listeners) l.onSuccess(type, data.toString());
    }

    private void failure(int type, int code, String message) {
        for (OnCustomServiceListener l : listeners) l.onFailure(type, code, message);
    }
}
