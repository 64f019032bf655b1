/*
 * A single callback that hands the product list to its implementer as one string.
 */
package com.braletor.engine_common.listener;

public interface IProductQueryListener {
    void getProductList(String json);
}
