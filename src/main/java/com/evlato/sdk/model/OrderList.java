/*
 * Holds the list of OrderInfo under orders; it is null until set or deserialized.
 */
package com.evlato.sdk.model;

import java.util.List;

public class OrderList {

    private List<OrderInfo> orders;

    public List<OrderInfo> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderInfo> orders) {
        this.orders = orders;
    }
}
