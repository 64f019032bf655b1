/*
 * Callbacks for one ad's life cycle, each naming the mediation that served it; adClosed also
 * reports whether the reward completed.
 */
package com.bradedex.track.Listener;

public interface AdListener {
    void loadSuccess(String mediationName);

    void loadFail(String mediationName);

    void showSuccess(String mediationName,String timePoint);

    void showComplete(String mediationName);

    void showFail(String mediationName);

    void adClicked(String mediationName);

    void adClosed(String mediationName, boolean isCompleteReward);
}
