package com.braletor.bill;

import com.braletor.lib_billing.common.CommonPurchase;

/**
 * The SDK's own channel (bradedex, taptap, haoyoukuaibao): login and pay go to the user center
 * (JKSdkCallImpl routes them there), so this only reports itself as a bradedex channel.
 */
public class BlackPurchaseManager extends CommonPurchase {

    /**
     * Always true; nothing else in this class differs from CommonPurchase.
     */
    @Override
    public boolean isBradedex() {
        return true;
    }
}
