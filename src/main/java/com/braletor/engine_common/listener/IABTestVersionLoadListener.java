/*
 * A single-method callback that hands its implementer one string, named json.
 */
package com.braletor.engine_common.listener;

public interface IABTestVersionLoadListener {
    void getABTestVersionCallBack(String json);
}
