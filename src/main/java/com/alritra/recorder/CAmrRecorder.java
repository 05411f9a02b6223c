/*
 * Records microphone audio as AMR-NB into a given file and, while recording, reports elapsed time
 * and loudness to a callback. startRecord opens the file, prepares and starts the MediaRecorder,
 * then schedules a Timer every 200 ms. Each tick is posted to the Handler built in the
 * constructor, so the callback runs on that thread. stopRecord cancels the timer, clears the
 * callback and releases the recorder.
 */
package com.alritra.recorder;

import android.media.MediaRecorder;
import android.os.Handler;

import com.alritra.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CAmrRecorder {
	private static String TAG = "CAmrRecorder";
	/**
	 * Stays null only if the MediaRecorder constructor throws, which startRecord reports as
	 * RECORDER_NOT_INIT.
	 */
	MediaRecorder mediaRecorder = null;
	Timer timer ;
	/**
	 * Count of 200 ms ticks since the last start; startRecord resets it to 0.
	 */
	int m_time = 0;
	OnRecordCall call;
	/**
	 * Amplitude unit for the volume figure: getMaxAmplitude is divided by this before the decibel
	 * step.
	 */
	final int VOLUMEBASE = 600;
	Handler mHandler;
	public CAmrRecorder(){
		timer = null;
		initRecorder();
		mHandler = new Handler();
		initRecorder();
	}
	
	/**
	 * Cancels the timer first so no further ticks are scheduled, and drops the call so a tick
	 * already posted does nothing; any stop or release exception gives STOP_EXCEPTION, and the
	 * recorder is released all the same.
	 */
	public RecordErrCode stopRecord(){
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		call = null;
		try{
			mediaRecorder.stop();
			mediaRecorder.release();
		}catch(Exception e){
			e.printStackTrace();
			mediaRecorder.release();
			return RecordErrCode.STOP_EXCEPTION;
		}
		return RecordErrCode.NO_ERROR;
	}
	
	TimerTask task = new TimerTask(){

		@Override
		public void run() {
			mHandler.post(new Runnable()
			{

				@Override
				public void run() {
					if (call != null){
						// Dividing the tick count by 5 gives whole seconds: ticks 1 to 4 report 0,
						// tick 5 reports 1 and tick 10 reports 2.
						call.OnTimer(++m_time/5);
						int ratio = mediaRecorder.getMaxAmplitude()/VOLUMEBASE;
						// below the base amplitude log10 would give -Infinity
						int db = 0;
						if (ratio > 1)
				            db = (int) (20 * Math.log10(ratio));
						call.OnVolume(db);
					}
				}
				
			});
		}
		
	};
	
	//start record
	public RecordErrCode startRecord(String file,final OnRecordCall timercall){
		Log.i(TAG, "Start Record");
		RecordErrCode rlt;
		if (mediaRecorder == null){
			rlt = RecordErrCode.RECORDER_NOT_INIT;
		}else{
			if (!CValid.IsValidString(file)){
				rlt = RecordErrCode.CANNOT_CREATEFILE;
			}else{
				File recordFile = new File(file);
				// An existing file is reused, and the FileOutputStream below truncates it.
				if (!recordFile.exists()){
					try {
						recordFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return RecordErrCode.CANNOT_CREATEFILE;
					}
				}
				
				FileOutputStream fs;
				try {
					fs = new FileOutputStream(recordFile);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					return RecordErrCode.CREATE_FILE_ERROR;
				}
				
				try {
					mediaRecorder.setOutputFile(fs.getFD());
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
					return RecordErrCode.CREATE_FILE_ERROR;
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				try {
					mediaRecorder.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return RecordErrCode.RECORD_PREPARE_ERROR;
				} catch (IOException e) {
					e.printStackTrace();
					return RecordErrCode.RECORD_PREPARE_ERROR;
				} finally {
					// prepare has handed the descriptor on; the recorder keeps its own copy.
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				mediaRecorder.start();
				
				call = timercall;
				m_time = 0;
				timer = new Timer();
				// The first tick comes 200 ms after start, then one every 200 ms.
				timer.schedule(task, 200, 200);
				
				rlt = RecordErrCode.NO_ERROR;
			}
		}
		return rlt;
	}
	
	private void initRecorder(){
		try{
			if (mediaRecorder == null){
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
