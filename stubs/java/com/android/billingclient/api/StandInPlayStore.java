// Stand-in for the Google Play store app behind Play Billing Library 3.x: the products it lists, the
// purchase flow and the purchases the device owns. It answers unpaid: a purchase flow ends
// USER_CANCELED and nothing is owned. Only a test's own call (setPaid, own) makes it answer paid.
// Each product is listed at PRICE_MICROS in USD.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class StandInPlayStore {

    public static final long PRICE_MICROS = 990000L;

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paid;
    private static int tokens;

    private StandInPlayStore() {
    }

    /** Test control: the purchase flows that follow are paid (true) or cancelled (false). */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test control: the device owns a paid, unconsumed purchase, as one left by an earlier session. */
    public static synchronized Purchase own(String sku, String skuType, String obfuscatedAccountId) {
        return add(sku, skuType, obfuscatedAccountId);
    }

    /** Test control: back to unpaid with nothing owned. */
    public static synchronized void reset() {
        paid = false;
        owned.clear();
    }

    /** The signature the store puts on a purchase: Base64 of the SHA-256 of its JSON. */
    private static String sign(String purchaseJson) {
        try {
            // The library's purchases carry an RSA signature made with the app's Play key, while
            // this stub signs with a bare SHA-256 digest, so a check against the app's public key
            // fails for these purchases.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseJson.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase add(String sku, String skuType, String accountId) {
        try {
            String token = "token-" + (++tokens);
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + token);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            json.put("obfuscatedAccountId", accountId);
            json.put("obfuscatedProfileId", skuType);
            json.put("acknowledged", false);
            Purchase purchase = new Purchase(json.toString(), sign(json.toString()));
            owned.add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized List<Purchase> owned(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (skuType.equals(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                list.add(purchase);
            }
        }
        return list;
    }

    private static synchronized Purchase remove(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                owned.remove(purchase);
                return purchase;
            }
        }
        return null;
    }

    private static synchronized boolean acknowledge(String token) {
        Purchase purchase = remove(token);
        if (purchase == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            json.put("acknowledged", true);
            owned.add(new Purchase(json.toString(), sign(json.toString())));
            return true;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Purchase pay(BillingFlowParams params) {
        if (!paid) {
            return null;
        }
        return add(params.skuDetails.getSku(), params.skuDetails.getType(), params.obfuscatedAccountId);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    static final class Client extends BillingClient {
        private static final int ITEM_NOT_OWNED = 8;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener listener;

        Client(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(final BillingClientStateListener stateListener) {
            main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
            final List<SkuDetails> list = new ArrayList<>();
            for (String sku : params.skus) {
                // Every requested SKU is listed at one USD price, whereas the library leaves out
                // SKUs the store does not know.
                list.add(new SkuDetails(sku, params.type, PRICE_MICROS, "USD"));
            }
            main.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // The activity goes unused and no purchase screen appears, unlike the library.
            final Purchase purchase = pay(params);
            main.post(() -> {
                if (purchase == null) {
                    listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled the purchase"), null);
                } else {
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(purchase);
                    listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
                }
            });
            return result(BillingResponseCode.OK, "");
        }

        @Override
        public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
            final boolean consumed = remove(params.purchaseToken) != null;
            main.post(() -> responseListener.onConsumeResponse(consumed ? result(BillingResponseCode.OK, "")
                    : result(ITEM_NOT_OWNED, "Item not owned"), params.purchaseToken));
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
            final boolean done = acknowledge(params.purchaseToken);
            main.post(() -> responseListener.onAcknowledgePurchaseResponse(done ? result(BillingResponseCode.OK, "")
                    : result(ITEM_NOT_OWNED, "Item not owned")));
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned(skuType));
        }
    }
}
