package com.ixtenix.talkingfriends.bradedex;

import org.litepal.crud.LitePalSupport;

/**
 * One payment of a minor (fen) on a day (yyyyMMdd), stored by LimitChecker.recordMoney.
 */
public class LimitBean extends LitePalSupport {

    /**
     * LitePal stores these fields as table columns, so renaming one changes the stored table.
     */
    private String date;
    private int money;
    private String openId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
