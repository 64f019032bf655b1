/*
 * Pairs a timestamp with a count; both are set at construction and stay mutable.
 */
package com.ixtenix.talkingfriends.bradedex;

public class TimedCount {

    public TimedCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

    public long timestamp;

    public int count;

}
