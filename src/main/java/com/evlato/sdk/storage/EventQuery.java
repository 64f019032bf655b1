/*
 * Carries the paging bounds for TrackStorage.queryEvents: only events with _id above lastId are
 * read, at most limit of them, in ascending _id order.
 */
package com.evlato.sdk.storage;

/**
 * 查询事件条数据模型 。<b>用于传递查询条数</b>
 */
public class EventQuery {

    /**
     * 上次查询到的ID，只查询大于该ID的事件
     */
    private int lastId;

    /**
     * 本次查询的最大条数
     */
    private int limit;

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
