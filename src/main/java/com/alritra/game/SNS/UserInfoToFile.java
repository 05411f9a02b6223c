/*
 * Saves and reloads one SNS login record, holding the type, uid and token, in DizhuUserInfo.txt
 * under the app's files directory. SinaWbLoginActivity writes it after authorization, and
 * SNSWrapper.snsLogin reads it before each provider starts.
 */
package com.alritra.game.SNS;

import com.alritra.log.Log;
import com.alritra.main.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoToFile {

	/**
	 * Overwrites the file on each call; returns false only when an IOException occurs, including a
	 * failure to create or open the file.
	 */
	public boolean saveToFile(String loginType, String uid, String token) {
		boolean saved = true;
		try {
			File filesDir = AppContext.getIns().getApplicationContext().getFilesDir();
			File file = new File(filesDir.getPath(), "DizhuUserInfo.txt");
			file.createNewFile();
			FileOutputStream fOut = new FileOutputStream(file);
			// Values are inserted as-is: ("sina", "42", "abc") writes
			// {"loginType":"sina","uid":"42","token":"abc"}.
			String info = String.format("{\"loginType\":\"%s\",\"uid\":\"%s\",\"token\":\"%s\"}", loginType, uid, token);
			try {
				fOut.write(info.getBytes());
			} finally {
				fOut.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
		}
		return saved;
	}

	/**
	 * Returns the parsed object, or null when the file is absent, cannot be read, is not JSON, or
	 * lacks any of the three keys, since getString throws before the return.
	 */
	public JSONObject readFile() {
		File filesDir = AppContext.getIns().getApplicationContext().getFilesDir();
		File file = new File(filesDir.getPath(), "DizhuUserInfo.txt");
		if(!file.exists()){
			return null;
		}
		else {
			try {
				FileInputStream inStream = new FileInputStream(file);
				int Length = (int)file.length();
				byte[] temp=new byte[Length];      //创建byte数组
				try {
					inStream.read(temp,0,Length);     //将文件中数据读入到字节数组中
				} finally {
					inStream.close();
				}
				String res = EncodingUtils.getString(temp, "utf-8");
				JSONObject userInfo = new JSONObject(res);
				String type = userInfo.getString("loginType");
				String uid = userInfo.getString("uid");
				String token = userInfo.getString("token");
				// The token is masked in the log: "***" when present, blank when empty.
				Log.i("Dizhu_", String.format("hahhahah  >>>>>>>>> %s  %s    %s", type, uid, token.isEmpty() ? "" : "***"));
				return userInfo;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
