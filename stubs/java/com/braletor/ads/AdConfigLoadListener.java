// Stand-in for the ad mediation module's config-load callback (outside code, not served here).
package com.braletor.ads;

public interface AdConfigLoadListener {
    void onSuccess(String msg);

    void onFail(String msg);
}
