/*
 * A single callback that receives each location result as one string.
 */
package com.braletor.engine_common.listener;

public interface IMapEventListener {
    void onLocation(String result);
}
