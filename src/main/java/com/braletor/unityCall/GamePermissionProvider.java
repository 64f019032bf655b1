/*
 * Supplies fixed permission answers: permission requests are wanted, and a null list means the
 * game adds none.
 */
package com.braletor.unityCall;

import java.util.List;

//不要修改类名和包名,sdk依赖的游戏权限
public class GamePermissionProvider {

//    是否需要sdk的Activity申请权限
//    默认值是true
    public static boolean isNeedPermission() {
        return true;
    }

//    游戏需要额外的权限,返回null则代表没有额外权限
    public static List<String> getNeedPermission() {
        return null;
    }

}
