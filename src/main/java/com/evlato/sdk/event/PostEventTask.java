/*
 * Posts one GameEventReport through the worker, filtered by upload state: while an upload runs
 * every event is posted, and otherwise only events whose id is in UploadState's list are posted.
 */
package com.evlato.sdk.event;

import com.evlato.sdk.event.model.GameEventReport;

class PostEventTask implements Task2 {
    final AnalyticsManager.Dispatcher.Worker worker;
    final GameEventReport event;

    PostEventTask(AnalyticsManager.Dispatcher.Worker worker, GameEventReport event) {
        this.worker = worker;
        this.event = event;
    }

    @Override
    public void run() {
        if (!UploadState.uploading) {
            // 仅发送id在列表中的事件
            if (UploadState.getInstance().getIds().contains(event.getEventId())) {
                worker.postEvent(event);
            }
        } else {
            worker.postEvent(event);
        }
    }
}
