/*
 * Declares a single run method for queued work; PostEventTask implements it.
 */
package com.evlato.sdk.event;

public interface Task2 {
    public void run();
}
