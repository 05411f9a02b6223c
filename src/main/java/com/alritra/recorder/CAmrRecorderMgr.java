/*
 * Process-wide manager that holds at most one CAmrRecorder at a time and the path of the latest
 * recording. startRecord names a new .amr file with a random UUID, creates it at the path CBufDir
 * gives and starts a fresh recorder on it; stopRecord stops and drops that recorder. m_bRecording
 * guards against overlapping starts and stray stops.
 */
package com.alritra.recorder;

import com.alritra.log.Log;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class CAmrRecorderMgr {
	private static String TAG = "CAmrRecorderMgr";
	static CAmrRecorderMgr ins = null;
	CAmrRecorder recorder = null;
	boolean m_bRecording = false;
	String m_strFile;
	OnRecordCall call;
	
	/**
	 * Created lazily on the first call; every caller shares the one instance.
	 */
	public static CAmrRecorderMgr getIns(){
		if (ins == null){
			ins = new CAmrRecorderMgr();
		}
		return ins;
	}
	
	public RecordErrCode stopRecord(){
		Log.i(TAG,"Stop Record");
		RecordErrCode rlt;
		if (m_bRecording == false){
			rlt = RecordErrCode.NO_RECORDER_STOP;
		}else{
			// The flag is cleared before stopping, so even a STOP_EXCEPTION leaves the manager
			// ready for a new start.
			m_bRecording = false;
			rlt = recorder.stopRecord();
			// Dropped because a stopped recorder has been released; the next start builds a new
			// one.
			recorder = null;
		}
		return rlt;
	}
	
	public RecordErrCode startRecord(final OnRecordCall timercall){
		Log.i(TAG, "Start Record");
		RecordErrCode rlt;
		if (m_bRecording){
			rlt = RecordErrCode.IS_RECORDING;
		}else{
			//create a file
			Log.i(TAG, "wtf");
			String guid = UUID.randomUUID().toString();
			Log.i(TAG, "guid:" + guid);
			guid += ".amr";
			// Each recording gets its own name, a UUID string followed by .amr. m_strFile keeps
			// the path so GetFile can return it after the recording stops.
			m_strFile = CBufDir.GetBufFile("Tuyooddz", guid);
			Log.i(TAG, "fileName:" + m_strFile);
			if (!CValid.IsValidString(m_strFile)){
				rlt = RecordErrCode.CANNOT_CREATEFILE;
			}else{
				File recordFile = new File(m_strFile);
				if (!recordFile.exists()){
					try {
						recordFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						return RecordErrCode.CANNOT_CREATEFILE;
					}
				}
				if (recorder == null){
					recorder = new CAmrRecorder();
				}
				rlt = recorder.startRecord(m_strFile, timercall);
				// Set only when the recorder started; stopRecord clears it. A recorder that failed to
				// start is dropped, so the next start builds a fresh one.
				m_bRecording = rlt == RecordErrCode.NO_ERROR;
				if (!m_bRecording){
					recorder = null;
				}
			}
		}
		return rlt;
	}
	
	public boolean IsRecording(){
		return m_bRecording;
	}
	
	public String GetFile(){
		return m_strFile;
	}
	
	/**
	 * m_strFile is emptied for any path passed, so once a played file is deleted GetFile returns
	 * an empty string.
	 */
	public void DelFile(String file){
		CBufDir.DelFile(file);
		m_strFile = "";
	}
}
