/*
 * Decides whether a pending payment fits the server's spending limits and records completed
 * payments. For each limit window, checkCanCharge sums the stored records newer than the window
 * start, adds the in-memory moneyFromAppStart, and reports through the callback how much may still
 * be paid. recordMoney raises moneyFromAppStart at once and queues a dated record for saving on
 * LimitDataStore's executor.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.text.TextUtils;

import com.ixtenix.talkingfriends.bradedex.listener.CanCahrgeMoneyCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LimitChecker {


    /**
     * 本次启动后累计的充值金额
     */
    public static int moneyFromAppStart = 0;

    public static boolean historyLoaded = false;

    /**
     * Returns -1 when the payment is allowed, and also when the list is null, without calling
     * back. It returns 0 when a window is already at or over its limit; otherwise it returns the
     * smallest remaining room across the exceeded windows. Both of those cases call back first.
     */
    public static int checkCanCharge(int maxSinglePayLimit, int pendingMoney, List<ServerLimitData> limitString, CanCahrgeMoneyCallback callback) {
        Logger.debug("LIBADS_LimitUtils", "VerifyLimitHelper---canCharge: " + pendingMoney);
        if (limitString == null) return -1;
        int canChargeMin = Integer.MAX_VALUE;
        boolean failAll = false;
        int statPeriodDay = 0;
        int totalLimit = 0;
        int chargedMoney = 0;
        for (ServerLimitData serverLimitData : limitString) {
            // A statPeriodDay of 1 means today only, so periodDays is 0 and begin stays at local
            // midnight; a value of 7 moves begin back six days.
            int periodDays = serverLimitData.statPeriodDay - 1;
            long now = System.currentTimeMillis() / 1000L;
            long dayStart = now / 86400L * 86400L;
            // start of the current day in UTC+8, moved back by the period length
            long begin = (now - dayStart < 57600L ? dayStart - 28800L : dayStart + 57600L) - 86400 * periodDays;
            Logger.info("LIBADS_LimitUtils", "HistoryQueryHelper getPeriodMoney " + periodDays + " begin:" + begin);
            int periodMoney = 0;
            for (TimedCount record : LimitDataStore.records) {
                if (record.timestamp > begin) {
                    periodMoney += record.count;
                }
            }
            Logger.info("LIBADS_LimitUtils", "HistoryQueryHelper getPeriodMoney res " + periodMoney);
            Logger.info("LIBADS_LimitUtils", "VerifyLimitHelper---canCharge: moneyFromAppStart " + LimitChecker.moneyFromAppStart);
            periodMoney += LimitChecker.moneyFromAppStart;
            int limit = serverLimitData.totalLimit;
            // Example: totalLimit 200, records 120, moneyFromAppStart 30, pending 100 gives 250 >
            // 200 and subtract 50, so canChargeMin becomes 50. Had the records been 180, subtract
            // would be -10 and the method would return 0 at once.
            if (periodMoney + pendingMoney > limit) {
                statPeriodDay = serverLimitData.statPeriodDay;
                int subtract = limit - periodMoney;
                if (subtract <= 0) {
                    callback.canCahrgeMoney(0, subtract, statPeriodDay,limit,periodMoney);
                    return 0;
                } else {
                    canChargeMin = Math.min(canChargeMin, subtract);
                    totalLimit = limit;
                    chargedMoney = periodMoney;
                    failAll = true;
                }
            }
        }
        // If no window is exceeded but pending is above maxSinglePayLimit, canChargeMin is still
        // Integer.MAX_VALUE. The callback then gets maxSinglePayLimit with zero period, limit and
        // charged values, and MAX_VALUE is returned.
        if (failAll || pendingMoney > maxSinglePayLimit) {
            callback.canCahrgeMoney(0, canChargeMin > maxSinglePayLimit ? maxSinglePayLimit : canChargeMin, statPeriodDay,totalLimit,chargedMoney);
            return canChargeMin;
        } else {
            return -1;
        }
    }


    /**
     * Ignores non-positive amounts and an empty openId. The in-memory total updates synchronously,
     * so an immediate checkCanCharge sees it before the background save finishes.
     */
    public static void recordMoney(int money, String openId) {
        if (money > 0 && !TextUtils.isEmpty(openId)) {
            LimitChecker.moneyFromAppStart += money;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            LimitBean limitBean = new LimitBean();
            limitBean.setDate(sdf.format(new Date()));
            limitBean.setMoney(money);
            limitBean.setOpenId(openId);

            LimitDataStore.executor.execute(
                    new SaveRunnable(limitBean)
            );

        }
    }
}
