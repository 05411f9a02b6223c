/*
 * Sends form-encoded POST requests with Apache HttpClient and reads response bodies into strings.
 * createPostHttpClientConnection builds a fresh client and single-connection manager on every call
 * and returns the raw response. The caller passes that response's entity stream to
 * convertStreamToString, which drains it and closes it.
 */
package com.alritra.game.SNS.Qihoo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

/**
 * Form POST over Apache HttpClient for GetUserInfoTask.
 */
public class HttpManage {

	public HttpResponse createPostHttpClientConnection(ArrayList<NameValuePair> kv, String uri) throws IOException {
		HttpPost post = new HttpPost(uri);
		// A null list sends the POST with no body.
		if (kv != null) {
			post.setEntity(new UrlEncodedFormEntity(kv, "UTF-8"));
		}
		// plain sockets only: the host's own org.apache.http.conn.ssl classes break HttpClient's SSL factory
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build().execute(post);
	}

	public static String convertStreamToString(InputStream in) throws IOException {
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[1024];
		int n;
		try {
			// Reads in 1024-char chunks until end of stream; the finally closes the stream even
			// when reading or decoding fails.
			while ((n = reader.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return sb.toString();
	}
}
