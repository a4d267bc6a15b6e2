package org.welvavan;

import android.os.Environment;

import com.alritra.jscall.SDKCopy;

import java.io.File;

public class CBufDir {

	/** The app's folder of that name on external storage. */
	public static String GetBufDir(String name) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + name;
	}

	/** The file's text, or null when it can't be read. */
	public static String readFile(String path) {
		return SDKCopy.readFile(new File(path));
	}
}
