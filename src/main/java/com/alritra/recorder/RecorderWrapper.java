/*
 * Bridges native code to the Java recorder and player. startRecord, stopRecord and play post their
 * work to the main activity's UI thread, so the manager, recorder and player are built there and
 * the recorder's Handler ties its callbacks to that thread. Recording ticks flow back through the
 * native setTime and setVolume. The query methods call the manager directly on the caller's
 * thread, and two static helpers return Base64 text of a string or of a file.
 */
package com.alritra.recorder;

import com.alritra.log.Log;
import com.alritra.main.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class RecorderWrapper {

	/**
	 * Implemented in native code; each recording tick passes it the elapsed whole seconds.
	 */
	private native void setTime(int time);

	/**
	 * Each tick passes it the decibel figure, which is 0 for peak amplitudes below 1200.
	 */
	private native void setVolume(int volume);

	private static String TAG = "RecorderWrapper";
	static RecorderWrapper ins = null;

	public static RecorderWrapper getIns() {
		if (ins == null) {
			ins = new RecorderWrapper();
			// The manager singleton is created on the UI thread.
			AppContext.getMainActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					CAmrRecorderMgr.getIns();
				}

			});

		}
		return ins;
	}

	/**
	 * Returns before recording starts and only logs the outcome, so callers learn of it through
	 * isRecording once the posted task has run.
	 */
	public void startRecord() {
		Log.i(TAG, "before start record.");
		AppContext.getMainActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "Start Record");
				RecordErrCode rlt = CAmrRecorderMgr.getIns().startRecord(
						new OnRecordCall() {

							@Override
							public void OnTimer(int n) {
								Log.i(TAG, "record time:" + n);
								setTime(n);
							}

							@Override
							public void OnVolume(int n) {
								Log.i(TAG, "record volume:" + n);
								setVolume(n);
							}

						});
				if (rlt == RecordErrCode.NO_ERROR) {
					Log.i(TAG, "record ok");
				} else {
					Log.i(TAG, "record err:" + rlt.toString());

				}
			}

		});
	}
	
	public void stopRecord(){
		AppContext.getMainActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "record stop.");
				CAmrRecorderMgr.getIns().stopRecord();
			}

		});
	}

	/**
	 * Read on the caller's thread, so it can still be false just after startRecord returns.
	 */
	public boolean isRecording() {
		Log.i(TAG, "Is Recording");
		return CAmrRecorderMgr.getIns().IsRecording();
	}

	public String getFile() {
		Log.i(TAG, "Get File");
		return CAmrRecorderMgr.getIns().GetFile();
	}

	public void deleteFile(String file) {
		Log.i(TAG, "Delete File");
		CAmrRecorderMgr.getIns().DelFile(file);
	}
	public static void play(String file){
		Log.i(TAG, "Before Play File:"+file);
		final String fileName = file;
		AppContext.getMainActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "Play File.");
				// Each call gets a new player because a player is released after one playback; the
				// file is deleted when playback ends.
				CAmrPlayer player = new CAmrPlayer();
				PlayErrCode rlt = player.Play(fileName);
				
				if(rlt == PlayErrCode.NO_ERROR){
					Log.i(TAG, "play ok");
				}else{
					Log.i(TAG,	"play err:"+ rlt.toString());
				}
			}
		});
	}
	
	public static String  Base64(String str){
		Log.d(TAG,str);
		String base;
		// Encodes the string's bytes in the platform default charset; NO_WRAP keeps the output on
		// one line.
		base = android.util.Base64.encodeToString(str.getBytes(), android.util.Base64.NO_WRAP);
		Log.d(TAG,base);
		return base;
	}
	/**
	 * Returns null when the file is missing, and a one-character NUL string when it cannot be
	 * opened or read. Otherwise it returns the file's Base64 text, read with one read call into a
	 * buffer sized to the file length.
	 */
	public static String convertToBase64(String filePath){
		Log.i(TAG,"convert file:"+filePath);
		File f = new File(filePath);
		if (f.exists() == false){
			return null;
		}

		FileInputStream in;
		try {
			in = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.i(TAG,
					"RecorderWrapper::convertToBase64 FileNotFoundException:create FileInputStream error.");

			return new String("\0");
		}
		byte[] b = new byte[(int) f.length()];

		try {
			in.read(b);
			byte[] encoded = android.util.Base64.encode(b,
					android.util.Base64.NO_WRAP);
			Log.i(TAG,
					"RecorderWrapper::convertToBase64:" + encoded.length + "  "
							+ new String(encoded));
			in.close();
			Log.i(TAG, "voice_msg:" + new String(encoded));

			return new String(encoded);
		} catch (IOException e) {
			e.printStackTrace();
			Log.i(TAG,
					"RecorderWrapper::convertToBase64 IOException: read file error.");
		}
		return new String("\0");
	}
}
