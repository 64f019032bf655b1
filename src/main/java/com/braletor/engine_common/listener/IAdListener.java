/*
 * Receives ad load, show, click and close notifications. Every callback carries an untyped
 * Object-to-Object map whose keys are chosen by the caller.
 */
package com.braletor.engine_common.listener;

import java.util.Map;

public interface IAdListener {
    void loadSuccess(Map<Object, Object> args);
    void loadFail(Map<Object, Object> args);

    void showSuccess(Map<Object, Object> args);
    void showComplete(Map<Object, Object> args);
    void showFail(Map<Object, Object> args);

    void adClicked(Map<Object, Object> args);

    void adClosed(Map<Object, Object> args);
}
