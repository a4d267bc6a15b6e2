/*
 * Event type codes for callbacks: 1 for login, 2 for payment and 4 for registration.
 */
package org.welvavan;

/**
 *  定义平台事件类别
 *
 */
class PlatformEventConstant {
	/**登录注册回调*/
	public static final int LOGIN = 1;
	/**支付回调*/
	public static final int PAY = 2;
	public static final int REGIST = 4;
}
