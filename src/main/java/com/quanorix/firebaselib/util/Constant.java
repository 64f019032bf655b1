package com.quanorix.firebaselib.util;

/**
 * 常量
 */
public class Constant {
    /** 登录类型的SharedPreferences键 */
    public static final String LOGIN_TYPE = "login_type";
    /** Graph返回的用户id字段 */
    public static final String ID = "id";
}
