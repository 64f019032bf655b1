package com.evlato.sdk.event;

import java.lang.reflect.Field;

/**
 * A report field and its order among an event's fields.
*/
public class FieldEntry implements Comparable {
    Field field;
    Integer order;

    @Override
    public int compareTo(Object other) {
        return this.compareByOrder((FieldEntry)other);
    }

    public FieldEntry(int order, Field field) {
        this.field = field;
        this.order = order;
    }

    public int compareByOrder(FieldEntry other) {
        // Ascending order. This throws if either order is null.
        return this.order.compareTo(other.order);
    }
}
