package com.alritra.gamecenter.android.third;

/**
 * Told where a loaded image is: path is its local file, or null when it could not be loaded.
 */
public interface onShareOb {
	void onAvator(String imageId, String path);
}
