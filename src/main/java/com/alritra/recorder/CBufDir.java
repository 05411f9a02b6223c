package com.alritra.recorder;

import android.os.Environment;

import com.alritra.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The product's folder on external storage and small text-file helpers for it.
 */
public class CBufDir {
	static String TAG = "CBufDir";

	/**
	 * The folder named after product on external storage, created when missing; no trailing "/".
	 */
	public static String GetBufDir(String product) {
		File dir = new File(Environment.getExternalStorageDirectory(), product);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	public static String GetBufFile(String product, String name) {
		return GetBufDir(product) + "/" + name;
	}

	/**
	 * The whole file as UTF-8 text, or "" when it cannot be read.
	 */
	public static String readFile(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "can not read " + path);
			return "";
		}
	}

	public static void writeFile(String path, String text) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(text.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			Log.e(TAG, "can not write " + path);
		}
	}

	public static void DelFile(String path) {
		new File(path).delete();
	}
}
