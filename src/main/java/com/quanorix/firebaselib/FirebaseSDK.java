/*
 * Initialises the third-party login stack in a fixed order. AssetConfig parses the login config
 * from assets first, so its maps are filled when the Google, Facebook and Twitter login classes
 * initialise; GameFriendsProvider then keeps the Context for friend lookups.
 */
package com.quanorix.firebaselib;

import android.content.Context;
import android.util.Log;

import com.quanorix.firebaselib.config.AssetConfig;
import com.quanorix.firebaselib.event.GameFriendsProvider;
import com.quanorix.firebaselib.login.FacebookLoginer;
import com.quanorix.firebaselib.login.GoogleLoginer;
import com.quanorix.firebaselib.login.TwitterLoginer;

/**
 * 功能：SDK初始化
 */

public class FirebaseSDK {

    /**
     * 初始化
     */
    public static void init(Context context) {
        Log.d("LogUtils", "FirebaseSDK--init");
        //init config
        AssetConfig.init(context);
        //init GoogleLoginer
        GoogleLoginer.init(context);
        //init FacebookLoginer
        FacebookLoginer.init(context);
        //init TwitterLoginer
        TwitterLoginer.init(context);
        //init GameFriendsProvider
        GameFriendsProvider.init(context);
    }

}
