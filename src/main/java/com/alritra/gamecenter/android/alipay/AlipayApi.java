/*
 * Builds a payment order string, signs it with RSA, hands it to a MobileSecurePayer, and turns the
 * result message into a purchase-listener callback. toPay fills the order fields, joins them as
 * key="value" pairs, signs them and appends the signature. toPayWithPayData skips building and
 * signing and passes a prepared string instead. Both first need detectMobile_sp to report true and
 * checkInfo to pass, and both use request code 1 with mHandler. In case 1, mHandler dismisses the
 * progress dialog that a successful pay call opened.
 */
package com.alritra.gamecenter.android.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alritra.gamecenter.android.AlriTra;

import java.net.URLEncoder;

public class AlipayApi {
	static String TAG = AlipayApi.class.getSimpleName();
	/**
	 * Progress dialog shown while a payment is pending; closeProgress dismisses and clears it
	 * before a new one is shown and again when the result arrives.
	 */
	private ProgressDialog mProgress = null;
	Context mContext = null;
	/**
	 * Order fields set by toPay and read by getOrderInfo, so they hold the values from the most
	 * recent toPay call.
	 */
	String GOODS_NAME = "";
	String PRICE = "";
	String NOTIFY_URL = "";
	String T_ID = "";

	public AlipayApi(Context context) {
		this.mContext = context;
	}

	public void toPay(String orderId, String goodsName, String price,
			String notify_url) {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mContext);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (!isMobile_spExist)
			return;

		if (!checkInfo()) {
			Toast.makeText(mContext, "配置错误", Toast.LENGTH_SHORT).show();
		} else {
			GOODS_NAME = goodsName;

			PRICE = price;

			// The single-argument encode uses the platform default charset; the URL is encoded
			// before it is embedded in the order string.
			NOTIFY_URL = URLEncoder.encode(notify_url);

			T_ID = orderId;

			// start pay for this order.
			try {
				Log.i("ali", "=============================1");
				String orderInfo = getOrderInfo();
				Log.i("ali", "=============================2");
				// sign the order info.
				String signType = getSignType();
				Log.i("ali", "=============================3");
				// The signature covers orderInfo only, because sign_type and sign are appended
				// afterwards; any change to orderInfo after this point would no longer match the
				// signature.
				String strsign = sign(signType, orderInfo);
				Log.i("ali", "=============================4");
				// url encode the sign.
				strsign = URLEncoder.encode(strsign);
				// combine the signed order info with signature.
				String info = orderInfo + "&" + getSignType() + "&sign=\""
						+ strsign + "\"";

				// The combined string has the shape
				// partner="..."&...&notify_url="..."&sign_type="RSA"&sign="<encoded signature>".
				Log.i("ali:", info);

				MobileSecurePayer msp = new MobileSecurePayer();
				// The cast requires mContext to be an Activity; otherwise the ClassCastException
				// is caught below and only the toast is shown. Request code 1 must match the case
				// handled in mHandler.
				boolean bRet = msp.pay(info, mHandler,
						1, (Activity) mContext);

				// A progress dialog is shown only when pay reports that the request started; any
				// earlier dialog is closed first, so only one is tracked.
				if (bRet) {
					closeProgress();
					mProgress = BaseHelper.showProgress(mContext, null,
							"正在支付", false, true);
				}
			} catch (Exception e) {
				Toast.makeText(mContext, "Failure calling remote service",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	public void toPayWithPayData(String payData) {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mContext);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (!isMobile_spExist)
			return;

		if (!checkInfo()) {
			Toast.makeText(mContext, "配置错误", Toast.LENGTH_SHORT).show();
		} else {
			// start pay for this order.
			try {

				MobileSecurePayer msp = new MobileSecurePayer();
				// No order info is built or signed here; payData goes to pay unchanged as the
				// complete order string.
				boolean bRet = msp.pay(payData, mHandler,
						1, (Activity) mContext);

				if (bRet) {
					closeProgress();
					mProgress = BaseHelper.showProgress(mContext, null,
							"正在支付", false, true);
				}
			} catch (Exception e) {
				Toast.makeText(mContext, "Failure calling remote service",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * prepare the order info. the public parameters of this order is prepared.
	 * 
	 */
	private String getOrderInfo() {
		// Fields are joined with & as key="value" pairs; subject and body both use GOODS_NAME, and
		// body adds the price, e.g. "Sword 价格:6.00".
		String strOrderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";

		strOrderInfo += "&";
		strOrderInfo += "seller=\"" + "YOUR_PARTNER_ID" + "\"";

		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=\"" + T_ID + "\"";

		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + GOODS_NAME + "\"";

		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + GOODS_NAME + " 价格:" + PRICE + "\"";

		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + PRICE + "\"";

		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + NOTIFY_URL + "\"";
		return strOrderInfo;
	}

	/**
	 * sign the order info.
	 * 
	 * @param signType
	 *            the signed type
	 * @param content
	 *            the order info
	 */
	private String sign(String signType, String content) {
		// Delegates to Rsa.sign with the order text and the configured private key; toPay
		// URL-encodes the result before using it.
		return Rsa.sign(content, "YOUR_RSA_PRIVATE_KEY");
	}

	/**
	 * get the sign type we use.
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * get the char set we use.
	 */
	private String getCharset() {
		return "charset=\"utf-8\"";
	}

	/**
	 * the handler which receives the payment result. prepare to receive the
	 * result from mobile secure service.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.obj is cast to String before the switch, so an obj that is not a String
				// throws and is swallowed by the outer catch.
				String strRet = (String) msg.obj;
				switch (msg.what) {
				// 1 is the request code passed to MobileSecurePayer.pay
				case 1:
					closeProgress();

					// 处理交易结果
					// 分析订单状态码
					try {
						// For "resultStatus={9000};memo=..." the start index is 0 + 14 = 14 and
						// the "};memo=" index is 18, so substring(14, 18) gives "9000".
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						// If either marker is missing, the indexes become invalid and substring
						// throws; the inner catch then ends handling silently, with no listener
						// callback.
						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						// 先验签通知
						ResultChecker resultChecker = new ResultChecker(strRet);
						// A checkSign result of 1 shows the tamper dialog. Success is reported
						// only for status 9000 together with result 2, and every other combination
						// reports onBackPressed.
						int retVal = resultChecker.checkSign();
						// 验签失败
						if (retVal == 1) {
							BaseHelper.showDialog(
									mContext,
									"提示",
									"您的订单信息已被非法篡改。",
									android.R.drawable.ic_dialog_alert);
						} else if (tradeStatus
								.equals("9000")
								&& retVal == 2) {
							AlriTra.PURCHASE_LISTENER.onComplete(0, "payFinish");
						} else
							AlriTra.PURCHASE_LISTENER.onComplete(0, "onBackPressed");
					} catch (Exception e) {
					}

					break;
				}
				// Runs for every message, after case 1 or for any other what value.
				super.handleMessage(msg);
			} catch (Exception e) {

			}
		}
	};

	private boolean checkInfo() {
		String partner = "YOUR_PARTNER_ID";
		String seller = "YOUR_PARTNER_ID";
		// True only when both partner and seller are non-null and non-empty; otherwise both pay
		// methods show the 配置错误 toast.
		if ((partner != null && partner.length() > 0)
				&& (seller != null && seller.length() > 0))
			return true;

		return false;
	}

	/**
	 * close the progress bar
	 */
	void closeProgress() {
		// Exceptions from dismiss are swallowed, and mProgress is reset to null only after dismiss
		// returns normally.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
		}
	}

}
