/*
 * Sends game analytics to Facebook App Events through one shared AppEventsLogger created by init
 * from an Activity. Every log method first checks that this logger exists and that
 * FacebookSdk.isInitialized is true. Calls made before either is ready are dropped, most of them
 * with an info log line. Standard event and parameter names come from AppEventsConstants, and the
 * group and player events use custom fb_ keys in a Bundle.
 */
package com.quanorix.firebaselib.event;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * 功能：Facebook 事件跟踪
 */

public class FacebookEvent {
    private static AppEventsLogger sLogger;

    public static void init(Activity activity) {
        Log.d("LogUtils", "FacebookEvent--init");
        // A later init replaces the logger used by every method here.
        sLogger = AppEventsLogger.newLogger(activity);
    }

    /**
     * 玩家事件
     */
    public static void logEvent(String event) {
        Log.d("LogUtils", "FacebookEvent--logEvent");
        if (sLogger != null && FacebookSdk.isInitialized()) {
            sLogger.logEvent(event);
        } else {
            Log.i("LogUtils", "AppEventsLogger No Init");
        }

    }

    /**
     * 购买事件
     *
     * @param orderAmount 价格
     * @param currency    美元=USD
     */
    public static void logPurchase(double orderAmount, String currency) {
        Log.d("LogUtils", "FacebookEvent--logPurchase");
        if (sLogger != null && FacebookSdk.isInitialized()) {
            // BigDecimal.valueOf uses the double's string form, so 0.99 stays 0.99.
            // Currency.getInstance throws IllegalArgumentException for anything that is not an ISO
            // 4217 code, such as "US", so currency must be a code like USD.
            sLogger.logPurchase(BigDecimal.valueOf(orderAmount), Currency.getInstance(currency));
        }
    }

    public static void logCompletedTutorialEvent(String content_id,boolean succ){
        Log.d("LogUtils", "FacebookEvent--logCompletedTutorialEvent");
        if (sLogger == null || FacebookSdk.isInitialized() == false) {
            Log.i("LogUtils", "AppEventsLogger No Init");
            return ;
        }
        Bundle b = new Bundle();
        b.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,content_id);
        // The success flag is sent as the int 1 or 0.
        b.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS,succ?1:0);
        sLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL,b);

    }

    public static void logPurchasedEvent(String mPlayerId,int numItems,String contentType,String contentId, String currency,double orderAmount){
        Log.d("LogUtils", "FacebookEvent--logPurchasedEvent");
        if (sLogger == null || FacebookSdk.isInitialized() == false) {
            Log.i("LogUtils", "AppEventsLogger No Init");
            return ;
        }
        Bundle b = new Bundle();
        b.putString("fb_player_id",mPlayerId);
        b.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS,numItems);
        b.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        b.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,contentId);
        b.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        // The currency is given twice: as the Currency argument, which must be an ISO 4217 code,
        // and as the EVENT_PARAM_CURRENCY string in the bundle.
        sLogger.logPurchase(BigDecimal.valueOf(orderAmount), Currency.getInstance(currency), b);
    }

    public static void logCreateGroupEvent(String mGroupId,String mPlayerId,String mCreateGroupTime,String mGroupType){
        Log.d("LogUtils", "FacebookEvent--logCreateGroupEvent");
        if (sLogger == null || FacebookSdk.isInitialized() == false) {
            Log.i("LogUtils", "AppEventsLogger No Init");
            return ;
        }
        Bundle b = new Bundle();
        // The group id is sent under the key fb_group_name.
        b.putString("fb_group_name",mGroupId);
        b.putString("fb_player_id",mPlayerId);
        b.putString("fb_create_group_time", mCreateGroupTime);
        b.putString("fb_group_type", mGroupType);
        sLogger.logEvent("fb_create_group",b);
    }

    public static void logJoinGroupEvent(String mGroupId,String mPlayerId,String mJoinGroupTime){
        Log.d("LogUtils", "FacebookEvent--logJoinGroupEvent");
        if (sLogger == null || FacebookSdk.isInitialized() == false) {
            Log.i("LogUtils", "AppEventsLogger No Init");
            return ;
        }
        Bundle b = new Bundle();
        b.putString("fb_group_name",mGroupId);
        b.putString("fb_player_id",mPlayerId);
        b.putString("fb_join_group_time", mJoinGroupTime);
        sLogger.logEvent("fb_join_group",b);
    }

    public static void logAchievedLevelEvent(String mLevel){
        Log.d("LogUtils", "FacebookEvent--logAchievedLevelEvent");
        if (sLogger == null || FacebookSdk.isInitialized() == false) {
            Log.i("LogUtils", "AppEventsLogger No Init");
            return ;
        }

        Bundle b = new Bundle();
        // The level is sent as a string parameter with the standard achieved-level event.
        b.putString(AppEventsConstants.EVENT_PARAM_LEVEL,mLevel );
        sLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, b);
    }
}
