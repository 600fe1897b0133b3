package vn.ralrerex.lib;

import android.util.Log;

import vn.os.launcher.karaokeaudio.BuildConfig;

/**
 * {@link XLog} - class: debug log, written only in debug builds
 */
public class XLog {
	private static final String TAG = "karaokeaudio";

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
