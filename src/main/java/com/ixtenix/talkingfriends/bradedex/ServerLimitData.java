/*
 * Plain holder for two int values, statPeriodDay and totalLimit, with a readable toString.
 */
package com.ixtenix.talkingfriends.bradedex;

/**
 * 服务端返回数据
 */
public class ServerLimitData {

    public int statPeriodDay;

    public int totalLimit;


    @Override
    public String toString() {
        return "ServerLimitData{" +
                "statPeriodDay=" + statPeriodDay +
                ", totalLimit=" + totalLimit +
                '}';
    }
}
