package com.alritra.cardthirteen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alritra.gamecenter.android.ThirdSDKConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.welvavan.CBufDir;

import server.AlriTraServer;

/**
 * Launches Card as Android does, against one in-process server stand-in, and reads what libcard
 * and the server print.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected static AlriTraServer server;
	private static final ByteArrayOutputStream captured = new ByteArrayOutputStream();
	private PrintStream original;
	protected ActivityController<Card> controller;
	protected Card card;

	@Before
	public void captureOut() throws IOException {
		if (server == null) {
			server = AlriTraServer.start(0, "first message", "second message");
		}
		clearOut();
		original = System.out;
		System.setOut(new PrintStream(new ByteArrayOutputStream() {
			@Override
			public synchronized void write(byte[] b, int off, int len) {
				super.write(b, off, len);
				captured.write(b, off, len);
				original.write(b, off, len);
			}
		}, true));
	}

	@After
	public void restoreOut() {
		System.setOut(original);
	}

	protected static String base() {
		return "http://127.0.0.1:" + server.getPort() + "/";
	}

	/** config.txt on external storage, as CLocalConfig reads it. */
	protected static void writeConfig(String url) throws IOException {
		File dir = new File(CBufDir.GetBufDir("alritra"), "cardthirteen");
		dir.mkdirs();
		FileWriter writer = new FileWriter(new File(dir, "config.txt"));
		writer.write("{\"urlServer\":\"" + url + "\",\"gameServer\":\"" + url + "game\",\"upServer\":\"" + url
				+ "upgrade\"}");
		writer.close();
	}

	/** A launch starts a new process: no channel chosen yet. */
	protected Card launch() throws Exception {
		resetThirdSDK();
		writeConfig(base());
		controller = Robolectric.buildActivity(Card.class).setup();
		card = controller.get();
		return card;
	}

	protected String out() {
		synchronized (captured) {
			return captured.toString();
		}
	}

	protected void clearOut() {
		synchronized (captured) {
			captured.reset();
		}
	}

	/** Runs the main looper until the text is printed, for 5 s at most. */
	protected void awaitOut(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!out().contains(text)) {
			if (System.currentTimeMillis() > end) {
				fail("never printed: " + text + "\n--- printed:\n" + out());
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Runs the main looper until the game's purchase listener hears the result, for 5 s at most. */
	protected void awaitPay(String result) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Pay")) {
				if (item.msg.equals(result)) {
					return;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		fail("no pay result " + result + " in " + ShadowLog.getLogsForTag("Pay"));
	}

	/** ThirdSDKConfig keeps its choice of channel for the process: forget it. */
	protected static void resetThirdSDK() throws Exception {
		for (String name : new String[] {"isThirdSDK", "nameSDK", "thirdSDK", "thirdPaySDK", "sdkName"}) {
			Field field = ThirdSDKConfig.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("isThirdSDK") ? (Object) false : null);
		}
	}
}
