// Stand-in for the Facebook Android SDK's GraphResponse (not available here): the answer of a
// Graph request the stand-in served.
package com.facebook;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;
    private final String error;

    GraphResponse(JSONObject jsonObject, String error) {
        this.jsonObject = jsonObject;
        this.error = error;
    }

    /**
     * This is a String here; the real SDK returns a FacebookRequestError.
     */
    public String getError() {
        return error;
    }

    public String getRawResponse() {
        return jsonObject == null ? null : jsonObject.toString();
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public JSONArray getJSONArray() {
        return jsonObject == null ? null : jsonObject.optJSONArray("data");
    }
}
