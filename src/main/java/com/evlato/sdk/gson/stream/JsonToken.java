package com.evlato.sdk.gson.stream;

/**
 * 图例，语法结构标记：
 * <p>
 * BEGIN_ARRAY - [
 * <p>
 * END_ARRAY - ]
 * <p>
 * NAME - the property name of an object
 * <p>
 * NULL - a JSON null
 */
public enum JsonToken {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes ordinal() and
     * compareTo results.
     */
    BEGIN_ARRAY,
    END_ARRAY,
    BEGIN_OBJECT,
    END_OBJECT,
    NAME,
    STRING,
    NUMBER,
    BOOLEAN,
    NULL,
    END_DOCUMENT
}
