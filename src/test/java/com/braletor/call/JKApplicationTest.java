/*
 * Checks that JKApplication.onCreate, after attachBaseContext with the test application, leaves
 * com.braletor.main.Application holding a context that wraps that application.
 */
package com.braletor.call;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JKApplicationTest {

    @Test
    public void itsCreateReachesThePluginWhichDoesTheApplicationsWorkOnItsContext() {
        Application base = RuntimeEnvironment.getApplication();
        JKApplication application = new JKApplication();
        application.attachBaseContext(base);

        application.onCreate();

        Context initialised = com.braletor.main.Application.getAppContext();
        // assertNotSame plus assertSame on getBaseContext prove the stored context is a wrapper
        // whose base is exactly the attached application.
        assertNotSame(base, initialised);
        assertSame(base, ((ContextWrapper) initialised).getBaseContext());
    }
}
