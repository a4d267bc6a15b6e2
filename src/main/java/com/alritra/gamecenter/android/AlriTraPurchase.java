package com.alritra.gamecenter.android;

/**
 * The purchase in progress, AlriTra.purchaseObject: finishing it reports to the purchase
 * listener and ends it.
 */
public class AlriTraPurchase {

	public void purchaseFinish(int code, String info) {
		if (AlriTra.purchaseObject == this) {
			AlriTra.purchaseObject = null;
		}
		if (AlriTra.PURCHASE_LISTENER != null) {
			AlriTra.PURCHASE_LISTENER.onComplete(code, info);
		}
	}
}
