/*
 * A single callback that hands the subscription list to its implementer as one string.
 */
package com.braletor.engine_common.listener;

public interface ISubscribeListener {
    void getSubscriptionList(String json);
}
