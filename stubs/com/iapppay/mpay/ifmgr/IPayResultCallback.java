/* Stand-in for the iapppay pay SDK's result callback, as third.Aipay implements it. */
package com.iapppay.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
