/*
 * Holds the topic and source strings of an event, exposed both as public Gson-mapped fields and
 * through read-only getters.
 */
package com.evlato.sdk.event.model;

import com.google.gson.annotations.SerializedName;

public class EventHeader {
    @SerializedName("topic")
    public String topic;

    @SerializedName("source")
    public String source;

    public String getTopic() {
        return topic;
    }

    public String getSource() {
        return source;
    }
}
