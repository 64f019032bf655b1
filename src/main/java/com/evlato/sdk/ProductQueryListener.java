package com.evlato.sdk;

/**
 * 商品查询监听器
 */
public interface ProductQueryListener {

    /**
     * 获取商品信息
     * @param productList 商品列表
     */
    void getProductList(String productList);
}
