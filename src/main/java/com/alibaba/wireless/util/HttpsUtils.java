/*
 * Sends a single HTTPS GET to a URL without reading the body, either on the caller's thread or on
 * a new thread. It also switches certificate checking in a networking class that is looked up by
 * name through reflection. connectUrlAsync hands a non-empty URL to connectUrl on a fresh thread.
 * connectUrl prints and swallows every exception, so callers never learn whether the request went
 * through.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpsUtils {
	public static void connectUrlAsync(final String url){
		if(TextUtils.isEmpty(url)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				connectUrl(url);
			}
		}).start();
	}

	public static void connectUrl(String url){
		HttpsURLConnection conn = null;
		try {
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			if(sslcontext == null){
				return;
			}
			sslcontext.init(null, null, new SecureRandom());
			// Installing a fresh TLS context's factory as the default changes the socket factory
			// for every HttpsURLConnection the process opens from now on, not just this one.
			HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
			// A plain http URL yields a connection that is not an HttpsURLConnection, so the cast
			// throws and the catch below prints it.
			conn = (HttpsURLConnection) new URL(url).openConnection();
			if(conn == null){
				return;
			}
			conn.setRequestMethod("GET");
			conn.setReadTimeout(10 * 1000); 
			conn.setConnectTimeout(30 * 1000);
			// With redirects off, a 3xx answer ends the call instead of being followed.
			conn.setInstanceFollowRedirects(false);
			// Asking for the response code is what sends the request; the code itself is
			// discarded.
			conn.getResponseCode();
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 开启关闭二方库的证书校验
	 */
	public static void enableHttpsValidation(boolean enable) {
		try {
			// Any lookup or invoke failure, including the class being absent, is caught as
			// Throwable and only printed.
			Class<?> netDebugClass = Class.forName("anet.channel.debug.NetworkDebugTool");
			Method method = netDebugClass.getDeclaredMethod("setHttpsValidationEnabled", boolean.class);
			method.setAccessible(true);
			method.invoke(null, enable);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
