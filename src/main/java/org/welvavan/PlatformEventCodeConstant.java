/*
 * Result codes shared by platform callbacks. 0 to 2 are generic outcomes, a block from 100 holds
 * login variants, and a block from 200 holds payment results. Each block counts up from a private
 * base.
 */
package org.welvavan;

/**
 *  不同平台统一定义一套错误代码
 *
 */
class PlatformEventCodeConstant {
	/**登录回调*/
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	public static final int CALCEL = 2;
	
	private static final int LOGIN_BEGIN = 100;
	public static final int LOGIN_GUEST_SUCCESS = LOGIN_BEGIN + 0;
	public static final int LOGIN_GUEST_OFFICIAL_SUCCESS = LOGIN_BEGIN + 1;
	
	/**支付回调*/
	private static final int PAY_REQUEST_BEGIN = 200;
	/*成功提交*/
	public static final int PAY_REQUEST_SUBMITTED = PAY_REQUEST_BEGIN;
	/**
	 * Payment codes run consecutively from 200 to 207; for example, PAY_BALANCE_NOT_ENOUGH = 200 +
	 * 6 = 206.
	 */
	public static final int PAY_ASYN_SMS_SENT = PAY_REQUEST_BEGIN + 1;
	public static final int PAY_ACCOUNT_NOT_ACTIVED = PAY_REQUEST_BEGIN + 2;
	public static final int PAY_PASSWORD_ERROR = PAY_REQUEST_BEGIN + 3;
	public static final int PAY_PASSWORD_NOT_VERIFY = PAY_REQUEST_BEGIN + 4;
	public static final int PAY_PASSWORD_NOT_SET = PAY_REQUEST_BEGIN + 5;
	public static final int PAY_BALANCE_NOT_ENOUGH = PAY_REQUEST_BEGIN + 6;
	public static final int PAY_ORDER_SERIAL_DUPLICATE = PAY_REQUEST_BEGIN + 7;
}
