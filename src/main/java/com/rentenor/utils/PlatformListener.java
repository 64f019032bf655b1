/*
 * Turns platform SDK callbacks into JSON messages for the game, each passed to the inherited
 * SendMessageToUnity under an event name such as OnLogin, OnLogout, OnPay or OnShare. Every reply
 * carries a Result field. Login and account switch use 0 for success, -1 for failure and -2 for
 * cancel, while init, logout, server check, exit, pay and share pass the SDK's own code through.
 * Successful logins and account switches pack the SDK's provider, uid and token into a Base64
 * player_token and add the fixed game and agent ids held in the two fields.
 */
package com.rentenor.utils;

import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台监听器
 *
 */
public class PlatformListener extends ActivityListener {
    /**
     * Fixed values copied into every login and account switch reply as game_id and agent.
     */
    private String GameId = "103";
    private String AgentId = "default";

	protected void onInitResult(int code, String msg) {
		Log.d(TAG, "SDK初始化结果: " + code + "---返回: " + msg);
		try {
			JSONObject object = new JSONObject();
			object.put("Result", code);
			// JSONObject.put with a null value removes the key, so a null msg leaves Message out
			// of the reply.
			object.put("Message", msg);
			SendMessageToUnity("OnSDKInit", object.toString());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	protected void onLoginSuccess(String sdk, String result, String pmc, int fid) {
		String player_id = "";
		// fid is passed through unchanged as channel_id.
		int channel_id = fid;
		String player_token = "";
		String game_id = "";
		String agent="";
		
		String resultStr = "";
		
		try {
			JSONObject json = new JSONObject();
			json.put("provider", pmc);
			json.put("uid", sdk);
			json.put("token", result);
			
			// The inner object is serialized and then Base64-encoded with URL_SAFE and NO_WRAP, so
			// the token is one line that uses '-' and '_' in place of '+' and '/'.
			player_token = Base64.encodeToString(json.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
			player_id = sdk;
			agent = AgentId;
			game_id = GameId;
			
			JSONObject retObj = new JSONObject();
			retObj.put("Result", 0);
			retObj.put("player_id", player_id);
			retObj.put("channel_id", channel_id);
			retObj.put("player_token", player_token);
			retObj.put("agent", agent);
			retObj.put("game_id", game_id);
			
			resultStr = retObj.toString();
		} catch (JSONException e) {
			onLoginFail(e.getMessage());
			e.printStackTrace();
			resultStr = "{}";
		}
		
		Log.d(TAG, "SDK登陆成功: " + player_id);
		SendMessageToUnity("OnLogin", resultStr);
	}

	protected void onLoginFail(String msg) {
		Log.d(TAG, "SDK登陆失败: " + msg);
		try {
			JSONObject object = new JSONObject();
			// Result -1 marks a login failure and -2 a cancel; both go out under the same OnLogin
			// event as a success.
			object.put("Result", -1);
			object.put("Message", msg);
			SendMessageToUnity("OnLogin", object.toString());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	protected void onLoginCancel(String msg) {
		Log.d(TAG, "SDK取消登陆: " + msg);
		try {
			JSONObject object = new JSONObject();
			object.put("Result", -2);
			object.put("Message", msg);
			SendMessageToUnity("OnLogin", object.toString());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	protected void onLogoutResult(int code, String msg){
		Log.d(TAG, "SDK登出结果: " + code + "----返回: " + msg);
		try {
			JSONObject object = new JSONObject();
			object.put("Result", code);
			object.put("Message", msg);
			SendMessageToUnity("OnLogout", object.toString());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	protected void onCheckServerResult(int code, String msg) {
		Log.d(TAG, "SDK检查服务器结果: " + code + "---返回: " + msg);
		try {
			JSONObject object = new JSONObject();
			object.put("Result", code);
			object.put("Message", msg);
			SendMessageToUnity("OnCheckServer", object.toString());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

    protected void onSwitchAccountSuccess(String sdk, String result, String pmc, int fid) {
        String player_id = "";
        int channel_id = fid;
        String player_token = "";
        String game_id = "";
        String agent="";

        String resultStr = "";

        try {
            JSONObject json = new JSONObject();
            json.put("provider", pmc);
            json.put("uid", sdk);
            json.put("token", result);

            player_token = Base64.encodeToString(json.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            player_id = sdk;
            agent = AgentId;
            game_id = GameId;

            JSONObject retObj = new JSONObject();
            retObj.put("Result", 0);
            retObj.put("player_id", player_id);
            retObj.put("channel_id", channel_id);
            retObj.put("player_token", player_token);
            retObj.put("agent", agent);
            retObj.put("game_id", game_id);

            resultStr = retObj.toString();
        } catch (JSONException e) {
            // A JSON failure here is reported through onLoginFail, which sends OnLogin rather than
            // OnSwitchAccount, before the empty object goes out as OnSwitchAccount.
            onLoginFail(e.getMessage());
            e.printStackTrace();
            resultStr = "{}";
        }

        Log.d(TAG, "SDK: 切换账号成功");
        SendMessageToUnity("OnSwitchAccount", resultStr);
    }

    protected void onSwitchAccountFail(String msg) {
        Log.d(TAG, "SDK切换账号失败: " + msg);
        try {
            JSONObject object = new JSONObject();
            object.put("Result", -1);
            object.put("Message", msg);
            SendMessageToUnity("OnSwitchAccount", object.toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    protected void onSwitchAccountCancel() {
        Log.d(TAG, "SDK取消切换账号: 取消切换账号");
        try {
            JSONObject object = new JSONObject();
            object.put("Result", -2);
            // The SDK gives no message for a cancelled switch, so a fixed text is sent with Result
            // -2.
            object.put("Message", "取消切换账号");
            SendMessageToUnity("OnSwitchAccount", object.toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

	protected void onExitResult(int code, String msg) {
		Log.d(TAG, "SDK退出结果: " + code + "----返回: " + msg);
		try {
			JSONObject object = new JSONObject();
			object.put("Result", code);
			object.put("Message", msg);
			SendMessageToUnity("OnExit", object.toString());
            // The activity is finished only after OnExit has been sent; if building the message
            // throws, finish is skipped.
            mainActivity.finish();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

    protected void OnPayResult(int code, String sdkOrderID, String cpOrderID, String extrasParams,String msg) {
        String resultStr = "";
        try {
            JSONObject object = new JSONObject();
            object.put("Result", code);
            object.put("sdkOrderID", sdkOrderID);
            object.put("cpOrderID", cpOrderID);
            object.put("extrasParams", extrasParams);
            object.put("msg", msg);

            resultStr = object.toString();

            Log.d(TAG, "SDK支付结果: " + code + "----返回: " + resultStr);

            SendMessageToUnity("OnPay", resultStr);
        } catch (Exception e) {
            // A failure here is only printed, so no OnPay message is sent.
            e.printStackTrace();
        }
    }

	protected void onCloseUI(String code, String msg) {
		Log.d(TAG, "SDK关闭UI: " + msg);
		try {
			JSONObject object = new JSONObject();
			// code is a String here, so Result arrives as a JSON string rather than the number
			// used by the other events.
			object.put("Result", code);
			object.put("Message", msg);
			SendMessageToUnity("OnCloseUI", object.toString());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}


	protected void onShareResult(int code, String plat, String msg) {
        try {
            JSONObject result = new JSONObject();
            result.put("Result", code);
            // The share reply adds the platform name alongside Result and Message.
            result.put("platform", plat);
            result.put("Message", msg);

            String res = result.toString();

            Log.d(TAG, "分享结果为: " + code + "返回结果: " + res);

            SendMessageToUnity("OnShare", res);

        } catch (JSONException e) {
            Log.e(TAG, "出现异常: " + e.getLocalizedMessage());
        }
    }
}
