/*
 * A single callback that receives a token as a string.
 */
package com.braletor.engine_common.listener;

public interface IFireBaseTokenListener {
    void onToken(String data);
}
