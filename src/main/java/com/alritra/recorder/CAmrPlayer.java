/*
 * Plays an audio file once through a MediaPlayer and, when playback finishes, deletes the file
 * through the recorder manager. Play checks that the file exists, hands its descriptor to the
 * player, prepares synchronously and starts. A failure at the source or prepare step releases the
 * player and returns that step's own PlayErrCode.
 */
package com.alritra.recorder;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.alritra.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Each instance owns one MediaPlayer, which is released when playback completes or fails to
 * start, so an instance plays one file.
 */
public class CAmrPlayer {
	static String TAG = "CAmrPlayer";
	MediaPlayer mp = null;
	
	public CAmrPlayer(){
		mp = new MediaPlayer();
	}
	
	public PlayErrCode Play(final String file){
		Log.i(TAG,"play file "+file);
		PlayErrCode rlt;
		
		File f = new File(file);
		if (!f.exists()){
			Log.e(TAG, "no such file to play " + file);
			rlt = PlayErrCode.NO_SUCH_FILE;
		}else{//open file
			try {
				// The stream is closed as soon as setDataSource returns, since closing the
				// descriptor after that call is the caller's job.
				FileInputStream fs = new FileInputStream(f);
				try {
					mp.setDataSource(fs.getFD());
				} finally {
					fs.close();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				mp.release();
				return PlayErrCode.SET_PLAY_SOURCE_ERROR;
			} catch (SecurityException e) {
				e.printStackTrace();
				mp.release();
				return PlayErrCode.SET_PLAY_SOURCE_ERROR;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mp.release();
				return PlayErrCode.SET_PLAY_SOURCE_ERROR;
			} catch (IOException e) {
				e.printStackTrace();
				mp.release();
				return PlayErrCode.SET_PLAY_SOURCE_ERROR;
			}
			
			try {
				mp.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mp.release();
				return PlayErrCode.PLAYER_PREPARE_ERROR;
			} catch (IOException e) {
				e.printStackTrace();
				mp.release();
				return PlayErrCode.PLAYER_PREPARE_ERROR;
			}
			
			mp.start();
			// On completion the player is released and the played file is removed. This also
			// empties the manager's current file name, so a recording played here is gone
			// afterwards.
			mp.setOnCompletionListener(new OnCompletionListener(){

				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					Log.i(TAG, "play over.");
					Log.i(TAG,"Del file "+file);
					CAmrRecorderMgr.getIns().DelFile(file);
				}
				
			});
			rlt = PlayErrCode.NO_ERROR;
		}
		return rlt;
	}
}
