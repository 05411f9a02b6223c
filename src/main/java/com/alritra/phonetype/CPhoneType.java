/*
 * Reads SIM and line details from the system telephony service, reached through the app context.
 * GetPhoneType maps the SIM operator code to a PhoneEnum, and GetPhoneNum returns the line number;
 * each call fetches the service anew.
 */
package com.alritra.phonetype;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alritra.log.Log;
import com.alritra.main.AppContext;
import com.alritra.recorder.CValid;

public class CPhoneType {
	static String TAG = CPhoneType.class.getSimpleName();
	public static PhoneEnum GetPhoneType(){
		TelephonyManager telMgr = (TelephonyManager)AppContext.getIns()
                .getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telMgr.getSimOperator();
		// A null operator code gives Unknown without calling the mapping.
		if (operator != null){
			return PhoneEnum.toOperator(operator);
		}else{
			return PhoneEnum.Unknown;
		}
	}
	
	public static String GetPhoneNum(){
		TelephonyManager telMgr = (TelephonyManager)AppContext.getIns()
                .getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number can throw, for instance SecurityException when the phone-state permission
		// is missing. A failure and a null or empty number both return the string "0".
		try{
			String phonenum = telMgr.getLine1Number();
			if (CValid.IsValidString(phonenum)){
				Log.d(TAG, "phone number is " + phonenum);
				return phonenum;
			}else{
				Log.d(TAG, "can not get phone number");
				return "0";
			}
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			Log.d(TAG, "can not get phone number");
			return "0";
		}
		
	}
}
