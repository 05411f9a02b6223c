/*
 * Classifies and normalizes URL strings. AnalyzeUrl picks an eUrlType from the string's prefix,
 * decodeUrl strips a base64 prefix and decodes the rest, and FixUrl prepends the server address to
 * paths that do not start with "http". The instance fields only have getters and setters.
 */
package com.alritra.js2java;

import android.util.Base64;
import android.util.Log;

import com.alritra.game.main.CGetString;
import com.alritra.recorder.CValid;
import com.alritra.threecard.R;

public class CFixUrl {
	String url;
	static String TAG=CFixUrl.class.getSimpleName();
	/**
	 * Codes run from 0 to 4. toSymbol gives the prefix that AnalyzeUrl tests for each type.
	 */
	public static enum eUrlType{
		eUrl(0),
		eData(1),
		eUrl64(2),
		eData64(3),
		eErr(4);
		int code;
		eUrlType(int c){
			code=c;
		}
		public int toInt(){
			return code;
		}
		public String toString(){
			switch (code) {
			case 0:
				return "url";
			case 1:
				return "data";
			case 2:
				return "url base 64";
			case 3:
				return "data base 64";
			default:
				return "else";
			}
		}
		public String toSymbol(){
			switch (code) {
			case 0:
				return "http";
			case 1:
				return "<";
			case 2:
				return "url64";
			case 3:
				return "html64";
			default:
				return "else";
			}
		}
	}
	eUrlType type;
	public CFixUrl(){			
	}
	/**
	 * Prefixes are tested in the order "<", "http", "html64", "url64". Anything else, including a
	 * bare path, counts as eUrl: "url64:x" gives eUrl64 and "/a.html" gives eUrl.
	 */
	public static eUrlType AnalyzeUrl(String urlStr){
		try {
			if(CValid.IsValidString(urlStr)==false)
				return eUrlType.eErr;
			if(urlStr.startsWith(eUrlType.eData.toSymbol()))
				return eUrlType.eData;
			else if(urlStr.startsWith(eUrlType.eUrl.toSymbol()))
				return eUrlType.eUrl;
			else if(urlStr.startsWith(eUrlType.eData64.toSymbol()))
				return eUrlType.eData64;
			else if(urlStr.startsWith(eUrlType.eUrl64.toSymbol()))
				return eUrlType.eUrl64;
			else 
				return eUrlType.eUrl;
		} catch (Exception e) {
			e.printStackTrace();
			return eUrlType.eErr;
		}
	}
	/**
	 * Any string not starting with "http" gets the server string prepended, e.g. "task.html"
	 * becomes server plus "task.html". A null url throws.
	 */
	public static String FixUrl(String url){
		String result="";
		if(!url.startsWith("http"))//判断url字符串是否完整，若不是就添加服务器前缀
			result=CGetString.Get(R.string.urlserver)+url;
		else
			result=url;
		return result;
	}
	public static String decodeUrl(String url,eUrlType type){
		String result="";
		if(type==eUrlType.eErr)
			result="";
		else if(type==eUrlType.eUrl64)
		{
			// Skips the symbol plus one separator character, so "url64:<data>" decodes "<data>". A
			// string shorter than the symbol plus one throws StringIndexOutOfBoundsException.
			String base64String=url.substring(eUrlType.eUrl64.toSymbol().length()+1, url.length());
			result=parseBase64(base64String);
		}else if(type==eUrlType.eData64){
			String base64String=url.substring(eUrlType.eData64.toSymbol().length()+1, url.length());
			result=parseBase64(base64String);
		}else {
			result=url;
		}	
		return result;
	}
		/**
		 * Decodes with Base64.DEFAULT and turns the bytes into text with the platform charset.
		 * Invalid or empty input yields "".
		 */
		public static String  parseBase64(String base64){
		String result="";
		try {
			if(CValid.IsValidString(base64)){
				byte[] bytes=Base64.decode(base64.getBytes(),Base64.DEFAULT);
				result=new String(bytes);
				Log.d(TAG, "decode url is "+result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result="";
		}
		return result;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public eUrlType getType() {
		return type;
	}
	public void setType(eUrlType type) {
		this.type = type;
	}
	
}
