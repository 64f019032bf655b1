/*
 * Endpoint constants: the order and verify URLs join the base, a path and a suffix that
 * PhoneInfo.spliceUrl() supplies once, when the interface is initialized.
 */
package com.fennotec.sdk.api;

import com.fennotec.sdk.utils.PhoneInfo;

public interface Api {

    String BASE_URL = "https://api.payserver.example ";
    String SPLICE_URL = PhoneInfo.spliceUrl();
    String URL_GOOGLE_PAY = BASE_URL + "/v2/create_order" + SPLICE_URL;
    String GOOGLE_PAY_VERIFY = BASE_URL + "/v2/google_pay_verify" + SPLICE_URL;
    //获取商品信息接口
    String URL_GET_GOODSINFO = "https://api.payserver.example /v1/commonServer/getIapConfigData";
}
