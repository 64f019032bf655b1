/*
 * Uploads stored events in the background: startUpload launches an UploadThread, which reads
 * storage ten events at a time and turns each event's stored content into an HTTP request. After
 * sending a page, it blocks on a CountDownLatch until every request in that page has reported back
 * or thirty minutes pass, and then reads the next page. UploadCallback releases the latch and, on
 * success or a 4xx response, deletes the event through the handler.
 */
package com.evlato.sdk.event;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.evlato.sdk.config2.SdkConfig2;
import com.evlato.sdk.network.HttpCallback;
import com.evlato.sdk.network.HttpClient;
import com.evlato.sdk.network.Request2;
import com.evlato.sdk.storage.EventBatch;
import com.evlato.sdk.storage.EventQuery;
import com.evlato.sdk.storage.TrackStorage;

public class EventUploader {

    /**
     * Volatile so a call on any thread sees the latest thread; a new one is started only when none
     * exists or the previous one has finished running.
     */
    private static volatile UploadThread uploadThread;

    public static void startUpload(TrackStorage store, Context context, Handler handler) {
        if (uploadThread == null || !uploadThread.isAlive()) {
            uploadThread = new UploadThread(store, context, handler);
            uploadThread.start();
        }
    }

    private static class UploadThread extends Thread {

        TrackStorage store;
        Context context;
        Handler handler;

        UploadThread(TrackStorage store, Context context, Handler handler) {
            this.store = store;
            this.context = context;
            this.handler = handler;
        }

        @Override
        public void run() {
            uploadEvents();
        }

        /**
         * 按批次读取已存储的事件并逐批发送，直到没有剩余事件。
         */
        void uploadEvents() {
            EventQuery query = new EventQuery();
            query.setLimit(10);
            // The cursor is copied from each batch into the next query, and the loop ends only
            // when a query returns no events.
            int lastId = 0;
            while (true) {
                query.setLastId(lastId);
                EventBatch eventBatch = store.queryEvents(query);
                List<JSONObject> eventList = eventBatch.getEvents();
                if (eventList.isEmpty()) {
                    break;
                }
                lastId = eventBatch.getLastId();
                sendBatch(eventList);
            }
        }

        private void sendBatch(List<JSONObject> all) {
            // Sized to the batch. An unreadable _id, or a failure while building or sending,
            // counts down here; otherwise the callback does. So with ten events of which two fail
            // here, the callbacks supply the other eight.
            CountDownLatch latch = new CountDownLatch(all.size());
            for (JSONObject allItem : all) {
                // Without an id the event cannot be deleted, so it is skipped and left in storage.
                int eventId = 0;
                try {
                    eventId = allItem.getInt("_id");
                } catch (Exception e) {
                    e.printStackTrace();
                    latch.countDown();
                    continue;
                }
                try {
                    JSONObject event = new JSONObject(allItem.getString("event_content"));
                    String token = allItem.getString("token");
                    Request2.RequestBuilder builder = new Request2.RequestBuilder(event.getString("url"))
                            .setMethod(SdkConfig2.postMethod)
                            .setBody(event.getString("body"));
                    // The Bearer header is added only when a non-empty token was stored with the
                    // event.
                    if (!TextUtils.isEmpty(token)) {
                        builder.addHeader("Authorization", "Bearer " + token);
                    }
                    HttpClient.getInstance(context).executePost(builder.build(), new UploadCallback(eventId, store, latch, handler));
                } catch (Exception e) {
                    e.printStackTrace();
                    latch.countDown();
                    //出错时删除该事件。
                    store.deleteEvent(eventId);
                }
            }
            try {
                // Waits up to thirty minutes; on timeout or interrupt the thread moves on to the
                // next page anyway.
                latch.await(30, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static class UploadCallback extends HttpCallback {

        int eventId;
        TrackStorage store;
        CountDownLatch latch;
        Handler handler;

        UploadCallback(int eventId, TrackStorage store, CountDownLatch latch, Handler handler) {
            this.eventId = eventId;
            this.store = store;
            this.latch = latch;
            this.handler = handler;
        }

        @Override
        public void onSuccess(String response) {
            latch.countDown();
            // Deletion is posted to the handler so it runs on the handler's thread rather than the
            // callback's.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    store.deleteEvent(eventId);
                }
            });
        }

        @Override
        public void onFailureWithCode(String response, int statusCode, int responseCode) {
            latch.countDown();
            // Only a responseCode from 400 to 499 deletes the event, e.g. 404; a 500 leaves it
            // stored for a later upload run.
            if (responseCode >= 400 && responseCode < 500) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        store.deleteEvent(eventId);
                    }
                });
            }
        }

    }

}
