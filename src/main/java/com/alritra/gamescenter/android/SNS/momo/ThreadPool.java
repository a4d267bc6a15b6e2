package com.alritra.gamescenter.android.SNS.momo;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of core to max background threads over an unbounded queue of tasks; its threads do not
 * keep the process alive.
 */
public class ThreadPool extends ThreadPoolExecutor {

	public ThreadPool(int core, int max) {
		super(core, max, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "ThreadPool");
						t.setDaemon(true);
						return t;
					}
				});
	}
}
