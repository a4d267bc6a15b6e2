/*
 * Pays through the game's PlatformSDKManager entry points on a launched game. It reads server
 * calls from the output log and the reported outcome through awaitPay. Paying needs a guest login
 * first: without auth info no order is sent, and with an unknown author code the order is sent but
 * the pay fails. The last case checks that purchaseFinish reaches the listener once and clears the
 * pending purchase.
 */
package com.alritra.gamecenter.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alritra.cardthirteen.GameTest;
import com.alritra.gamecenter.android.alipay.MobileSecurePayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.welvavan.AlritraPlatformSDKManager;
import org.welvavan.PlatformSDKManager;

public class PayTest extends GameTest {

	@Test
	public void payOrdersTheItemAndPaysThroughAlipay() throws Exception {
		launch();
		PlatformSDKManager.callGuestLogin();
		// Paying is only tried once the game has been told the login succeeded.
		awaitOut("notifyEventByJNI(1,0)");
		// Zero comes back at once, and the outcome arrives later through the pay callback.
		assertEquals(0, PlatformSDKManager.callAsynPay("s1", "p1", "Gold", 6, 1, "3"));
		awaitOut("\"charge\":\"6\",\"payData\":{\"msgOrderCode\":\"3\"");
		assertTrue(out().matches("(?s).*v1/order \\{[^}]*gameOrderId=s1.*"));
		// Without setNextPaid the Alipay step ends as a back press.
		awaitPay("onBackPressed");

		MobileSecurePayer.setNextPaid(true);
		PlatformSDKManager.callAsynPay("s2", "p1", "Gold", 6, 1, "3");
		awaitPay("payFinish");
	}

	@Test
	public void payFailsWithoutLoginOrOrder() throws Exception {
		launch();
		// With no auth info, pay reports notLogin before any v1/order request is made.
		AlriTra.LOGIN_AUTH_INFO = null;
		PlatformSDKManager.callAsynPay("s1", "p1", "Gold", 6, 1, "3");
		awaitPay("notLogin");
		assertTrue(!out().contains("v1/order"));

		// An author code the server does not know still sends the order, which the server then
		// refuses.
		AlriTra.LOGIN_AUTH_INFO = "{\"result\":{\"userId\":1,\"authorCode\":\"stale\"}}";
		PlatformSDKManager.callAsynPay("s1", "p1", "Gold", 6, 1, "3");
		awaitOut("v1/order");
		awaitPay("unknown authorCode");
	}

	@Test
	public void purchaseFinishEndsThePurchaseInProgressOnce() throws Exception {
		launch();
		// The manager is read from the private static instance field by reflection.
		Field field = PlatformSDKManager.class.getDeclaredField("instance");
		field.setAccessible(true);
		AlritraPlatformSDKManager manager = (AlritraPlatformSDKManager) field.get(null);
		final List<String> results = new ArrayList<String>();
		AlriTra.PURCHASE_LISTENER = new AlriTra.PurchaseListener() {
			@Override
			public void onComplete(int resultCode, String result) {
				results.add(resultCode + " " + result);
			}
		};
		AlriTra.purchaseObject = new AlriTraPurchase();
		manager.purchaseFinish(0, "done");
		assertNull(AlriTra.purchaseObject);
		// purchaseObject is now null, so this second finish does not reach the listener.
		manager.purchaseFinish(0, "again");
		assertEquals("[0 done]", results.toString());
	}
}
