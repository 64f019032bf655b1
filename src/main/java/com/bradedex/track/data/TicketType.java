/*
 * Ticket categories, each carrying a fixed numeric code from 1 to 4 that getTicketType returns.
 */
package com.bradedex.track.data;

/*** 创建工单类型枚举*/
public enum TicketType {
    /*** 游戏问题*/
    GAME(1),
    /*** 支付问题*/
    PAYMENT(2),
    /*** 软件故障*/
    BUG(3),
    /*** 举报反馈*/
    REPORT(4);
    int mTicketType;

    TicketType(int ticketType) {
        mTicketType = ticketType;
    }

    public int getTicketType() {
        return mTicketType;
    }
}
