/*
 * Fetches the logged-in Facebook user's friends through the Graph API and returns them to an
 * OnGameFriendsListener as JSON text. Both getters build an async my-friends request with the
 * current AccessToken and route the response to handleFriendList. handleFriendList rewrites each
 * friend's id as id_loginType, using the login type stored in preferences, before passing the
 * whole response on. init must have stored a Context first, because that preference read goes
 * through it.
 */
package com.quanorix.firebaselib.event;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.quanorix.firebaselib.util.Constant;
import com.quanorix.firebaselib.util.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：Game Friends Provider
 */

public class GameFriendsProvider {
    /**
     * -1 means no login type is stored. It is read again from preferences on every friend-list
     * response.
     */
    public static int sLoginType=-1;
    private static Context sContext ;

    public interface OnGameFriendsListener {
        void onCompleted(String s);
        void onError(String s);
    }

    public static void init(Context context) {
        Log.d("LogUtils", "GameFriendsProvider--init");
        sContext = context;
    }

    public static void getFriends(OnGameFriendsListener listener) {
        Log.d("LogUtils", "GameFriendsProvider--getFriends");
        try {
            // With no current token, getCurrentAccessToken returns null, so this line throws and
            // the catch reports the error. An empty user id is reported here directly.
            if (AccessToken.getCurrentAccessToken().getUserId().isEmpty()){
                Log.d("LogUtils", "GameFriendsProvider--getFriends fail : user id is null");
                if (listener != null) {
                    listener.onError("get friends fail : user id is null");
                }
                return ;
            }
            GraphRequest r = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
                @Override
                public void onCompleted(JSONArray jsonArray, GraphResponse graphResponse) {
                    Log.d("LogUtils", "GameFriendsProvider--getFriends--onCompleted");
                    handleFriendList(graphResponse, listener);
                }
            });
            Bundle parameters = new Bundle();
            // Asks for up to 5000 friends in one page, with id, name and picture. Further pages
            // are never requested.
            parameters.putString("limit", "5000");
            parameters.putString("fields", "id,name,picture");
            r.setParameters(parameters);
            // The request runs asynchronously, so the listener is called later from the Graph
            // callback, not before this method returns.
            r.executeAsync();
        } catch (Exception e) {
            Log.d("LogUtils", "GameFriendsProvider--getFriends fail : " + e.getCause());
            if (listener != null) {
                listener.onError("get friends fail : "+e.getCause());
            }
            e.printStackTrace();
        }
    }

    public static void getFriendsNoPicture(OnGameFriendsListener listener) {
        Log.d("LogUtils", "GameFriendsProvider--getFriendsNoPicture");
        try {
            if (AccessToken.getCurrentAccessToken().getUserId().isEmpty()){
                Log.d("LogUtils", "GameFriendsProvider--getFriends fail : user id is null");
                if (listener != null) {
                    listener.onError("get friends fail : user id is null");
                }
                return ;
            }

            GraphRequest r = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {

                @Override
                public void onCompleted(JSONArray jsonArray, GraphResponse graphResponse) {
                    Log.d("LogUtils", "GameFriendsProvider--getFriendsNoPicture--onCompleted");
                    handleFriendList(graphResponse, listener);
                }
            });
            Bundle parameters = new Bundle();
            // Only the friends field is requested, so the entries carry no picture data.
            parameters.putString("fields", "friends");
            r.setParameters(parameters);
            r.executeAsync();
        } catch (Exception e) {
            Log.d("LogUtils", "GameFriendsProvider--getFriendsNoPicture fail : " + e.getCause());
            if (listener != null) {
                listener.onError("get friends fail : "+e.getCause());
            }
            e.printStackTrace();
        }
    }

    /**
     * 处理朋友列表
     */
    private static void handleFriendList(GraphResponse graphResponse, OnGameFriendsListener listener) {
        Log.d("LogUtils", "GameFriendsProvider--handleFriendList");
        // A null body or missing "data" array is reported to the listener through onError.
        JSONObject friendObject = graphResponse.getJSONObject();
        JSONArray friendsJsonArray = null;
        if(friendObject != null) {
            friendsJsonArray = friendObject.optJSONArray("data");
        }

        // Read before the data check, but used only when the response has a data array.
        sLoginType = SharedPreferencesUtils.getSpInt(sContext, Constant.LOGIN_TYPE);//未登陆时为-1

        if (friendsJsonArray != null) {
            try {
                // 未登陆
                if(sLoginType == -1) {
                    Log.d("LogUtils", "login type error");
                    if (listener != null) {
                        listener.onError("login type error");
                    }
                    return ;
                }

                JSONObject jsonObject;
                for (int j = 0; j < friendsJsonArray.length(); j++) {
                    jsonObject = friendsJsonArray.getJSONObject(j);
                    //id=id_loginType
                    String fbFriendId = jsonObject.optString(Constant.ID);
                    // For example, friend id 1234 with stored login type 2 becomes 1234_2. The
                    // array is edited in place, so friendObject, which is sent on below, already
                    // carries the new ids.
                    jsonObject.put(Constant.ID, fbFriendId + "_" + sLoginType);
                }

                if (listener != null) {
                    // The whole response object is passed on as text, including any fields next to
                    // data.
                    listener.onCompleted(friendObject.toString());
                }
            } catch (Exception e) {
                Log.i("LogUtils", "GameFriendsProvider--handleFriendList fail : " + e.getCause());
                if (listener != null) {
                    listener.onError("get friend fail : "+e.getCause());
                }
                e.printStackTrace();
            }
        } else {
            Log.d("LogUtils", "GameFriendsProvider--handleFriendList fail : no friend data");
            if (listener != null) {
                listener.onError("get friend fail : no friend data");
            }
        }
    }
}
