/*
 * Drives Card through launch, configuration, keys, connectivity, threading and intents, checking
 * what PlatformSDKManager's static calls report. newProcess clears the static state that a fresh
 * process would not have, so launch-time setup runs again within the same test JVM. Each test
 * launches first through GameTest, which writes config.txt and resets the channel choice.
 */
package com.alritra.cardthirteen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.jscall.SDKCopy;

import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.welvavan.CBufDir;
import org.welvavan.PackageUtil;
import org.welvavan.PlatformSDKManager;

public class PlatformTest extends GameTest {
	/** As in a new process: no library loaded yet, no platform manager. */
	private static void newProcess() throws Exception {
		for (Field f : new Field[] {Card.class.getDeclaredField("soloaded"),
				PlatformSDKManager.class.getDeclaredField("instance")}) {
			f.setAccessible(true);
			// The boolean field is set to false and the other to null, chosen by the field's type.
			f.set(null, f.getType() == boolean.class ? (Object) false : null);
		}
	}

	@Test
	public void launchSetsUpTheGame() throws Exception {
		newProcess();
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// An older version file and a stale update library, which launch must replace and remove.
		SDKCopy.writeFile(new File(files, "version"), "0.9");
		SDKCopy.writeFile(new File(files, "update/libcard.so"), "old");
		// -1 while no manager instance exists, as newProcess just left it.
		assertEquals(-1, PlatformSDKManager.callGetPlatformId());
		launch();
		assertEquals(4, PlatformSDKManager.callGetPlatformId());
		// After launch the version file holds 1.0 and the update folder is gone.
		assertEquals("1.0", SDKCopy.readFile(new File(files, "version")));
		assertFalse(new File(files, "update").exists());
		// FLAG_KEEP_SCREEN_ON must be among the window's flags.
		assertNotEquals(0, card.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Resuming turns the activity back to landscape even after a portrait request.
		card.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		controller.pause().resume();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, card.getRequestedOrientation());
		// Launch also starts MessageService.
		assertEquals(MessageService.class.getName(),
				shadowOf(card.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void serverUrlsComeFromConfigTxtOrAreEmpty() throws Exception {
		// With the config.txt launch wrote, AlriTra's server and the manager's game and upgrade
		// URLs come from its three keys.
		launch();
		assertEquals(base(), AlriTra.getServer());
		assertEquals(base() + "game", PlatformSDKManager.getServerUrl());
		assertEquals(base() + "upgrade", PlatformSDKManager.getUpgradeServerUrl());

		new File(CBufDir.GetBufDir("alritra"), "cardthirteen/config.txt").delete();
		Robolectric.buildActivity(Card.class).setup();
		assertEquals("http://localhost:8080/", AlriTra.getServer());
		assertEquals("", PlatformSDKManager.getServerUrl());
		assertEquals("", PlatformSDKManager.getUpgradeServerUrl());
	}

	@Test
	public void backAsksThenQuitsAndMenuGoesToRenderer() throws Exception {
		launch();
		// Key 82 is KEYCODE_MENU; the printed line shows it reached the renderer's handleKeyDown.
		card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 82));
		assertTrue(out().contains("Cocos2dxRenderer: handleKeyDown(82)"));

		card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back first shows the quit confirmation instead of leaving.
		assertEquals("确定要退出游戏吗?", shadowOf(dialog).getMessage().toString());
		// This SecurityManager allows everything except exit, which it turns into a
		// SecurityException, so the JVM survives and the status can be checked.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// Idling runs whatever the click posted; reaching System.exit(0) ends the try through
			// the catch.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restores the earlier manager even when an assert fails, so later tests run without
			// the exit trap.
			System.setSecurityManager(before);
		}
		// Besides the exit attempt, the activity itself must be finishing.
		assertTrue(card.isFinishing());
	}

	/**
	 * A NetworkInfo whose detailed state matches state by name, with subtype 0.
	 */
	private static NetworkInfo net(int type, boolean available, NetworkInfo.State state) {
		return ShadowNetworkInfo.newInstance(DetailedState.valueOf(state.name()), type, 0, available, state);
	}

	@Test
	public void networkQueriesFollowConnectivity() throws Exception {
		launch();
		ConnectivityManager cm = (ConnectivityManager) card.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State on = NetworkInfo.State.CONNECTED, off = NetworkInfo.State.DISCONNECTED;
		int wifi = ConnectivityManager.TYPE_WIFI, mobile = ConnectivityManager.TYPE_MOBILE;
		// active network, wifi, mobile -> checkNetwork, isConnect, type, wifi, mobile
		Object[][] cases = {
				{net(wifi, true, on), net(wifi, true, on), net(mobile, true, off), "true true 1 true false"},
				{net(mobile, true, on), net(wifi, true, off), net(mobile, true, on), "true true 0 false true"},
				{net(mobile, true, NetworkInfo.State.CONNECTING), net(wifi, true, off),
						net(mobile, true, NetworkInfo.State.CONNECTING), "true false 0 false false"},
				{null, net(wifi, false, off), net(mobile, false, off), "false false -1 false false"}};
		for (Object[] c : cases) {
			// Each row replaces all three infos, so no row depends on the one before.
			shadowOf(cm).setNetworkInfo(wifi, (NetworkInfo) c[1]);
			shadowOf(cm).setNetworkInfo(mobile, (NetworkInfo) c[2]);
			shadowOf(cm).setActiveNetworkInfo((NetworkInfo) c[0]);
			// Row three: a CONNECTING mobile network is available but not connected, so
			// checkNetwork is true and isConnect false; type 0 is TYPE_MOBILE, 1 TYPE_WIFI, -1 no
			// active network.
			assertEquals(c[3], PlatformSDKManager.checkNetwork() + " " + PlatformSDKManager.isConnect() + " "
					+ PlatformSDKManager.getCurrentNetworkType() + " " + PlatformSDKManager.isWifiAvalible() + " "
					+ PlatformSDKManager.isMobileAvalible());
		}
	}

	@Test
	public void gameCallsFromItsThreadRunOnTheUiThread() throws Exception {
		launch();
		// The looper must start idle, so anything queued afterwards came from the game thread's
		// call.
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		// nanoTime keeps the name unique on the shared server, so the register succeeds with event
		// 4, code 0.
		Thread gl = new Thread(() -> PlatformSDKManager.callRegistAccount("gl" + System.nanoTime(), "secret"));
		gl.start();
		gl.join();
		// The call from another thread only posts to the main looper: no register request goes out
		// until awaitOut runs the looper.
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		assertFalse(out().contains("v1/user/regist"));
		awaitOut("notifyEventByJNI(4,0)");
	}

	@Test
	public void restartInstallAndOpenOtherApp() throws Exception {
		launch();
		// restartApp starts Card again in its own package.
		PlatformSDKManager.restartApp();
		Intent restart = shadowOf(card).getNextStartedActivity();
		assertEquals("com.luobo.card.thirteen", restart.getComponent().getPackageName());
		assertEquals(Card.class.getName(), restart.getComponent().getClassName());

		// Install opens the APK by file URI with the package-archive MIME type.
		PlatformSDKManager.installPackageByPlatform("/sdcard/card.apk");
		Intent install = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/card.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// An uninstalled package starts nothing and throws nothing.
		PackageUtil.startActivityByPackage("com.example.none", card);
		assertNull(shadowOf(card).getNextStartedActivity());
	}
}
