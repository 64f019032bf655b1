// Stand-in for the Facebook Android SDK's GraphRequest (not available here): answers /me with the
// signed-in user and /me/friends with the friends the stand-in holds (none unless addFriend is
// called), on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GraphRequest {
    private static final List<JSONObject> FRIENDS = new ArrayList<>();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback,
                         GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    /** Adds a friend of the signed-in user to what /me/friends answers. */
    public static void addFriend(String id, String name) {
        try {
            FRIENDS.add(new JSONObject().put("id", id).put("name", name));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /**
     * Unlike the real SDK, no server is asked. The token is checked here against the current token
     * and its expiry, the e-mail is built from the user id rather than fetched, and friends come
     * only from addFriend.
     */
    private void execute() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        boolean valid = accessToken != null && current != null
                && accessToken.getToken().equals(current.getToken()) && !accessToken.isExpired();
        try {
            if (objectCallback != null) {
                if (!valid) {
                    // The real GraphResponse reports a failure as a FacebookRequestError object;
                    // in this stub getError is a plain string and there is no JSON body.
                    objectCallback.onCompleted(null, new GraphResponse(null, "{OAuthException: invalid access token}"));
                    return;
                }
                List<String> fields = Arrays.asList(parameters.getString("fields", "id,name").split(","));
                JSONObject me = new JSONObject().put("id", accessToken.getUserId());
                if (fields.contains("name")) {
                    me.put("name", accessToken.getUserName());
                }
                if (fields.contains("email")) {
                    me.put("email", accessToken.getUserId() + "@facebook.example");
                }
                objectCallback.onCompleted(me, new GraphResponse(me, null));
            } else {
                if (!valid) {
                    arrayCallback.onCompleted(null, new GraphResponse(null, "{OAuthException: invalid access token}"));
                    return;
                }
                JSONArray data = new JSONArray();
                for (JSONObject friend : FRIENDS) {
                    data.put(new JSONObject(friend.toString()));
                }
                JSONObject body = new JSONObject().put("data", data);
                arrayCallback.onCompleted(data, new GraphResponse(body, null));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
