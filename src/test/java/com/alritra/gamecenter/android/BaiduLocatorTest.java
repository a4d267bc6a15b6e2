/*
 * Checks BaiduLocator's blocking locate(), which runs on a worker thread while the test drives the
 * main looper. The locate helper waits until a wait is under way, idles the main looper, cancels
 * if asked, and then collects the result within five seconds. The cases cover picking a usable fix
 * from the configured ones, null on timeout or cancel, and the guards against main-thread use.
 */
package com.alritra.gamecenter.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.immomo.gamesdk.bean.MDKLocation;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocatorTest {
	BaiduLocator locator = new BaiduLocator(RuntimeEnvironment.getApplication());

	/** locate() on a worker; the main looper starts the client; cancels then when asked. */
	private MDKLocation locate(boolean cancel) throws Exception {
		FutureTask<MDKLocation> task = new FutureTask<>(locator::locate);
		new Thread(task).start();
		while (!locator.isLocating()) Thread.sleep(5);
		shadowOf(Looper.getMainLooper()).idle();
		if (cancel) locator.cancel();
		// The bounded get turns a hung locate into a test failure instead of a stuck run.
		return task.get(5, TimeUnit.SECONDS);
	}

	@Test
	public void workerGetsTheFirstUsableFix() throws Exception {
		// The result matches the third fix, so the first two, at 0,0 and at latitude 95, are
		// passed over.
		LocationClient.setFixes(new BDLocation(0, 0, 5), new BDLocation(95, 10, 5), new BDLocation(31.5, 121.25, 40));
		assertEquals("31.5,121.25 radius 40.0 corrected", locate(false).toString());
		LocationClient.setFixes();
		locator.setTimeout(200);
		assertNull(locate(false));
	}

	@Test
	public void withoutAFixTimeoutOrCancelGiveNull() throws Exception {
		LocationClient.setFixes();
		locator.setTimeout(200);
		assertNull(locate(false));
		// With a 60 s timeout, only the cancel can end this wait.
		locator.setTimeout(60000);
		assertNull(locate(true));
		// the wait ends before the main looper has created a client
		BaiduLocator fresh = new BaiduLocator(RuntimeEnvironment.getApplication());
		fresh.setTimeout(100);
		// Nothing idles the main looper for this locator, so only its 100 ms timeout can end the
		// wait.
		FutureTask<MDKLocation> task = new FutureTask<>(fresh::locate);
		new Thread(task).start();
		assertNull(task.get(5, TimeUnit.SECONDS));
	}

	@Test
	public void mainThreadCannotLocateNorCancelWithoutAWait() {
		// On the main thread locate throws at once, and cancel throws when no wait is under way.
		assertThrows(IllegalThreadStateException.class, locator::locate);
		assertThrows(IllegalStateException.class, locator::cancel);
	}
}
