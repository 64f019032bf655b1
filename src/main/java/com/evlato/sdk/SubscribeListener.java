/*
 * Receives the subscription list string, which Initialization's handler passes on unchanged.
 */
package com.evlato.sdk;

public interface SubscribeListener {

    //订阅商品列表
    void getSubscriptionList(String subscriptionList);
}
