/*
 * Moves text between files and strings as UTF-8: readFile streams the whole file through readAll,
 * and writeFile creates parent folders, then overwrites the file.
 */
package com.alritra.jscall;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes small text files. The File forms report a failure as null or by log, the path
 * forms by exception.
 */
public class SDKCopy {

	public static String readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			return readAll(in);
		} finally {
			// Runs even when reading throws, so the stream is closed before the exception
			// propagates.
			in.close();
		}
	}

	public static void writeFile(String path, String data) throws IOException {
		File parent = new File(path).getParentFile();
		if (parent != null) {
			// The mkdirs result is not checked; if the folders can't be made, the FileOutputStream
			// constructor throws instead.
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(path);
		try {
			// Replaces any earlier content rather than appending; a null data throws
			// NullPointerException.
			out.write(data.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}

	public static String readFile(File file) {
		try {
			return readFile(file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			// Null stands for any read failure, a missing file included.
			return null;
		}
	}

	public static void writeFile(File file, String data) {
		try {
			writeFile(file.getAbsolutePath(), data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// read returns -1 only at end of stream, and each pass copies just len bytes: a 5000-byte
		// file goes as 4096, then 904.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// Decodes only after every byte is collected, so a multi-byte character split across two
		// buffers still comes out whole.
		return out.toString("UTF-8");
	}
}
