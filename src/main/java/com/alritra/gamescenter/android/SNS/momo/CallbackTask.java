package com.alritra.gamescenter.android.SNS.momo;

/**
 * A task that a ThreadPool runs; T is the kind of thing it loads (LoadImageTask loads a Bitmap).
 */
public abstract class CallbackTask<T> implements Runnable {
}
