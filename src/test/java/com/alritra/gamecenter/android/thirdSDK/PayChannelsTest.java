/*
 * Each test picks a pay channel through channel(), buys through buy() and then watches for that
 * channel's effect. The effect may be a log line, a toast, an SMS, a dialog, kept preferences or a
 * signed report to the server. start() sets every billing class unpaid before each test, so a paid
 * flag from one test cannot carry into the next. buy() logs in as a guest only on the first
 * purchase and returns the server's order id, which order() finds in the output. until() is the
 * shared polling loop; it keeps idling the main looper so that posted work and callbacks run while
 * it waits.
 */
package com.alritra.gamecenter.android.thirdSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;

import com.alritra.cardthirteen.Card;
import com.alritra.cardthirteen.GameTest;
import com.alritra.cardthirteen.R;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraResponse;
import com.alritra.gamecenter.android.MD5Util;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.Aipay;
import com.android.internal.telephony.ISms;
import com.egame.webfee.EgameFee;
import com.mobilepay.sdk.MobilePay;

import cn.cmgame.billing.api.GameInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.welvavan.AlritraPlatformSDKManager;
import org.welvavan.PlatformSDKManager;

/** Pay through each pay channel, from the game's callAsynPay after a guest login. */
public class PayChannelsTest extends GameTest {
	/**
	 * One match per v1/order output line, capturing the digits of the orderPlatformId in the
	 * server's reply.
	 */
	private static final Pattern ORDER = Pattern.compile("v1/order [^\n]*orderPlatformId\":\"(\\d+)");
	/**
	 * NO_DATA is the toast expected when a reply carries no pay data.
	 */
	private static final String NO_DATA = "网络不给力啊亲，接受不到数据啊亲!";
	private AlritraPlatformSDKManager manager;
	/**
	 * orders counts the purchases made in this test; it gives the game order ids s0, s1 and so on,
	 * and says which order id to return.
	 */
	private int orders;

	@Before
	public void start() throws Exception {
		launch();
		Field field = Card.class.getDeclaredField("plaformManager");
		field.setAccessible(true);
		manager = (AlritraPlatformSDKManager) field.get(card);
		EgameFee.setPaid(false);
		GameInterface.setPaid(false);
		MobilePay.setPaid(false);
		com.lenovo.mpay.ifmgr.SDKApi.setPaid(false);
		com.iapppay.mpay.ifmgr.SDKApi.setPaid(false);
		com.appchina.mobilepay.Purchase.setPaid(false);
		mm.purchasesdk.Purchase.setPaid(false);
	}

	/** Sets the pay channel up as initThirdSDK does; entry is the "chinaMobile" one, if any. */
	private void channel(String pay, HashMap<String, String> entry) throws Exception {
		// State from an earlier channel is cleared before the map is rebuilt.
		resetThirdSDK();
		AlriTra.PAY_CHANNEL = pay;
		HashMap<String, HashMap<String, String>> map = manager.initThirdMap();
		map.get("config").put("pay", pay);
		// Only China Mobile needs its own map entry; other channels pass null.
		if (entry != null) {
			map.put("chinaMobile", entry);
		}
		ThirdSDKConfig.init("Android_1.0_", map, manager);
	}

	/** The game's pay of 6 for the product code, after a guest login; answers the server's order id. */
	private String buy(String code) throws Exception {
		if (orders == 0) {
			PlatformSDKManager.callGuestLogin();
			awaitOut("libcard: notifyEventByJNI(1,0)");
		}
		PlatformSDKManager.callAsynPay("s" + orders, "gold", "Gold", 6, 1, code);
		// The pre-increment makes the first buy wait for one match and return ids[0].
		return order(++orders);
	}

	private String order(int n) throws Exception {
		List<String> ids = new ArrayList<String>();
		// The whole output is rescanned on each poll, so ids is cleared first to avoid counting a
		// match twice.
		until(() -> {
			ids.clear();
			Matcher m = ORDER.matcher(out());
			while (m.find()) {
				ids.add(m.group(1));
			}
			return ids.size() >= n;
		});
		return ids.get(n - 1);
	}

	private void until(BooleanSupplier done) throws InterruptedException {
		// Every wait has the same 5 s limit.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			// On timeout, the failure message carries the full output for diagnosis.
			assertTrue("timed out\n" + out(), System.currentTimeMillis() < end);
			// Idling on each round runs main-thread work, such as dialogs and callbacks, while the
			// worker threads go on.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Confirms the channel's own dialog, and not one that an earlier test's late order left. */
	private void confirm() throws InterruptedException {
		// The message must name the amount 6, the item Gold and the code 12, so a dialog left over
		// from another pay is not clicked.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "您将消费6元购买Gold12".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The server accepted the report of the paid order, signed with the key if any. */
	private void awaitReport(String path, String id, String key) throws InterruptedException {
		// The expected sign is MD5 of id + "1" + key; for id 5 and laohu-secret that is
		// MD5("51laohu-secret"). With no key, sign is "", which any line contains.
		String sign = key == null ? "" : "sign=" + MD5Util.MD5(id + 1 + key);
		// The report counts only if the path, id, result=1 and sign are all on one line and the
		// server echoed the same id.
		until(() -> out().lines().anyMatch(l -> l.contains(path + " {") && l.contains("platformOrderId=" + id)
				&& l.contains("result=1") && l.contains(sign) && l.endsWith("{\"result\":{\"orderPlatformId\":\"" + id + "\"}}")));
	}

	@Test
	public void billingAnswersUnpaidUntilSetPaid() throws Exception {
		// Unpaid Egame billing reports egameFeeCancel; after setPaid(true) the next buy reports
		// egameFeeSucceed.
		channel("Egame", null);
		buy("12");
		awaitOut("egameFeeCancel");
		EgameFee.setPaid(true);
		buy("12");
		awaitOut("egameFeeSucceed");

		channel("lenovo", null);
		com.lenovo.mpay.ifmgr.SDKApi.setPaid(true);
		buy("12");
		// Lenovo shows its success through a toast.
		until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void ydjdBillsTheOrderCodeAndRefusesReplyWithoutPayData() throws Exception {
		channel("YDJD", null);
		String id = buy("12");
		// Waiting until doBilling has seen this order id makes sure the billing has run before its
		// log is read.
		until(() -> id.equals(GameInterface.lastOrder));
		// The billing answered 2 because GameInterface was left unpaid.
		assertEquals("Billing result of items[12] is: 2", ShadowLog.getLogsForTag("doBilling").get(0).msg);

		// A reply with charge but no payData must only toast NO_DATA, so lastOrder stays at the
		// earlier id.
		ThirdSDKConfig.thirdPaySDK.pay(new AlriTraResponse("{\"result\":{\"orderPlatformId\":\"1\",\"charge\":\"6\"}}"));
		assertEquals(NO_DATA, ShadowToast.getTextOfLatestToast());
		assertEquals(id, GameInterface.lastOrder);
	}

	@Test
	public void aipayPaysOrderAndThreeCardPayOrdersTheProduct() throws Exception {
		channel("aipay", null);
		String id = buy("12");
		// The pay string carries the product code as waresid and the server's order as exorderno.
		until(() -> String.valueOf(com.iapppay.mpay.ifmgr.SDKApi.lastPay).contains("waresid=12&exorderno=" + id + "&"));

		com.iapppay.mpay.ifmgr.SDKApi.setPaid(true);
		// threeCardPay makes its own order for product code 9, so the counter is advanced here by
		// hand.
		Aipay.threeCardPay("g1", "6", "Gold", "gold", "", "9", null);
		String second = order(++orders);
		until(() -> com.iapppay.mpay.ifmgr.SDKApi.lastPay.contains("waresid=9&exorderno=" + second + "&"));
		// Only one payexample log line appears across both pays.
		assertEquals(1, ShadowLog.getLogsForTag("payexample").size());
	}

	@Test
	public void eftAndLingYunSendTheOrderBySms() throws Exception {
		// a phone with an SMS service (Robolectric has none): subscription 1, no IMS
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getName().equals("getPreferredSmsSubscription") ? (Object) 1 : false));
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		channel("EFT", null);
		String id = buy("12");
		// EFT sends the order as a text to 1065800, made of the product code, ZX and the order id.
		until(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("1065800", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("12ZX" + id, sms.getLastSentTextMessageParams().getText());
		// the sent and delivered reports each reach their receiver once, which then goes
		sms.getLastSentTextMessageParams().getSentIntent().send();
		sms.getLastSentTextMessageParams().getDeliveryIntent().send();
		shadowOf(Looper.getMainLooper()).idle();
		// Both receivers must be gone once their report has arrived.
		for (String action : new String[] {"SENT_SMS_ACTION", "DELIVERED_SMS_ACTION"}) {
			assertTrue(shadowOf(card.getApplication()).getReceiversForIntent(new Intent(action)).isEmpty());
		}

		// Clearing the last text makes the wait below see only the lingYun text.
		sms.clearLastSentTextMessageParams();
		channel("lingYun", null);
		String second = buy("12");
		// the click returns at once: the text to the order phone goes first, the verify phone's 5 s later
		confirm();
		until(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("1065800", sms.getLastSentTextMessageParams().getDestinationAddress());
		// Polls for up to 200 × 50 ms = 10 s until the last text goes to another number.
		for (int i = 0; i < 200 && sms.getLastSentTextMessageParams().getDestinationAddress().equals("1065800"); i++) {
			Thread.sleep(50);
		}
		assertEquals("1065801", sms.getLastSentTextMessageParams().getDestinationAddress());
		// The verify text holds the code, #lingYun and the order id.
		assertEquals("12#lingYun" + second, sms.getLastSentTextMessageParams().getText());
	}

	@Test
	public void laohuConfirmedPayIsReportedSigned() throws Exception {
		channel("laohu", null);
		// The pay is set as paid before buying, so confirming the dialog leads to a report signed
		// with laohu-secret.
		MobilePay.setPaid(true);
		String id = buy("12");
		confirm();
		awaitReport("v1/pay/laohu/callback", id, "laohu-secret");
	}

	@Test
	public void yingYongHuiKeepsPaidOrderUntilConfirmedAndSendsItAgainAtInit() throws Exception {
		// The game id comes from the app's resources, as it does for the game.
		String gameId = card.getString(R.string.gameid);
		// the reports of this first init cannot reach the server
		AlriTra.init(card, gameId, AlriTra.CLIENT_ID, true, "", "http://127.0.0.1:1/");
		channel("apphui", null);
		// the login key has no SDK: the pay SDK is set up once
		assertEquals(1, ShadowLog.getLogsForTag("yyh").stream().filter(l -> l.msg.equals(">>yyh: init")).count());
		// A second init points back at the test server, so later reports can arrive.
		AlriTra.init(card, gameId, AlriTra.CLIENT_ID, true, "", base());
		com.appchina.mobilepay.Purchase.setPaid(true);
		String id = buy("12");
		SharedPreferences kept = card.getSharedPreferences("yyh_share_preference", Context.MODE_PRIVATE);
		// The paid order is kept in yyh_share_preference under its id until the server confirms
		// it.
		until(() -> kept.contains(id));
		awaitPay("payFinish");

		// Setting the channel up again sends the kept order, and it is removed once the report is
		// accepted.
		channel("apphui", null);
		awaitReport("v1/pay/yingyonghui/msg/callback", id, null);
		until(() -> !kept.contains(id));
	}

	@Test
	public void chinaMobileBillingFinishReportsTheOrder() throws Exception {
		// The China Mobile entry takes its keys from resources, and its callback URL is built on
		// AlriTra.getServer().
		HashMap<String, String> entry = new HashMap<String, String>();
		entry.put("chinaMobile_appID", card.getString(R.string.chinaMobile_appID));
		entry.put("chinaMobile_appKey", card.getString(R.string.chinaMobile_appKey));
		entry.put("chinaMobile_secretKey", card.getString(R.string.chinaMobile_secretKey));
		entry.put("sdkName", "yidongmm.msg");
		entry.put("chinaMobile_url", AlriTra.getServer() + "v1/pay/yidongmm/msg/callback");
		channel("chinaMobile", entry);
		mm.purchasesdk.Purchase.setPaid(true);
		String id = buy("12");
		// The order is reported to the yidongmm callback and signed with cm-secret.
		awaitReport("v1/pay/yidongmm/msg/callback", id, "cm-secret");
	}
}
