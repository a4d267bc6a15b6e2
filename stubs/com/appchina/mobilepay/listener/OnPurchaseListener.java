/* Stand-in for the AppChina mobile pay SDK's listener, as third.YingYongHui implements it. */
package com.appchina.mobilepay.listener;

public interface OnPurchaseListener {
	void onQueryFinish(int queryCode, int queryResult);

	void onTransactionFinsh(int transactionID, int payCode, int resultCode);

	void onInitFinish(int result);
}
