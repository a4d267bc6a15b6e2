/*
 * Turns the Baidu location callback into a blocking call. locate, run off the main thread, posts
 * client creation and start to the main thread. It then waits on a lock condition until one of
 * four things happens: onReceiveLocation stores a valid fix and signals, cancel signals, the
 * thread is interrupted, or the timeout runs out. The lock guards resultLocation, locating and
 * cancel, which are shared between the waiting thread, the main thread and any canceller. A wait
 * that ends without a valid fix returns null.
 */
package com.alritra.gamecenter.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.immomo.gamesdk.bean.MDKLocation;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BaiduLocator implements BDLocationListener {

	/**
	 * Default wait in milliseconds, 10 seconds.
	 */
	public static final int TIMOUT = 10000;
	public LocationClient locationClient = null;
	private MDKLocation resultLocation = null;
	private int timeout = TIMOUT;
	private Lock lock = null;
	private Condition condition = null;
	/**
	 * True from the start of the wait until a fix arrives, cancel is called or locate finishes.
	 */
	private boolean locating = false;
	private boolean cancel = false;
	private Handler uiHandler = null;
	private Context context = null;

	public BaiduLocator(Context context) {
		this.context = context;
		uiHandler = new Handler(context.getMainLooper());
		lock = new ReentrantLock();
		condition = lock.newCondition();
	}

	/**
	 * Only positive values are accepted; zero or a negative value throws and leaves the current
	 * timeout in place.
	 */
	public void setTimeout(int time) {
		if (time > 0) {
			timeout = time;
			return;
		}
		throw new IllegalArgumentException("time <= 0");
	}

	/**
	 * Valid only while a locate call is in progress, otherwise it throws. The flags are set before
	 * unlock, so the woken thread sees cancel true when it takes the lock again and leaves the
	 * loop.
	 */
	public void cancel() {
		if (locating) {
			lock.lock();
			condition.signal();
			cancel = true;
			locating = false;
			lock.unlock();
			return;
		}
		throw new IllegalStateException("定位未开始");
	}

	public boolean isLocating() {
		return locating;
	}

	public MDKLocation locate() {
		// The main thread must stay free to run the posted Runnable and deliver callbacks, so a
		// call made on it throws instead of waiting.
		if (Looper.myLooper() != context.getMainLooper()) {
			// Cleared so that a fix from an earlier call is not returned.
			resultLocation = null;
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					// Client setup: GPS on, gcj02 coordinates, a report every 3000 ms and no
					// cached fixes. Exceptions are swallowed, so a failed start ends in the
					// timeout and a null return.
					try {
						locationClient = new LocationClient(context);
						locationClient.registerLocationListener(BaiduLocator.this);
						LocationClientOption option = new LocationClientOption();
						option.setOpenGps(true);
						option.setCoorType("gcj02");
						option.setPriority(2);
						option.setScanSpan(3000);
						option.disableCache(true);
						locationClient.setLocOption(option);
						locationClient.start();
					} catch (Exception e) {
					}
				}
			});
			lock.lock();
			try {
				locating = true;
				cancel = false;
				// Block until a location arrives, the request is cancelled, the thread is interrupted
				// or the timeout expires
				long nanos = TimeUnit.MILLISECONDS.toNanos(timeout);
				// awaitNanos returns the time still left, so a spurious wakeup resumes waiting with
				// less time; the default 10000 ms is 10,000,000,000 ns.
				while (locating && !cancel && nanos > 0L) {
					try {
						nanos = condition.awaitNanos(nanos);
					} catch (InterruptedException ex) {
						// Restores the interrupt flag so the caller can see the interruption after
						// locate returns.
						Thread.currentThread().interrupt();
						break;
					}
				}
				// The listener is removed and the client stopped before returning, so later reports no
				// longer reach this object. The client is still null when the wait ended before the
				// main thread created it.
				if (locationClient != null) {
					locationClient.unRegisterLocationListener(this);
					locationClient.stop();
				}
				locating = false;
			} finally {
				lock.unlock();
			}
			return resultLocation;
		}
		throw new IllegalThreadStateException("不能在主线程调用定位");
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			lock.lock();
			// A fix that fails the range check is ignored, and the wait goes on for the next
			// periodic report.
			if (isLocationAvailable(location.getLatitude(), location.getLongitude())) {
				resultLocation = new MDKLocation(location.getLatitude(),
						location.getLongitude(), location.getRadius());
				Log.i("GameSample", "resultLocation=" + resultLocation);
				resultLocation.setCorrected(true);
				condition.signal();
				locating = false;
			}
			
			lock.unlock();
		}
	}

	public void onReceivePoi(BDLocation location) {
	}

	/**
	 * A fix is valid inside the latitude and longitude ranges unless it is exactly (0,0). For
	 * example, (0, 12.5) passes, (0, 0) fails and (91, 0) fails.
	 */
	public static boolean isLocationAvailable(double lat, double lng) {
		return ((lat != 0.0D) || (lng != 0.0D)) && (lat >= -90.0D) && (lat <= 90.0D)
				&& (lng >= -180.0D) && (lng <= 180.0D);
	}
}
