/*
 * Carries one game role's server, identity, name, level, creation time and VIP level as public
 * fields bound to snake_case JSON keys through Gson's SerializedName; with no constructor logic,
 * unset ints stay 0 and unset strings null.
 */
package com.braletor.lib_billing.common.bean;

import com.google.gson.annotations.SerializedName;

public class RoleInfo {
    /**
     * 服务器id
     */
    @SerializedName("server_id")
    public int server_id;
    /**
     * 角色id
     */
    @SerializedName("role_id")
    public String role_id;
    /**
     * 角色名称
     */
    @SerializedName("role_name")
    public String role_name;
    /**
     * 角色等级
     */
    @SerializedName("role_level")
    public int role_level;
    /**
     * 角色创建时间 时间戳
     */
    @SerializedName("role_create_time")
    public int role_create_time;
    /**
     * vip等级
     */
    @SerializedName("vip_level")
    public int vip_level;

}
