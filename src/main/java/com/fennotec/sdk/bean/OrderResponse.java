/*
 * Order-creation response whose payload type is the nested Data class, which holds the order_id
 * string from the JSON.
 */
package com.fennotec.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 下单响应
 */

public class OrderResponse extends BaseResponse<OrderResponse.Data> {

    public class Data {
        @SerializedName("order_id")
        private String mOrderId;

        public void setOrderId(String orderId) {
            mOrderId = orderId;
        }

        public String getOrderId() {
            return mOrderId;
        }
    }

}
