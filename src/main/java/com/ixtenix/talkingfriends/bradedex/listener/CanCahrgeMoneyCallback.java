package com.ixtenix.talkingfriends.bradedex.listener;

/**
 * 判断玩家是否能再充值
 */
public interface CanCahrgeMoneyCallback {

		/**
		 * 充值回调
		 * 
		 * @param comd             结果码
		 * @param max_month_amount 剩余可充值金额（本月）
		 * @param max_day_amount   剩余可充值金额（当天）
		 * @param max_amount       最大可充值金额
		 * @param type             限制类型
		 */
		void canCahrgeMoney(int comd, int max_month_amount, int max_day_amount, int max_amount, int type);


}
