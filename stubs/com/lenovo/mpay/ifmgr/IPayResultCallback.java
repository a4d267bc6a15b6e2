/* Stand-in for the Lenovo pay SDK's result callback, as third.Lenovo implements it. */
package com.lenovo.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
