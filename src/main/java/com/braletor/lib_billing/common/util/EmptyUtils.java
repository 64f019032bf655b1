/*
 * Answers whether a value is null or empty. checkObject tests the object in turn as a string,
 * array, collection, map or Android sparse array; checkText does the same for String alone; the
 * two-argument checkNullBack logs its message under Constant.TAG when checkObject reports empty.
 */
package com.braletor.lib_billing.common.util;

import android.os.Build;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {
    /**
     * 通过过各种办法来检查数据是否为空
     */

    public static boolean checkObject(Object obj) {
        if (obj == null) return true;

        // Only the length counts, so " " is not empty.
        if (obj instanceof CharSequence && obj.toString().length() == 0) return true;

        // Array.getLength also handles primitive arrays, so new int[0] counts as empty.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) return true;

        if (obj instanceof Collection && ((Collection<?>) obj).isEmpty()) return true;

        if (obj instanceof Map && ((Map<?, ?>) obj).isEmpty()) return true;

        if (obj instanceof SparseArray && ((SparseArray<?>) obj).size() == 0) return true;

        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) return true;

        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) return true;

        // SparseLongArray exists from API 18 and LongSparseArray from API 16; below those levels
        // these checks are skipped, and such an object is reported as non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0)
            return true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && obj instanceof LongSparseArray && ((LongSparseArray<?>) obj).size() == 0)
            return true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && obj instanceof LongSparseArray && ((LongSparseArray<?>) obj).size() == 0)
            return true;

        // Anything else, such as a non-container object, counts as non-empty.
        return false;
    }

    //判断String空
    public static boolean checkText(String str) {
        return str == null || str.length() == 0;
    }

    //检查对象是否为空
    public static void checkNullBack(Object obj) {
        if (checkObject(obj))
            return;
    }

    public static void checkNullBack(Object obj, String info) {
        if (checkObject(obj))
            Log.i(Constant.TAG, info);
    }
}
