/*
 * Application subclass with no members, so the platform's default Application behaviour applies.
 */
package com.braletor.main;

import android.app.Application;

public class PlatformApplication extends Application {

}
