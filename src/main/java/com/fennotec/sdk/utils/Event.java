package com.fennotec.sdk.utils;

public interface Event {

    /**
     * 事件名称
     */
    interface NAME {
        //支付请求
        String PAY_REQUEST = "pay_request";//请求支付
        //支付成功
        String PAY_SUCCESS = "pay_success";//支付成功
    }

    /**
     * 事件ID
     */
    interface CODE {


        /**
         * Each code pairs with the NAME constant of the same field name.
         */
        int PAY_REQUEST = 118;//请求支付


        //充值相关
        int PAY_SUCCESS = 115;//支付成功
    }
}
