// Stand-in for the ad mediation module's ad event callback (outside code, not served here).
package com.braletor.ads;

import java.util.Map;

public interface BradedexAdListener {
    void loadSuccess(Map<Object, Object> map);

    void loadFail(Map<Object, Object> map);

    void showSuccess(Map<Object, Object> map);

    void showFail(Map<Object, Object> map);

    void adClosed(Map<Object, Object> map);

    void adClicked(Map<Object, Object> map);

    void showComplete(Map<Object, Object> map);
}
