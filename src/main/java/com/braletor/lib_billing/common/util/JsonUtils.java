/*
 * Builds and reads JSON through org.json. An instance wraps one JSONObject: a constructor makes it
 * empty or parses it from text, the chainable to...Json methods add keys and return the same
 * instance, and toString renders it. The static fromJson and toJson convert between JSON and
 * objects by reflection over public fields carrying Gson's @SerializedName, though Gson itself is
 * never called. Each method catches and prints its exceptions, so callers get partial or default
 * output rather than an error.
 */
package com.braletor.lib_billing.common.util;

import android.util.Log;

import com.braletor.lib_billing.common.bean.Order;
import com.google.gson.annotations.SerializedName;
import com.braletor.lib_billing.common.bean.UserInfo;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private JSONObject mJsonObject;

    public JsonUtils() {
        mJsonObject = new JSONObject();
    }

    public JsonUtils(String jsonStr) {
        // If the text does not parse, mJsonObject stays null. After that, toJson(key, obj) starts
        // a fresh object, toPlatformJson and toPayInfoJson only log, toPayResultJson hits a null
        // pointer that its catch prints, and toString returns an empty string.
        try {
            mJsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JsonUtils toJson(String key, Object obj) {
        try {
            if (null == mJsonObject) {
                mJsonObject = new JSONObject();
            }
            // put replaces any earlier value under the same key. Returning this lets calls chain:
            // new JsonUtils().toJson("a", 1).toJson("b", 2) renders {"a":1,"b":2}.
            mJsonObject.put(key, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonUtils toPlatformJson(UserInfo user) {
        try {
            if (null == mJsonObject) {
                Log.i("LogUtils", "Please initialize toBaseJson");
            } else {
                JSONObject object = new JSONObject();
                // A null user or null extra string yields an empty nested object. Text that is not
                // a JSON object throws, and the catch leaves platform_login_info unwritten.
                if (null != user && null != user.getExtraStr()) {
                    object = new JSONObject(user.getExtraStr());
                }
                mJsonObject.put(Constant.FIELD.PLATFORM_LOGIN_INFO, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * 转换为支付字符串
     *
     * @param order 订单信息
     */
    public JsonUtils toPayInfoJson(Order order) {
        try {
            if (null == mJsonObject) {
                Log.i("LogUtils", "Please initialize toBaseJson");
            } else {
                // A null order fails at this first put, so nothing is added; a failure partway
                // keeps the keys already put.
                mJsonObject.put(Constant.FIELD.IAP_ID, order.getIapId());
                mJsonObject.put(Constant.FIELD.CP_ORDER_ID, order.getCpOrderId());
                mJsonObject.put("extra_params", order.getExtraParams());
                mJsonObject.put("real_currency_amount", order.getRealCurrencyAmount());
                mJsonObject.put("real_currency_type", order.getRealCurrencyType());
                mJsonObject.put("server_id", order.getServerId());
                mJsonObject.put("role_id", order.getRoleId());
                mJsonObject.put("cp_open_id", order.getCpOpenId());
                mJsonObject.put("role_name", order.getRoleName());
                mJsonObject.put("role_level", order.getRoleLevel());
                mJsonObject.put("vip_level", order.getVipLevel());
                mJsonObject.put("payment_type", order.getPaymentType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 转换支付回调参数
     *
     * @param msg           回调信息
     * @param state         回调状态
     */
    public JsonUtils toPayResultJson(String msg, int state, String orderId, String orderNo) {
        try {
            // Writes over earlier values under these four keys, so a second call replaces the
            // first result.
            mJsonObject.put(Constant.FIELD.CODE, state);
            mJsonObject.put(Constant.FIELD.MESSAGE, msg);
            mJsonObject.put("platform_order_id", orderNo);
            mJsonObject.put(Constant.FIELD.ORDER_ID, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        String jsonStr = "";
        try {
            if (null != mJsonObject) {
                jsonStr = mJsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 解包Json
     *
     * @param jsonStr json字符串
     * @param cls     字符串对于的类
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        T ins = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // cls needs an accessible no-argument constructor. getFields lists public fields only,
            // inherited ones included, so non-public fields are never filled.
            ins = cls.newInstance();
            for (Field field : cls.getFields()) {
                SerializedName name = field.getAnnotation(SerializedName.class);
                if (name != null) {
                    field.setAccessible(true);
                    Object object = jsonObject.opt(name.value().toString());
                    if (object != null) {
                        // A nested object is stored as its JSON text, so the target field must
                        // accept a String. A type mismatch throws out of the loop and leaves later
                        // fields unset, but the instance is still returned; null comes back only
                        // when parsing or instantiation fails.
                        if (object instanceof JSONObject) {
                            object = object.toString();
                        }
                        field.set(ins, object);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("LogUtils", "JsonUtils--fromJson fail : " + e.getCause());
            e.printStackTrace();
        }
        return ins;
    }

    /**
     * 打包json
     *
     * @param obj 实体类
     */
    public static String toJson(Object obj) {
        String json = "{}";
        try {
            JSONObject jsonObject = new JSONObject();
            for (Field i : obj.getClass().getFields()) {
                SerializedName name = i.getAnnotation(SerializedName.class);
                // Fields whose value is null are left out of the output.
                if (name != null && i.get(obj) != null) {
                    String key = name.value().toString();
                    Object value = i.get(obj);
                    // platform_login_info is held as text on the object, so it is parsed back into
                    // a nested object, the reverse of fromJson; if the text does not parse, the
                    // raw string is written instead.
                    if (Constant.FIELD.PLATFORM_LOGIN_INFO.equals(key)) {
                        try {
                            value = new JSONObject(value.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    jsonObject.put(key, value);
                }
            }
            // toString(1) indents each nested level by one space; a failure before this point
            // leaves json as "{}".
            json = jsonObject.toString(1);
        } catch (Exception e) {
            Log.i("LogUtils", "JsonUtils--toJson fail : " + e.getCause());
            e.printStackTrace();
        }
        return json;
    }
}
