/*
 * Holds one batch of stored events read by TrackStorage.queryEvents: each row as a JSONObject with
 * _id, event_content and token, plus the largest _id in the batch, which is 0 when the batch is
 * empty.
 */
package com.evlato.sdk.storage;

import java.util.List;

import org.json.JSONObject;

/**
 * 查询事件条数 。<b>用于保存查询已查询条事件</b>
 */
public class EventBatch {

    /**
     * 本批次最后一条事件的ID
     */
    private int lastId;

    /**
     * 查询的事件列表
     */
    private List<JSONObject> events;


    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public List<JSONObject> getEvents() {
        return events;
    }

    public void setEvents(List<JSONObject> events) {
        this.events = events;
    }
}
