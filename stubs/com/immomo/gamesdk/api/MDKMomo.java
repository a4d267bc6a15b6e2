// Stand-in for the social game SDK's entry point, only the members that LoadImageTask calls. Its
// downloads give the image that a test set for the id, else null.
package com.immomo.gamesdk.api;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MDKMomo {
	private static final MDKMomo DEFAULT = new MDKMomo();
	private final Map<String, Bitmap> images = new ConcurrentHashMap<>();

	public static MDKMomo defaultMDKMomo() {
		return DEFAULT;
	}

	/** Test setter: the image that the SDK holds under this id. */
	public void setImage(String imageId, Bitmap image) {
		images.put(imageId, image);
	}

	public Bitmap downloadPhotoImage(String imageId, boolean cache) {
		return images.get(imageId);
	}

	public Bitmap downloadFeedImage(String imageId, boolean cache) {
		return images.get(imageId);
	}
}
