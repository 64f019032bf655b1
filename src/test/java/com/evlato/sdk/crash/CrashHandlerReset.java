package com.evlato.sdk.crash;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Registered with surefire: after each test, the JVM's default uncaught-exception handler goes back
 * to none. The SDK's CrashHandler, installed by a test that starts the SDK, ends the process; a
 * worker thread left over from that test must not end the run in a later test.
 */
public class CrashHandlerReset extends RunListener {
    @Override
    public void testFinished(Description description) {
        // null removes the default handler, so an uncaught exception on a leftover thread no
        // longer reaches CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
