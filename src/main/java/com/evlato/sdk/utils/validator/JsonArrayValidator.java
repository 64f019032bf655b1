/*
 * Checks that a value is a JSON array, or a string that parses as one, and that each element is a
 * JSON object. It runs each registered per-key Validator on each element's value for that key. It
 * returns the first problem found, prefixed by a space, with the key name added for key failures.
 */
package com.evlato.sdk.utils.validator;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONArray Validator.
 */
public class JsonArrayValidator implements Validator {

  /**
   * Keys are checked in HashMap order, which is unspecified, so when several keys fail, the one
   * reported may be any of them.
   */
  private Map<String /*key*/, Validator> validatorsByKey;

  /**
   * Add key Validator.
   *
   * @param key underlying check JSONObject key
   * @param validator element Validator
   */
  public void addValidator(final String key, final Validator validator) {
    if (TextUtils.isEmpty(key) || validator == null) {
      return;
    }

    if (validatorsByKey == null) {
      validatorsByKey = new HashMap<>();
    }
    // Adding the same key again replaces its earlier validator.
    validatorsByKey.put(key, validator);
  }

  @Override
  public String validate(final Object object) {
    // With no validators added, anything passes, even null or a value that isn't an array.
    if (validatorsByKey == null) {
      return null;
    }

    if (object == null) {
      return " missing";
    }


    final JSONArray jsonArray = toJsonArray(object);
    if (jsonArray == null) {
      return " not json array";
    }

    for (int i = 0, n = jsonArray.length(); i < n; i++) {
      JSONObject jsonObject = null;
      try {
        jsonObject = jsonArray.getJSONObject(i);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      if (jsonObject == null) {
        return " should contains jsonObject";
      }

      for (final Map.Entry<String, Validator> entry : validatorsByKey.entrySet()) {
        final String key = entry.getKey();
        // A missing key gives null, so the key's validator decides; with a TypeValidator for key
        // id, the element {} yields " id missing".
        final Object value = jsonObject.opt(key);

        final Validator validator = entry.getValue();
        final String result = validator.validate(value);
        if (!TextUtils.isEmpty(result)) {
          return " " + key + result;
        }
      }
    }
    return null;
  }

  private JSONArray toJsonArray(Object object) {
    if (object == null) {
      return null;
    }

    if (object instanceof JSONArray) {
      return (JSONArray) object;
    }

    if (!(object instanceof String)) {
      return null;
    }

    try {
      return new JSONArray((String) object);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

}
