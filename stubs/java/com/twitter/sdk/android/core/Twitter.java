// Stand-in for Twitter Kit's Twitter (not available here): remembers the configuration that
// initialize was given.
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    /** The consumer key, or null before initialize. */
    public static String getConsumerKey() {
        return config == null || config.authConfig == null ? null : config.authConfig.consumerKey;
    }
}
