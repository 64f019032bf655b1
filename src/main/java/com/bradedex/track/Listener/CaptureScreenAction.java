/*
 * One-method callback interface that takes a single path string.
 */
package com.bradedex.track.Listener;

public interface CaptureScreenAction {
    void captureScreen(String path);
}
