/*
 * Result callback pair: onCompleted gets the response string, onError an error-code string.
 */
package com.bradedex.track.Listener;

public abstract interface IGameFriendsListener{

    public void onCompleted(String responeObject);

    public void onError(String errorCode);
}
