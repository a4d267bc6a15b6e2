package com.alritra.gamescenter.android.SNS.momo;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.MD5Util;

import java.io.File;

/**
 * An image to show: an http(s) URL, or an id of the social SDK's photo (type 1) or feed image
 * (type 2). Each is cached as a file of its own in the app's cache folder.
 */
public class Image {
	private String imageId;
	private int imageType;

	public Image(String imageId, int imageType) {
		this.imageId = imageId;
		this.imageType = imageType;
	}

	public String getImageId() {
		return imageId;
	}

	public int getImageType() {
		return imageType;
	}

	public boolean isUrlAddress() {
		return imageId.startsWith("http://") || imageId.startsWith("https://");
	}

	public String getUrlString() {
		return imageId;
	}

	public File getCacheFile() {
		File dir = new File(AlriTra.CONTEXT.getCacheDir(), "images");
		dir.mkdirs();
		return new File(dir, MD5Util.MD5(imageType + ":" + imageId) + ".jpg");
	}
}
