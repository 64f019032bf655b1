/*
 * A lazily created singleton that holds the application context. The order call and the verify
 * call both hand their request and callback to the same NetWorkTools queue, so they differ only by
 * the request passed in.
 */
package com.fennotec.sdk.api;

import android.content.Context;

import com.fennotec.sdk.utils.NetWorkTools;

public class ApiImpl implements Api {

    private Context mContext;
    private static ApiImpl sInstance;

    private ApiImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static ApiImpl getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new ApiImpl(context);
        }
        return sInstance;
    }

    public void onOrder(Request request,Callback callback) {
        NetWorkTools.getSingleCase(mContext).enqueue(request, callback);
    }

    public void googlePayVerify(Request request,Callback callback) {
        NetWorkTools.getSingleCase(mContext).enqueue(request, callback);
    }

}
