/*
 * A single callback that passes one string, named json, to its implementer.
 */
package com.braletor.engine_common.listener;

public interface IHotUpdateLoadListener {
    void getHotUpdateConfigCallBack(String json);
}
