/*
 * Builds a query path for each of three requests, URL-encoding each value in UTF-8, and hands it
 * to send. send prefixes the senddata_server string and does a GET on a new thread. The reply goes
 * to the callback on that background thread, so a callback that touches views must pass it to the
 * main thread. The reply is PrivacyPolicyActivity.getString of the response stream, trimmed, or on
 * failure the IOException's message.
 */
package com.wz.senddata.cj;

import android.content.Context;

import com.other.sdk.R;

import org.cocos2dx.cpp.PrivacyPolicyActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the senddata server named by R.string.senddata_server. Each request is one GET on its
 * own thread; the reply's text, or the failure's message, goes to result on that thread.
 */
public class Manager {

	public static void sendLotteryRequest(Context context, String id, ResultInterface result) {
		send(context, "lottery?id=" + encode(id), result);
	}

	public static void sendContactInfoRequest(Context context, String id, String phone, ResultInterface result) {
		send(context, "contact?id=" + encode(id) + "&phone=" + encode(phone), result);
	}

	public static void sendRedeemcodeRequest(Context context, String code, ResultInterface result) {
		send(context, "redeem?code=" + encode(code), result);
	}

	private static String encode(String value) {
		try {
			// Java requires every platform to support UTF-8, so the rethrow below only keeps the
			// senddata methods free of a throws clause.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(Context context, String path, final ResultInterface result) {
		// The path is appended as it stands, so the resource must end where a path may begin, such
		// as with a slash.
		final String url = context.getString(R.string.senddata_server) + path;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					result.result(PrivacyPolicyActivity.getString(connection.getInputStream()).trim());
				} catch (IOException e) {
					// A 4xx or 5xx status also lands here, because getInputStream throws for it;
					// the message passed on may be null.
					result.result(e.getMessage());
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}
}
