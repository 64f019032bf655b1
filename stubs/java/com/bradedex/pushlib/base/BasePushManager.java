// Stand-in for the push module's base manager (outside code, not served here).
package com.bradedex.pushlib.base;

public class BasePushManager {
    public interface OnRegisterPushListener {
        void onRegisterSuccess(Object object);

        void onRegisterFail(int code, String e);
    }
}
