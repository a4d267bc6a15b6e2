/* Stand-in for the MM purchase SDK's listener, as third.IAPListener implements it. */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onBillingFinish(int statusCode, HashMap info);

	void onInitFinish(int statusCode);

	void onQueryFinish(int statusCode, HashMap info);

	void onUnsubscribeFinish(int statusCode);
}
