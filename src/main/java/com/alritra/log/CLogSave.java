/*
 * Writes a text buffer to a timestamped .log file under the directory named by the product string
 * resource, but only when external storage is mounted.
 */
package com.alritra.log;

import android.os.Environment;

import com.alritra.game.main.CGetString;
import com.alritra.recorder.CBufDir;
import com.alritra.threecard.R;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CLogSave
{
	static String TAG = "CLogSave";

	public static int DumpLog = 1;
	public static int NormalLog = 2;
	public static int KernelLog = 3;
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	public void Save(int ntype , StringBuffer sb)
	{

		try
		{
			long timestamp = System.currentTimeMillis();
			String time = formatter.format(new Date());
			String fileName;
			// Only DumpLog gives the "crash-" prefix; NormalLog, KernelLog and any other value
			// give "log-". A name reads crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log, the millis
			// telling apart files made within one second.
			if (ntype == DumpLog)
			{
				fileName = "crash-" + time + "-" + timestamp + ".log";
			}
			else
			{
				fileName = "log-" + time + "-" + timestamp + ".log";
			}
			
			// When storage is not mounted, nothing is written and nothing is logged.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				String path = CGetString.Get(R.string.product);
				FileOutputStream fos = new FileOutputStream(CBufDir.GetBufFile(path, fileName));
				fos.write(sb.toString().getBytes());
				fos.close();
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "an error occured while writing file...", e);
		}
	}
}
