/*
 * Declares a friend lookup and several event-logging calls, all void, so friend data can reach the
 * caller only through the passed IGameFriendsListener.
 */
package com.braletor.engine_common.listener;

public interface IFacebook {
    void getFriendList(IGameFriendsListener listener);

    void logEvent(String eventName);
    void logAchievedLevelEvent(String achievedLevel);
    void logCompletedTutorialEvent(String successValue, boolean success);
    void logCreateGroupEvent(String groupId, String groupName, String groupDescription, String createTime);
    void logJoinGroupEvent(String groupId, String groupName, String joinTime);
    void logPurchase(double amount, String currency);
    /**
     * Takes the item count both as a String and as an int, and the paid amount as a double.
     */
    void logPurchasedEvent(String numItemsValue, int numItems, String unlockedLevelValue, String contentDataValue, String contentTypeValue, double paidAmountValue);
}
