package com.fennotec.sdk.googlepay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.fennotec.sdk.api.ApiImpl;
import com.braletor.engine_common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayUtil {
    private static final String TAG = "LogUtils";
    /**
     * Kept by init so later methods can rebuild the client with connectService when the connection
     * flag is false.
     */
    private static Context mContext;
    /**
     * Replaced by every connectService call, so later calls go to the newest instance.
     */
    public static BillingClient billingClient;
    static ApiImpl mApi;

    private static final String PRODUCT_ID = "id";
    private static final String PRODUCT_NAME = "name";
    private static final String PRODUCT_PRICE = "price";
    private static final String PRODUCT_TYPE = "type";
    private static final String PRODUCT_CURRENCY = "currency";
    /**
     * Caller-side product type codes; anywhere a code is compared, any value other than "1" is
     * treated as a subscription.
     */
    private static final String PRODUCT_TYPE_INAPP = "1";
    private static final String PRODUCT_TYPE_SUBS = "2";


    private static GoogleConnectionListener mGoogleConnectionListener;
    /**
     * Set only by the connection callbacks, so it stays false until setup finishes asynchronously.
     */
    private static boolean mIsServiceConnected;
    private static GooglePayVerifyListener mGooglePayVerifyListener;
    /**
     * Cache filled by queryProductList and read by buyProduct; init clears it and queryProductList
     * replaces it with a new list.
     */
    private static List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Set by buyProduct and used by launchBillingFlow, which returns without doing anything while
     * it is null.
     */
    private static Activity mActivity;
    /**
     * Counted down once per product type query in QuerySKUThread.
     */
    private static CountDownLatch mCountDownLatch;

    public static void init(Context context) {
        Log.d(TAG, "GooglePayUtil--createHelper");
        mContext = context;
        mApi = ApiImpl.getInstance(mContext);
        // With the cache empty, buyProduct queries the single SKU instead, until queryProductList
        // runs again.
        skuDetailsList.clear();
        connectService(context);
    }

    public static void setGoogleConnectionListener(GoogleConnectionListener listener) {
        mGoogleConnectionListener = listener;
    }

    /**
     * Receives the outcome of every billing flow started by launchBillingFlow on this client.
     */
    private static PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            Log.d(TAG, "onPurchasesUpdated--result:" + result.getResponseCode() + "--msg:" + result.getDebugMessage());


            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    // Purchases in any other state, such as pending, are neither finished nor
                    // reported.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // The obfuscated profile id carries the SKU type set in launchBillingFlow
                        String productType = purchase.getAccountIdentifiers().getObfuscatedProfileId();
                        // An empty profile id counts as in-app, matching the mapping in
                        // sendUnVerifyOrder.
                        if (TextUtils.isEmpty(productType) || productType.equals(BillingClient.SkuType.INAPP)) {
                            consumeProduct(purchase);
                        } else {
                            // An already acknowledged subscription gets no callback here.
                            if (!purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase);
                            }
                        }
                    }

                }
            } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                mGooglePayVerifyListener.onFail(result.getDebugMessage());
            } else {
                mGooglePayVerifyListener.onFail(result.getDebugMessage());
            }
        }
    };

    public static void connectService(Context context) {
        // A new client is built on each call; the builder requires enablePendingPurchases to be
        // set.
        billingClient = BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build();
        // Cleared before the async setup, so calls made in the meantime see the service as
        // disconnected.
        mIsServiceConnected = false;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                int responseCode = result.getResponseCode();
                String msg = result.getDebugMessage();
                Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + msg);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    if (mGoogleConnectionListener != null) {
                        mGoogleConnectionListener.onCallBack(BillingClient.BillingResponseCode.OK, "google service startConnection success");
                    }
                } else {
                    if (mGoogleConnectionListener != null) {
                        mGoogleConnectionListener.onCallBack(responseCode, msg);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
                Log.d(TAG, "connectService fail");

                if (mGoogleConnectionListener != null) {
                    // -10006 is this code's own value for a lost connection, not a
                    // BillingResponseCode.
                    mGoogleConnectionListener.onCallBack(-10006, "google service startConnection faile");
                }

            }
        });
    }

    public static void buyProduct(Activity activity, String productId, String productType, String profileId, String obfuscatedAccountId, Integer price) {

        // When not connected, the purchase is reported as failed and a reconnect is started; the
        // caller has to start the purchase again.
        if (!mIsServiceConnected) {
            LogUtils.i("GooglePayUtil--buyProduct:" + "GooglePay initialize fail ,the location of your google account maybe not supported, check account");
            mGooglePayVerifyListener.onFail("GooglePay initialize fail ,the location of your google account maybe not supported, check account");
            connectService(activity);
            return;
        }

        mActivity = activity;
        // Uses the cache from queryProductList; if productId is not among the cached entries, no
        // flow is started and neither listener method is called.
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            Log.d(TAG, "GooglePayUtil--product exited");

            for (SkuDetails skuDetail : skuDetailsList) {
                if (skuDetail.getSku().equals(productId)) {
                    // Code "1" goes the consume route, anything else the acknowledge route.
                    if (productType.equals(PRODUCT_TYPE_INAPP)) {
                        consumeBeforePurchase(skuDetail, profileId, obfuscatedAccountId);
                    } else {
                        acknowlegeBeforePurchase(skuDetail, profileId, obfuscatedAccountId);
                    }

                }
            }

        } else {
            querySKUDetail(productId, productType, profileId, obfuscatedAccountId);
        }
    }

    /**
     * Queries one SKU and acts on the result without adding it to the shared cache.
     */
    private static void querySKUDetail(String productId, String productType, String profileId, String obfuscatedAccountId) {
        Log.d(TAG, "GooglePayUtil--querySKUDetail");
        // Starts a reconnect; the query below goes to the client that connectService has just
        // built.
        if (!mIsServiceConnected && mContext != null) {
            connectService(mContext);
        }

        String skuType = BillingClient.SkuType.SUBS;
        if (productType.equals(PRODUCT_TYPE_INAPP)) {
            skuType = BillingClient.SkuType.INAPP;
        }
        List<String> skuList = Arrays.asList(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        Log.d(TAG, "GooglePayUtil--querySKUDetail--result:" + billingResult.getResponseCode());

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                for (SkuDetails skuDetail : skuDetailsList) {
                                    if (skuDetail.getSku().equals(productId)) {
                                        if (productType.equals(PRODUCT_TYPE_INAPP)) {
                                            consumeBeforePurchase(skuDetail, profileId, obfuscatedAccountId);
                                        } else {
                                            acknowlegeBeforePurchase(skuDetail, profileId, obfuscatedAccountId);
                                        }

                                    }
                                }
                            } else {
                                // An OK response with no entries means the SKU is unknown for this
                                // type.
                                mGooglePayVerifyListener.onFail("product does not exist");
                            }

                        } else {
                            mGooglePayVerifyListener.onFail(billingResult.getDebugMessage());
                        }
                    }
                });
    }

    /**
     * Starts the purchase UI; its result comes back in purchasesListener.
     */
    public static void launchBillingFlow(SkuDetails skuDetails, String obfuscatedAccountId) {

        if (mActivity == null || billingClient == null) {
            return;
        }

        if (!mIsServiceConnected) {
            connectService(mActivity);
        }

        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails).setObfuscatedAccountId(obfuscatedAccountId).setObfuscatedProfileId(skuDetails.getType()).build();
        billingClient.launchBillingFlow(mActivity, purchaseParams);
    }

    /**
     * An owned, unconsumed in-app item cannot be bought again, so it is consumed and reported
     * first and only then is the flow launched; with nothing owned, the flow starts at once.
     */
    public static void consumeBeforePurchase(SkuDetails skuDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        if (!mIsServiceConnected && mContext != null) {
            connectService(mContext);
        }
        // Looks up owned purchases for this SKU, returning the purchase directly rather than
        // through a callback.
        Purchase purchase = queryPurchase(skuDetails.getSku(), BillingClient.SkuType.INAPP);
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            final ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            final ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(final BillingResult billingResult, final String outToken) {
                    Log.i(TAG, "consumeProduct res:" + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The consumed order is reported before the new flow starts; on consume
                        // failure no flow is launched.
                        sendUnVerifyOrder(purchase);
                        launchBillingFlow(skuDetails, obfuscatedAccountId);
                    } else {
                        mGooglePayVerifyListener.onFail("consumeProduct fail");
                    }

                }
            };
            billingClient.consumeAsync(consumeParams, listener);
        } else {
            launchBillingFlow(skuDetails, obfuscatedAccountId);
        }
    }

    /**
     * For a subscription, an acknowledged owned one is reported as existing and an unacknowledged
     * one is acknowledged and reported, without launching a flow; only when none is owned does the
     * flow start.
     */
    public static void acknowlegeBeforePurchase(SkuDetails skuDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        if (!mIsServiceConnected && mContext != null) {
            connectService(mContext);
        }

        Purchase purchase = queryPurchase(skuDetails.getSku(), BillingClient.SkuType.SUBS);
        if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (purchase.isAcknowledged()) {
                mGooglePayVerifyListener.onFail("product already exists");
                return;
            }

            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            Log.i(TAG, "acknowledge pur");
            AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG, "Acknowledge purchase success");
                        sendUnVerifyOrder(purchase);
                    } else {
                        Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + ",\nerrorMsg=" + billingResult.getDebugMessage());
                    }
                }
            };
            billingClient.acknowledgePurchase(params, listener);
        } else {
            launchBillingFlow(skuDetails, obfuscatedAccountId);

        }
    }

    /**
     * Consumes after a 3000 ms delay; new Handler() uses the calling thread's Looper, so the
     * caller must run on a thread that has one.
     */
    private static void consumeProduct(final Purchase purchase) {
        if (!mIsServiceConnected && mContext != null) {
            connectService(mContext);
        }

        Log.i(TAG, "consumeProduct:" + purchase.getPurchaseState());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks the state of the captured Purchase object, not a freshly queried one.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    final ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    final ConsumeResponseListener listener = new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(final BillingResult billingResult, final String outToken) {
                            Log.i(TAG, "consumeProduct res:" + billingResult.getResponseCode());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // Only a successful consume is reported; a failure is logged and
                                // the caller gets no callback.
                                sendUnVerifyOrder(purchase);
                            }

                        }
                    };
                    billingClient.consumeAsync(consumeParams, listener);
                }

            }
        }, 3000);
    }


    /**
     * Returns the last PURCHASED entry whose SKU equals productId, or null on a non-OK result or
     * no match.
     */
    private static Purchase queryPurchase(String productId, String skuType) {
        Purchase.PurchasesResult queryPurchaseResult = billingClient.queryPurchases(skuType);
        Purchase purchase = null;
        List<Purchase> purchases = null;
        if (queryPurchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            purchases = queryPurchaseResult.getPurchasesList();
            if (purchases != null && purchases.size() > 0) {
                for (Purchase pur : purchases) {
                    if (pur.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (pur.getSku().equals(productId)) {
                            purchase = pur;
                        }
                    }

                }
            }
        }
        return purchase;
    }


    /**
     * Consumes each owned in-app purchase through consumeProduct, so each one is reported to the
     * verify listener about three seconds later.
     */
    public static void consumeHistoryPurchases() {
        if (!mIsServiceConnected && mContext != null) {
            connectService(mContext);
        }

        Log.i(TAG, "consumeHistoryPurchases");
        Purchase.PurchasesResult queryPurchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> PurchasesList = null;
        if (queryPurchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PurchasesList = queryPurchaseResult.getPurchasesList();
            if (PurchasesList != null && PurchasesList.size() > 0) {
                for (Purchase purchase : PurchasesList) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        consumeProduct(purchase);
                    }
                }
            }
        }
    }

    /**
     * Acknowledges each owned subscription that is not yet acknowledged, reporting each success
     * through sendUnVerifyOrder.
     */
    public static void acknowledgeHistoryPurchases() {
        if (!mIsServiceConnected && mContext != null) {
            connectService(mContext);
        }
        Log.i(TAG, "acknowledgeHistoryPurchases");
        Purchase.PurchasesResult queryPurchaseResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> PurchasesList = null;
        if (queryPurchaseResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            PurchasesList = queryPurchaseResult.getPurchasesList();
            if (PurchasesList != null && PurchasesList.size() > 0) {
                for (Purchase purchase : PurchasesList) {
                    Log.i(TAG, "acknowledgeHistoryPurchases--purchase:" + purchase.toString());
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }
                }
            }
        }
    }

    private static void acknowledgePurchase(Purchase purchase) {
        String cpOrderId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
        if (TextUtils.isEmpty(cpOrderId)) {
            mGooglePayVerifyListener.onFail("");
        }

        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        Log.i(TAG, "acknowledge pur");
        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                    sendUnVerifyOrder(purchase);
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + ",\nerrorMsg=" + billingResult.getDebugMessage());
                }
            }
        };
        // On success the purchase is reported through sendUnVerifyOrder; on failure it is only
        // logged.
        billingClient.acknowledgePurchase(params, listener);
    }

    /**
     * Builds the verification payload: signature, original purchase JSON and a type code derived
     * from the profile id; for example "subs" gives "2", while empty or "inapp" gives "1". The
     * account id goes to onSuccess as the second argument, and any exception becomes onFail.
     */
    public synchronized static void sendUnVerifyOrder(Purchase purchase) {
        Log.i(TAG, "sendUnVerifyOrder");
        try {
            JSONObject Jdata = new JSONObject();
            Jdata.put(GooglePayVerifyListener.KEY_SIGNATURE, purchase.getSignature());
            Jdata.put(GooglePayVerifyListener.KEY_PURCHASE_DATA, purchase.getOriginalJson());
            String payloadData = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            String productType;
            if (TextUtils.isEmpty(payloadData) || payloadData.equals(BillingClient.SkuType.INAPP)) {
                productType = PRODUCT_TYPE_INAPP;
            } else {
                productType = PRODUCT_TYPE_SUBS;
            }
            Jdata.put(GooglePayVerifyListener.KEY_PRODUCT_TYPE_DATA, productType);
            String OpenID = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            mGooglePayVerifyListener.onSuccess(Jdata.toString(), OpenID);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "GooglePayUtil--onPurchasesUpdated error", e);
            mGooglePayVerifyListener.onFail("notify fail:" + e.getMessage());
        }

    }

    public static void setGooglePayVerifyListener(GooglePayVerifyListener verifyListener) {
        mGooglePayVerifyListener = verifyListener;
    }

    /**
     * Seconds QuerySKUThread waits for every type query before reporting.
     */
    private static int mTimeOut = 15;

    /**
     * Keys are type codes mapped to SKU ids; for example {"1":[a,b],"2":[c]} makes a latch of 2
     * and two queries. An empty map gives a latch of 0, so the thread reports an empty productList
     * at once.
     */
    public static void queryProductList(Map<String, List<String>> skuArray, QueryProductListener queryProductListener) {
        skuDetailsList = new ArrayList<SkuDetails>();
        // The latch has to exist before the thread starts because the query callbacks count it
        // down.
        mCountDownLatch = new CountDownLatch(skuArray.keySet().size());
        new QuerySKUThread(skuArray, queryProductListener).start();
    }

    static class QuerySKUThread extends Thread {
        private Map<String, List<String>> queryList;
        private QueryProductListener listener;

        public QuerySKUThread(final Map<String, List<String>> list, QueryProductListener queryProductListener) {
            queryList = list;
            listener = queryProductListener;

        }

        @Override
        public void run() {
            // One async query is issued per product type; the loop does not wait for replies.
            for (String productType : queryList.keySet()) {
                String skuType = BillingClient.SkuType.SUBS;
                if (productType.equals(PRODUCT_TYPE_INAPP)) {
                    skuType = BillingClient.SkuType.INAPP;
                }
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder().setSkusList(queryList.get(productType)).setType(skuType);
                billingClient.querySkuDetailsAsync(params.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult,
                                                             List<SkuDetails> skuDetailsList) {
                                LogUtils.d("onSkuDetailsResponse:" + billingResult.getResponseCode());
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    LogUtils.d("onSkuDetailsResponse--list:" + skuDetailsList.size());
                                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                                        // Callbacks may run on a different thread from the one
                                        // reading the list, so appends lock on the shared list.
                                        synchronized (GooglePayUtil.skuDetailsList) {
                                            GooglePayUtil.skuDetailsList.addAll(skuDetailsList);
                                        }

                                    }

                                }
                                // Counted down on every response, OK or not, so a failed type does
                                // not hold the wait until the timeout.
                                mCountDownLatch.countDown();

                            }
                        });
            }
            try {
                // Wait for all SKU type queries, at most mTimeOut seconds
                mCountDownLatch.await(mTimeOut, TimeUnit.SECONDS);
                // Runs even after a timeout, reporting whatever entries have arrived by then.
                getProductInfo(listener);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Gets a JSON object with a "productList" array, called on the QuerySKUThread thread rather
     * than the main thread.
     */
    public interface QueryProductListener {
        void onResult(String json);
    }

    /**
     * Turns each cached SkuDetails into id, name, price, type code and currency; for example
     * 1990000 micros becomes a price of 199.
     */
    private static void getProductInfo(QueryProductListener queryProductListener) {

        JSONObject allData = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // With an empty cache the result is {"productList":[]}; the put after the loop writes
            // the same key again.
            if (skuDetailsList == null || skuDetailsList.size() == 0) {
                allData.put("productList", jsonArray);
            }

            if (!skuDetailsList.isEmpty()) {
                synchronized (skuDetailsList) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(PRODUCT_ID, skuDetails.getSku());
                        jsonObject.put(PRODUCT_NAME, skuDetails.getTitle());
                        // Micros to hundredths of the currency unit
                        jsonObject.put(PRODUCT_PRICE, skuDetails.getPriceAmountMicros() / 10000);
                        jsonObject.put(PRODUCT_TYPE, skuDetails.getType().equals(BillingClient.SkuType.INAPP) ? PRODUCT_TYPE_INAPP : PRODUCT_TYPE_SUBS);
                        jsonObject.put(PRODUCT_CURRENCY, skuDetails.getPriceCurrencyCode());
                        jsonArray.put(jsonObject);
                    }
                }

            }
            allData.put("productList", jsonArray);
            queryProductListener.onResult(allData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
