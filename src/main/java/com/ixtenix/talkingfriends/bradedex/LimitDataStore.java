package com.ixtenix.talkingfriends.bradedex;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records of the limits: the account's payment history from the server (records, read by
 * LimitChecker) and the play-time and payment limits of the last verification answer, kept per
 * account with LitePal. All writes run on one background thread.
 */
public class LimitDataStore {

    /**
     * One thread runs saves in call order, so a delete and its inserts never interleave with
     * another save.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Payments of the account: pay time in seconds and amount in fen.
     */
    public static final List<TimedCount> records = new CopyOnWriteArrayList<>();

    public static int gameTimeType = 1;
    public static int moneyType = 2;

    /**
     * Replaces the stored limits of one kind ("gametime" or "money") of an account.
     */
    public static void saveRecords(final List<ServerLimitData> limits, final String openId, final String kind, final int type) {
        // Copied at call time, so later changes to limits do not reach the queued save.
        final ServerLimitData[] copy = limits.toArray(new ServerLimitData[0]);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The account's old rows of this kind are removed before the new ones are
                    // written. An empty list leaves none.
                    LitePal.deleteAll(LimitRecord.class, "openId = ? and kind = ?", openId, kind);
                    for (ServerLimitData data : copy) {
                        LimitRecord record = new LimitRecord();
                        record.openId = openId;
                        record.kind = kind;
                        record.type = type;
                        record.statPeriodDay = data.statPeriodDay;
                        record.totalLimit = data.totalLimit;
                        record.save();
                    }
                } catch (Exception e) {
                    // The error is only logged. Rows already deleted or written stay as they are.
                    Logger.error("LIBADS_LimitUtils", "saveRecords:" + e);
                }
            }
        });
    }

    /**
     * One limit of an account: totalLimit (seconds or fen) per statPeriodDay days.
     */
    public static class LimitRecord extends LitePalSupport {
        public String openId;
        public String kind;
        public int type;
        public int statPeriodDay;
        public int totalLimit;
    }
}
