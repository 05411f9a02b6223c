/*
 * Carries the settings for opening a window (a style number plus title, url, html and args
 * strings), built either from values given directly or from a JSON message; toString joins them
 * into one line for logging.
 */
package com.alritra.js2java;

import org.json.JSONException;
import org.json.JSONObject;

public class COpenWndParams 
{
	int    style;
	String title = "";
	String url	 = "";
	String html  = "";
	String args  = "";
	
	/**
	 * Assigns all five values as given, with no checks, so null strings are kept.
	 */
	public COpenWndParams(int _style, String _title, String _url, String _html, String _args) 
	{
		style = _style;
		title = _title;
		url   = _url;
		html  = _html;
		args  = _args;
	}
	
	/**
	 * Keys missing from msg keep their defaults, 0 for style and "" for the strings; if a
	 * getString fails, fields set before it stay set and the rest keep defaults.
	 */
	public COpenWndParams(JSONObject msg) 
	{
		try 
		{
			if (msg.has("style")) 
			{
				// style is read as a string and then parsed, so both "2" and 2 in the JSON give 2;
				// text that is not an int raises NumberFormatException, which the JSONException
				// catch does not take.
				setStyle(Integer.valueOf(msg.getString("style")));
			}
			
			if (msg.has("title")) 
			{
				setTitle(msg.getString("title"));
			}
			
            if (msg.has("url")) 
            {
            	setUrl(msg.getString("url"));
            }
            
            if (msg.has("html")) 
            {
            	setHtml(msg.getString("html"));
            }
            
            if (msg.has("args")) 
            {
            	setArgs(msg.getString("args"));
            }
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	public String toString() 
	{
		return  "style - " + style + " and title - " + title + " url - " 
	+  url + " and html - " +  html + " and args - " +  args;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}
}
