package com.evlato.sdk.login.ui;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.widget.LoginButton;

/**
 * 登录控制器基础协议
 * 定义登录相关View的接口
 */

public interface LoginViewContract {

    /**
     * 登录View接口
     */
    interface ViewController {
        /**
         * 隐藏登录界面
         */
        void hideView();

        /**
         * 隐藏登录界面
         * @param from 来源标识
         */
        void hideViewAt(int from);

        /**
         * 显示错误信息
         */
        void showError();

        /**
         * 显示错误信息
         * @param code 错误代码
         */
        void showErrorCode(int code);

        /**
         * 清空输入框
         */
        void clearInput();

        /**
         * 设置输入框字符限制
         * @param max 最大字符数
         */
        void setInputLimit(int max);

        /**
         * 启用按钮
         */
        void enableButton();

        /**
         * 设置按钮颜色
         * @param color 颜色值
         */
        void setButtonColor(int color);

        /**
         * 重置登录状态
         */
        void resetState();

        /**
         * 设置登录状态码
         * @param code 状态码
         */
        void setStateCode(int code);

        /**
         * 获取登录按钮
         * @return LoginButton实例
         */
        LoginButton getLoginButton();

        /**
         * 设置登录按钮状态
         * @param state 状态值
         */
        void setLoginButtonState(int state);
    }

    /**
     * 登录Presenter接口：View 把编号动作和页面事件交给 Presenter
     */
    interface EmptyContract {
        /**
         * Every numbered action is routed through handleAction, so implementers override
         * handleAction, not this method, to react to actions.
         */
        default void dispatchAction(int action, Bundle bundle) {
            handleAction(action, bundle);
        }

        /**
         * By default every action is ignored.
         */
        default void handleAction(int action, Bundle bundle) {
        }

        /**
         * All lifecycle and step hooks default to no-ops, so an implementer overrides only the
         * events it uses.
         */
        default void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        default void onLoginStart() {
        }

        default void onStop() {
        }

        default void onLoginReset() {
        }

        default void onLoginEnd() {
        }

        default void nextStep() {
        }

        default void previousStep() {
        }
    }
}
