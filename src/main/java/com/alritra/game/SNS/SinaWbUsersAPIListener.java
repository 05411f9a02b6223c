/*
 * Parses the Weibo profile JSON and forwards the id, escaped nickname, large avatar URL and a sex
 * flag to the native loginFromSNS. A missing key ends with a printed stack trace and no login; IO
 * and Weibo errors are dropped.
 */
package com.alritra.game.SNS;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Weibo user info response and passes the user to the SNS login.
 */
public class SinaWbUsersAPIListener implements RequestListener {
    
    public SinaWbUsersAPIListener() {
        super();
    }
    @Override
    public void onComplete(String response) {
        try {
        	JSONObject data = new JSONObject(response);
            String id = data.getString("id");
            String nickname = data.getString("screen_name");
            String confirmUrl = data.getString("avatar_large");
            String gender = data.getString("gender");
            // "f" maps to 1; "m" and any other or empty value leave it at 0.
            int nsex = 0;
            if("m".equals(gender))
            {
            	nsex = 0;
            }
            else if("f".equals(gender))
            {
            	nsex = 1;
            }
            // Escape non-ASCII characters of the nickname as \\uXXXX
            String nickname_escape = null;
            String escstr = new String();
            for(int i = 0; i < nickname.length(); i++)
            {
            	int c = nickname.charAt(i);
            	if(c >= 127)
            	{
            		nickname_escape = escstr.concat(String.format("\\u%04x", c));
            	}
            	else
            	{
            		nickname_escape = escstr.concat(String.format("%c", c));
            	}
            	escstr = nickname_escape;
            }
            SNSWrapper.getInstance().loginFromSNS("sina", id, nickname_escape, confirmUrl, nsex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onIOException(IOException e) {
    }
    
    @Override
    public void onError(final WeiboException e) {
    }
}
