/*
 * Runs one HTTP POST off the main thread and hands the response body back on the main thread
 * through a TaskTermination callback. Callers use the execute(termination, kv, uri...) overload.
 * It stores the callback, the parameter list and the first URI, and creates the HttpManage before
 * starting the task. doInBackground reads those fields rather than its params argument. Whenever a
 * response arrives, the result map holds its body under "data", whatever the status code. The map
 * is empty when the response is null or an exception is caught.
 */
package com.alritra.game.SNS.Qihoo;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

/*
 * 获取用户信息的类
 */
public class GetUserInfoTask extends AsyncTask<String, Void, Map<String, String>> {

	/**
	 * UI回调的接口
	 */
	private TaskTermination taskTermination;

	/**
	 * {@link HttpManage}
	 */
	private HttpManage http;

	/**
	 * 参数数组
	 */
	private ArrayList<NameValuePair> kv;

	/**
	 * uri
	 */
	private String mUri;

	/**
	 * 
	 * 创建带参数的post请求，并建立连接，返回响应内容
	 * 
	 */
	@Override
	protected Map<String, String> doInBackground(String... params) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			String strResponse = "";
			HttpResponse re = http.createPostHttpClientConnection(kv, mUri);
			if (re != null) {
				if (re.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream in = re.getEntity().getContent();
					strResponse = HttpManage.convertStreamToString(in);
				} else {
					InputStream in = re.getEntity().getContent();
					strResponse = HttpManage.convertStreamToString(in);
				}

				result.put("data", strResponse);
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 把结果返回到UI进行显示
	 */
	@Override
	protected void onPostExecute(Map<String, String> result) {
		super.onPostExecute(result);
		if (taskTermination != null)
			taskTermination.callBack(result);
	}

	/**
	 * 执行一个异步任务
	 * 
	 * @param termination
	 *            :结果回调
	 * @param kv
	 *            :参数数组
	 * @param strUri
	 *            :Uri
	 */
	public void execute(TaskTermination termination,
			ArrayList<NameValuePair> kv, String... strUri) {
		// A null termination keeps any callback set earlier. If none was ever set, onPostExecute
		// skips the callback.
		if (termination != null) {
			taskTermination = termination;
		}
		this.kv = kv;
		// Only the first URI is used. strUri must hold at least one element, or this line throws
		// ArrayIndexOutOfBoundsException before the task starts.
		mUri = strUri[0];
		http = new HttpManage();
		super.execute(strUri);
	}
}
