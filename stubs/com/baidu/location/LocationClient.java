// Stand-in for the location SDK's client, the members that BaiduLocator calls. Once started it
// reports, from a thread of its own, each fix that a test set with setFixes, in order, to its
// registered listeners; stop() or unregistering ends the reports.
package com.baidu.location;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private static volatile List<BDLocation> fixes = Arrays.asList();
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean started;

	public LocationClient(Context context) {}

	/** Test setter: the fixes that each client started from now on reports. */
	public static void setFixes(BDLocation... set) {
		fixes = Arrays.asList(set);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {}

	public void start() {
		started = true;
		final List<BDLocation> toReport = fixes;
		Thread t = new Thread(() -> {
			for (BDLocation fix : toReport) {
				for (BDLocationListener l : listeners) {
					if (started) l.onReceiveLocation(fix);
				}
			}
		}, "LocationClient");
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		started = false;
	}
}
