/*
 * Delivers a result string named friendsJson, or error text on failure.
 */
package com.braletor.engine_common.listener;

public interface IGameFriendsListener {
    void onCompleted(String friendsJson);
    void onError(String error);
}
