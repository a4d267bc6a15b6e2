/*
 * Each test first runs channel(), which relaunches the game, clears third-SDK state and sets
 * AlriTra's client id and pay channel. It then rebuilds ThirdSDKConfig from the manager's own map,
 * so the following calls go through that channel. Results are read from the output log: a
 * third-party login shows up as a v1/user/sns request with a channel-prefixed id. The game is told
 * notifyEventByJNI(1,0) on success and (1,1) on failure. The 360 cases answer the
 * activity-for-result that a switch starts and check the login mode that LoginConfig keeps.
 */
package com.alritra.gamecenter.android.thirdSDK;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alritra.cardthirteen.Card;
import com.alritra.cardthirteen.GameTest;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.LoginConfig;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.duoku.platform.DkPlatform;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Test;
import org.welvavan.AlritraPlatformSDKManager;
import org.welvavan.PlatformSDKManager;

/** Login and account switch through the Xiaomi, Duoku and 360 channels, from the game's calls. */
public class LoginChannelsTest extends GameTest {

	/** Launches Card, then sets the channel up as initThirdSDK does, for this client and pay channel. */
	private AlritraPlatformSDKManager channel(String client, String pay) throws Exception {
		launch();
		resetThirdSDK();
		// The private field is read by reflection under its name as spelled in Card.
		Field field = Card.class.getDeclaredField("plaformManager");
		field.setAccessible(true);
		AlritraPlatformSDKManager manager = (AlritraPlatformSDKManager) field.get(card);
		AlriTra.CLIENT_ID = "Android_1.0_" + client;
		AlriTra.PAY_CHANNEL = pay;
		HashMap<String, HashMap<String, String>> map = manager.initThirdMap();
		// The login key is the client prefix plus the pay channel, so "mi" gives Android_1.0_mi.
		map.get("config").put("login", "Android_1.0_" + pay);
		map.get("config").put("pay", pay);
		ThirdSDKConfig.init("Android_1.0_", map, manager);
		return manager;
	}

	@Test
	public void xiaomiLoginTradesUidAndFailedSwitchReportsFailure() throws Exception {
		channel("xiaomi", "mi");
		// A success code with uid 42 is traded with the server as snsid xiaomi:42.
		MiCommplatform.setNextLogin(0, 42);
		PlatformSDKManager.callAccountLogin();
		awaitOut("v1/user/sns {snsid=xiaomi:42}");
		awaitOut("libcard: notifyEventByJNI(1,0)");

		// A failing switch reports (1,1) to the game, not a login.
		MiCommplatform.setNextLogin(-102, 0);
		PlatformSDKManager.callChangeAccount();
		awaitOut("libcard: notifyEventByJNI(1,1)");
	}

	@Test
	public void duokuFailedLoginReportsFailureAndSwitchTradesUid() throws Exception {
		channel("duoku", "duoku");
		// A failed Duoku login has no uid, so no sns request is expected, only the failure event.
		DkPlatform.setNextLogin(-7, null);
		PlatformSDKManager.callAccountLogin();
		awaitOut("libcard: notifyEventByJNI(1,1)");

		DkPlatform.setNextLogin(DkPlatform.CODE_SUCCESS, "d7");
		PlatformSDKManager.callChangeAccount();
		awaitOut("v1/user/sns {snsid=duoku:d7}");
		awaitOut("libcard: notifyEventByJNI(1,0)");
	}

	@Test
	public void xiaomiAndDuokuPayTheServersOrder() throws Exception {
		channel("xiaomi", "mi");
		MiCommplatform.setNextLogin(0, 43);
		PlatformSDKManager.callAccountLogin();
		awaitOut("libcard: notifyEventByJNI(1,0)");
		// Even with the pay set as paid, the order request names payChannel=mi and the outcome
		// seen is a back press.
		MiCommplatform.setNextPaid(true);
		PlatformSDKManager.callAsynPay("s1", "p1", "Gold", 6, 1, "3");
		awaitOut("payChannel=mi");
		awaitPay("onBackPressed");

		// Calling channel again relaunches the game, so the Duoku part starts from a new login.
		channel("duoku", "duoku");
		DkPlatform.setNextLogin(DkPlatform.CODE_SUCCESS, "d8");
		PlatformSDKManager.callAccountLogin();
		awaitOut("libcard: notifyEventByJNI(1,0)");
		// Unpaid, the Duoku pay ends as a back press; after setNextPaid the next one ends in
		// payFinish.
		PlatformSDKManager.callAsynPay("s2", "p1", "Gold", 6, 1, "3");
		awaitPay("onBackPressed");
		DkPlatform.setNextPaid(true);
		PlatformSDKManager.callAsynPay("s3", "p1", "Gold", 6, 1, "3");
		awaitPay("payFinish");
	}

	/** The 360 screen that the switch started for request 101 answers; null falls back to guest. */
	private void qihooSwitchAnswers(int resultCode, Intent answer) throws Exception {
		channel("360", "360");
		PlatformSDKManager.callChangeAccount();
		// Idling lets the switch start its activity for result, which is then answered with the
		// given code and intent.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(card).peekNextStartedActivityForResult().intent;
		shadowOf(card).receiveResult(started, resultCode, answer);
	}

	@Test
	public void qihooLoginCodeIsSavedAndTraded() throws Exception {
		qihooSwitchAnswers(Activity.RESULT_OK,
				new Intent().putExtra("login_result_back", "{\"code\":\"abc\"}"));
		awaitOut("v1/user/sns {snsid=360:abc}");
		awaitOut("libcard: notifyEventByJNI(1,0)");
		// After a 360 login answered with a code, the saved login mode is 4, while the guest
		// fallback below leaves 1.
		assertEquals(4, new LoginConfig().getMode());

		// a social login after a registration is reported as a login
		AlritraPlatformSDKManager manager = channel("360", "360");
		// Registration is reported as event 4.
		PlatformSDKManager.callRegistAccount("q", "pw");
		awaitOut("libcard: notifyEventByJNI(4,0)");
		// Clearing the output makes the next wait see only the event that LoginSNS causes.
		clearOut();
		manager.LoginSNS("360:abc");
		awaitOut("libcard: notifyEventByJNI(1,0)");
	}

	@Test
	public void qihooLoginWithoutAnswerFallsBackToGuest() throws Exception {
		qihooSwitchAnswers(Activity.RESULT_CANCELED, null);
		awaitOut("v1/user/guest");
		awaitOut("libcard: notifyEventByJNI(1,0)");
		assertEquals(1, new LoginConfig().getMode());
	}
}
