/*
 * Keeps analytics events and page records in a local SQLite database named track.db, behind one
 * shared instance. Event reports and session data are turned into JSON by Gson in serializeEvent
 * and serializePage, then written as rows together with a token column. queryEvents reads events
 * back in ascending _id batches, and the delete methods remove rows up to a given id or a single
 * id. The nested DatabaseHelper creates the event and pages tables, and it adds pages when
 * upgrading from schema version 1.
 */
package com.evlato.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.evlato.sdk.event.model.EventRecord;
import com.evlato.sdk.event.model.GameEventReport;
import com.evlato.sdk.event.model.RoleSnapshot;
import com.evlato.sdk.event.model.SessionInfo;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 事件与页面记录的本地数据库存储
 */
public class TrackStorage {

    /**
     * Path of track.db, filled in by the DatabaseHelper constructor, which runs from this class's
     * constructor.
     */
    private File databaseFile;
    /**
     * getWritableDatabase returns the helper's cached database until something closes it; after
     * insertEventRecord or insertPageRecord close it, the next call opens it again.
     */
    private DatabaseHelper database;
    private static TrackStorage instance;
    /**
     * Shared by both serializers; with its default settings, Gson leaves null fields out of the
     * JSON.
     */
    private Gson gson = new Gson();
    private Context context;

    private TrackStorage(Context context) {
        database = new DatabaseHelper(context);
        this.context = context;
    }

    public static TrackStorage getInstance(Context context) {
        // Locking on the class stops two threads from each creating an instance. Only the
        // application context is kept, so the singleton never holds an Activity, and only the
        // first call's context is used.
        synchronized (TrackStorage.class) {
            Context appContext = context.getApplicationContext();
            if (instance == null) {
                instance = new TrackStorage(appContext);
            }
            return instance;
        }
    }

    /**
     * 插入事件
     */
    public void insertEvent(String trackEvent, String source) {
        ContentValues cv = new ContentValues();
        cv.put("event_content", trackEvent);
        // A null or empty source is stored as an empty string, while insertEventRecord stores
        // getSource() unchanged, null included.
        cv.put("token", TextUtils.isEmpty(source) ? "" : source);
        // This connection is left open, like the deletes' and unlike the record inserts', so it can
        // be reused on the next call.
        SQLiteDatabase db = database.getWritableDatabase();
        db.insert("event", null, cv);
    }

    /**
     * 入库事件数据。
     */
    @Deprecated
    public void insertEventRecord(GameEventReport trackEvent) {
        // Serializes the report with serializeEvent, inserts it into the event table, then closes
        // the database.
        SQLiteDatabase db = null;
        ContentValues cv = new ContentValues();
        cv.put("event_content", serializeEvent(trackEvent));
        cv.put("token", trackEvent.getSource());
        db = database.getWritableDatabase();
        db.insert("event", null, cv);
        db.close();
    }

    /**
     * 将事件按照json格式序列化。
     */
    public String serializeEvent(GameEventReport trackEvent) {
        // Copies onto a new EventRecord only the values that are present: boxed numbers when not
        // null, and strings when neither null nor empty. The event time is always copied, so
        // fields left unset stay out of the JSON wherever they are null.
        String json;
        EventRecord record = new EventRecord();
        record.setEventTimeClient(trackEvent.getEventTime());
        // An eventId of 0 or below is not copied.
        if (trackEvent.getEventId() > 0) {
            record.setEventId(trackEvent.getEventId());
        }
        if (!TextUtils.isEmpty(trackEvent.getEventName())) {
            record.setEventName(trackEvent.getEventName());
        }
        if (!TextUtils.isEmpty(trackEvent.getTopic())) {
            // The report's topic is written as the record's eventValue.
            record.setEventValue(trackEvent.getTopic());
        }
        if (trackEvent.getServerId() != null) {
            record.setServerId(trackEvent.getServerId());
        }
        if (!TextUtils.isEmpty(trackEvent.getRoleId())) {
            record.setRoleId(trackEvent.getRoleId());
        }
        if (!TextUtils.isEmpty(trackEvent.getRoleName())) {
            record.setRoleName(trackEvent.getRoleName());
        }
        if (trackEvent.getRoleCreateTime() != null) {
            record.setRoleCreateTime(trackEvent.getRoleCreateTime());
        }
        if (trackEvent.getRoleLevel() != null) {
            record.setRoleLevel(trackEvent.getRoleLevel());
        }
        if (trackEvent.getVipRemain() != null) {
            record.setVipRemain(trackEvent.getVipRemain());
        }
        if (trackEvent.getSvipRemain() != null) {
            record.setSvipRemain(trackEvent.getSvipRemain());
        }
        if (trackEvent.getHistoryRecharge() != null) {
            record.setHistoryRecharge(trackEvent.getHistoryRecharge());
        }
        if (!TextUtils.isEmpty(trackEvent.getCurrencyBalanceInfo())) {
            record.setCurrencyBalanceInfo(trackEvent.getCurrencyBalanceInfo());
        }
        if (trackEvent.getVipType() != null) {
            record.setVipType(trackEvent.getVipType());
        }


        if (trackEvent.getVipLevel() != null) {
            record.setVipLevel(trackEvent.getVipLevel());
        }
        if (trackEvent.getPartyId() != null) {
            record.setPartyId(trackEvent.getPartyId());
        }


        //以下参数为充值事件参数
        if (!TextUtils.isEmpty(trackEvent.getOrderId())) {
            record.setOrderId(trackEvent.getOrderId());
        }
        if (!TextUtils.isEmpty(trackEvent.getPaymentAmount())) {
            record.setPaymentAmount(trackEvent.getPaymentAmount());
        }
        if (trackEvent.getRealCurrencyAmount() != null) {
            record.setRealCurrencyAmount(trackEvent.getRealCurrencyAmount());
        }
        if (!TextUtils.isEmpty(trackEvent.getRealCurrencyType())) {
            record.setRealCurrencyType(trackEvent.getRealCurrencyType());
        }

        if (!TextUtils.isEmpty(trackEvent.getIapId())) {
            record.setIapId(trackEvent.getIapId());
        }
        if (!TextUtils.isEmpty(trackEvent.getPaymentType())) {
            record.setPaymentType(trackEvent.getPaymentType());
        }
        if (trackEvent.getRechargeVirtualCurrencyAmount() != null) {
            record.setRechargeVirtualCurrencyAmount(trackEvent.getRechargeVirtualCurrencyAmount());
        }

        if (trackEvent.getCurrencyAmount() != null) {
            record.setCurrencyAmount(trackEvent.getCurrencyAmount());
        }
        if (trackEvent.getCurrencyType() != null) {
            record.setCurrencyType(trackEvent.getCurrencyType());
        }

        if (!TextUtils.isEmpty(trackEvent.getCurrencyDes())) {
            record.setCurrencyDes(trackEvent.getCurrencyDes());
        }
        if (trackEvent.getCurrencyBalance() != null) {
            record.setCurrencyBalance(trackEvent.getCurrencyBalance());
        }
        if (!TextUtils.isEmpty(trackEvent.getCurrencyReason())) {
            record.setCurrencyReason(trackEvent.getCurrencyReason());
        }
        if (!TextUtils.isEmpty(trackEvent.getGiftCode())) {
            record.setGiftCode(trackEvent.getGiftCode());
        }

        //以下字段为新手引导stepId字段
        if (trackEvent.getStepId() != null) {
            record.setStepId(trackEvent.getStepId());
        }
        if (!TextUtils.isEmpty(trackEvent.getStepName())) {
            record.setStepName(trackEvent.getStepName());
        }
        if (trackEvent.getStepUsedTime() != null) {
            record.setStepUsedTime(trackEvent.getStepUsedTime());
        }
        if (trackEvent.getTimeFromPrevious() != null) {
            record.setTimeFromPrevious(trackEvent.getTimeFromPrevious());
        }
        //以下字段为任务事件对应字段定义
        if (trackEvent.getTaskId() != null) {
            record.setTaskId(trackEvent.getTaskId());
        }
        if (!TextUtils.isEmpty(trackEvent.getTaskName())) {
            record.setTaskName(trackEvent.getTaskName());
        }
        if (trackEvent.getTaskUsedTime() != null) {
            record.setTaskUsedTime(trackEvent.getTaskUsedTime());
        }
        if (trackEvent.getTaskStatus() != null) {
            record.setTaskStatus(trackEvent.getTaskStatus());
        }
        if (trackEvent.getTaskType() != null) {
            record.setTaskType(trackEvent.getTaskType());
        }
        //以下为崩溃事件对应字段
        if (!TextUtils.isEmpty(trackEvent.getCrashLog())) {
            record.setCrashLog(trackEvent.getCrashLog());
        }
        if (!TextUtils.isEmpty(trackEvent.getErrorLog())) {
            record.setErrorLog(trackEvent.getErrorLog());
        }

        //以下为自定义事件参数
        if (trackEvent.getOperationId() != null) {
            record.setOperationId(trackEvent.getOperationId());
        }
        if (!TextUtils.isEmpty(trackEvent.getOperationName())) {
            record.setOperationName(trackEvent.getOperationName());
        }
        json = gson.toJson(record);
        return json;
    }


    /**
     * 插入页面记录
     */
    public void insertPageRecord(SessionInfo trackEvent) {
        ContentValues cv = new ContentValues();
        cv.put("page_content", serializePage(trackEvent));
        // The duration is parsed from the session's topic, so a topic of "45" stores 45, while a
        // null or non-integer topic throws NumberFormatException before any row is written.
        cv.put("page_duration", Integer.valueOf(trackEvent.getTopic()));
        cv.put("token", trackEvent.getSource());
        SQLiteDatabase db = database.getWritableDatabase();
        db.insert("pages", null, cv);
        // Closing here makes the next database call reopen the connection.
        db.close();
    }

    /**
     * 序列化页面记录
     *
     * @return 序列化后的字符串
     */
    public String serializePage(SessionInfo trackEvent) {
        // Builds the page JSON from the event time plus role and VIP details, using the same
        // present-only rule as serializeEvent.
        RoleSnapshot roleSnapshot = new RoleSnapshot();
        // vipLevel is copied even when null, unlike every other field here.
        roleSnapshot.setVipLevel(trackEvent.getVipLevel());

        /* 设置上传额外属性 */
        roleSnapshot.setEventTimeClient(trackEvent.getEventTime());
        if (trackEvent.getServerId() != null) {
            roleSnapshot.setServerId(trackEvent.getServerId());
        }
        if (!TextUtils.isEmpty(trackEvent.getRoleId())) {
            roleSnapshot.setRoleId(trackEvent.getRoleId());
        }
        if (!TextUtils.isEmpty(trackEvent.getRoleName())) {
            roleSnapshot.setRoleName(trackEvent.getRoleName());
        }
        if (trackEvent.getRoleCreateTime() != null) {
            roleSnapshot.setRoleCreateTime(trackEvent.getRoleCreateTime());
        }
        if (trackEvent.getRoleLevel() != null) {
            roleSnapshot.setRoleLevel(trackEvent.getRoleLevel());
        }
        if (trackEvent.getVipRemain() != null) {
            roleSnapshot.setVipRemain(trackEvent.getVipRemain());
        }
        if (trackEvent.getSvipRemain() != null) {
            roleSnapshot.setSvipRemain(trackEvent.getSvipRemain());
        }
        if (trackEvent.getHistoryRecharge() != null) {
            roleSnapshot.setHistoryRecharge(trackEvent.getHistoryRecharge());
        }
        if (!TextUtils.isEmpty(trackEvent.getCurrencyBalanceInfo())) {
            roleSnapshot.setCurrencyBalanceInfo(trackEvent.getCurrencyBalanceInfo());
        }
        if (trackEvent.getVipType() != null) {
            roleSnapshot.setVipType(trackEvent.getVipType());
        }
        return gson.toJson(roleSnapshot);
    }

    /**
     * 删除ID不大于maxId的事件
     */
    public void deleteEventsUpTo(int maxId) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Removes every event whose _id is at or below maxId, such as the lastId of a batch
        // returned by queryEvents.
        db.execSQL("DELETE FROM event WHERE _id<=" + maxId);
    }

    /**
     * 删除ID不大于maxId的页面记录
     */
    public void deletePagesUpTo(int maxId) {
        SQLiteDatabase db = database.getWritableDatabase();
        // Same rule as deleteEventsUpTo, applied to the pages table.
        db.execSQL("DELETE FROM pages WHERE _id<=" + maxId);
    }


    /**
     * json事件数据
     *
     * @param eventQuery 区间配置
     * @return 返回区间内配置数据
     */
    public EventBatch queryEvents(EventQuery eventQuery) {
        SQLiteDatabase db = database.getReadableDatabase();
        // Selects rows with _id above the query's lastId, ordered by _id and capped at limit rows.
        // For example, with lastId 10, limit 3 and rows 11 to 20 stored, it returns rows 11, 12
        // and 13 and sets the batch lastId to 13, which the next query passes in to continue.
        // SQLite treats LIMIT 0 as no rows and a negative limit as no cap.
        Cursor cursor = db.query("event", null, "_id > ?",
                new String[]{String.valueOf(eventQuery.getLastId())}, null, null,
                "_id", String.valueOf(eventQuery.getLimit()));
        List<JSONObject> arr = new ArrayList<>();
        EventBatch orderBatch = new EventBatch();
        // The list is attached before either early return, so the caller always gets a non-null
        // list, which is empty when nothing matches.
        orderBatch.setEvents(arr);

        if (cursor.getCount() == 0) {
            cursor.close();
            return orderBatch;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return orderBatch;
        }

        int idColumn = cursor.getColumnIndex("_id");
        int eventColumn = cursor.getColumnIndex("event_content");
        int tokenColumn = cursor.getColumnIndex("token");
        // Tracks the id of the latest row read; because rows arrive in ascending order, it ends up
        // as the largest id in the batch.
        int id = 0;

        do {
            try {
                JSONObject obj = new JSONObject();
                id = cursor.getInt(idColumn);
                obj.put("_id", id);
                obj.put("event_content", cursor.getString(eventColumn));
                obj.put("token", cursor.getString(tokenColumn));
                arr.add(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (cursor.moveToNext());

        cursor.close();

        // When no row was added, lastId is never set and stays at its default of 0.
        if (arr.isEmpty())
            return orderBatch;

        orderBatch.setLastId(id);

        return orderBatch;
    }

    /**
     * 删除当前数据
     *
     * @param id 某个ID
     */
    public void deleteEvent(int id) {
        // Ids of 0 or below are ignored, because AUTOINCREMENT ids start at 1; any other id
        // deletes at most one row.
        if (id <= 0) {
            return;
        }
        database.getWritableDatabase().delete("event", "_id = ?", new String[]{String.valueOf(id)});
    }


    /**
     * Opens track.db at schema version 2; the constructor also records the file path in the outer
     * class's databaseFile.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "track.db", null, 2);
            databaseFile = context.getDatabasePath("track.db");
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createEventTable(db);
            createPagesTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only the step from version 1 to 2 is handled, by creating the pages table while the
            // event table keeps its rows; any other version pair leaves the schema unchanged.
            if (oldVersion == 1 && newVersion == 2) {
                createPagesTable(db);
            }
            return;
        }

        private void createEventTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_content STRING NOT NULL, token STRING)");
        }

        private void createPagesTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE pages (_id INTEGER PRIMARY KEY AUTOINCREMENT, page_content STRING NOT NULL, page_duration INTEGER NOT NULL, token STRING)");
        }
    }
}
