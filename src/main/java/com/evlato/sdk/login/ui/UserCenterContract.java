package com.evlato.sdk.login.ui;

import com.facebook.login.widget.LoginButton;

/**
 * 登录按钮接口
 */
public interface UserCenterContract {

    /**
     * 标记接口
     */
    interface Marker {
    }

    /**
     * 按钮操作接口
     * 提供按钮的显示、隐藏、启用、禁用等操作
     */
    interface ButtonHost {
        /**
         * 隐藏按钮
         */
        void hideButton();

        /**
         * 显示按钮
         */
        void showButton();

        /**
         * 启用按钮交互
         */
        void enableButtonHost();

        /**
         * 禁用按钮交互
         */
        void disableButtonHost();

        /**
         * 重置按钮状态
         */
        void resetButtonHost();

        /**
         * 获取登录按钮实例
         * @return LoginButton实例
         */
        LoginButton getLoginButton();

        /**
         * 显示加载中，请求期间挡住操作
         */
        void hideView();

        /**
         * 结束加载，恢复界面
         */
        void resetState();
    }
}
