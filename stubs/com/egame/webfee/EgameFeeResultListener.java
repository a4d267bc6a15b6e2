/* Stand-in for the Egame web fee SDK's result listener, as third.Egame implements it. */
package com.egame.webfee;

public interface EgameFeeResultListener {
	void egameFeeSucceed(int gameUserId, int feeMoney, EgameFeeChannel feeChannel);

	void egameFeeCancel();

	void egameFeeFailed();

	void egameFeeTimeout();
}
