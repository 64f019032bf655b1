/*
 * Maps an event id to the public fields of GameEventReport whose Spans annotation holds a Span
 * starting at that id, pairing each field with that span's end value. The lists are built by
 * reflection on the first request for an id and cached in a static map shared by every instance.
 */
package com.evlato.sdk.event;

import com.evlato.sdk.k.annotation.Span;
import com.evlato.sdk.k.annotation.Spans;
import com.evlato.sdk.event.model.GameEventReport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventRegistry {
    /**
     * This is a concurrent map, but get and put are separate steps, so two threads that miss
     * together may each scan; both build equal lists, and the later put wins.
     */
    private static final Map<Integer, List<FieldEntry>> handlersByEvent = new ConcurrentHashMap();

    List<FieldEntry> getHandlers(int eventID) {
        Map eventHandlers = handlersByEvent;
        List handlersInit = (List) eventHandlers.get(eventID);
        if (handlersInit != null) {
            return handlersInit;
        } else {
            // If the scan throws because nothing matched, nothing is cached, so every later call
            // for that id scans and throws again.
            handlersInit = scanEvents(eventID);
            eventHandlers.put(eventID, handlersInit);
            return handlersInit;
        }
    }

    /**
     * 查找注解中包含该事件id的字段，排序后返回
     */
    private List<FieldEntry> scanEvents(int eventID) {
        List handlers = new ArrayList();
        Field[] fields;
        // getFields returns public fields only, including inherited ones, so non-public fields are
        // never matched.
        int fieldCount = (fields = GameEventReport.class.getFields()).length;
        for (int fieldIndex = 0; fieldIndex < fieldCount; ++fieldIndex) {
            Field field = fields[fieldIndex];

            try {
                Spans annotation = field.getAnnotation(Spans.class);
                if (annotation != null) {
                    Span[] spans = annotation.value();
                    if (!this.isEmpty(spans)) {
                        int spanCount = spans.length;

                        for (int spanIndex = 0; spanIndex < spanCount; ++spanIndex) {
                            Span span = spans[spanIndex];
                            // Only the first span per field that starts at this id is used; the
                            // break skips any others on the same field.
                            if (span.start() == eventID) {
                                handlers.add(new FieldEntry(span.end(), field));
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (this.isEmpty(handlers)) {
            throw new RuntimeException("no event Exception");
        } else {
            // The entries are sorted by FieldEntry's own comparison, which is the order callers
            // receive.
            Collections.sort(handlers);
            return handlers;
        }
    }

    private boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    private boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
