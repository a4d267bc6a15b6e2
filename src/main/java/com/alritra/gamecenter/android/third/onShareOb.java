package com.alritra.gamecenter.android.third;

/**
 * Told where a loaded image is: path is its local file, or null once the load has ended.
 */
public interface onShareOb {
	void onAvator(String imageId, String path);
}
