/*
 * Each request is one AsyncTask: start registers it with the handler and runs it on the shared
 * thread pool, doInBackground sends a GET or a URL-encoded form POST with the stored session
 * cookie, and onPostExecute hands the parsed result or the error to the handler. The session
 * cookie is static, so one login serves every later request.
 */
package com.norbelio.newbpimarket.utils;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs one market server request off the main thread and reports it to an IBpiHttpHandler:
 * setAsyncTask first, onResolve(body) in the background, then onSuccess or onError on the main
 * thread. A cancelled request reports nothing.
 */
public class BpiHttpHandler extends AsyncTask<Void, Void, Object> {

	public interface IBpiHttpHandler {
		public void onSuccess(Object message);

		public Object onResolve(String result);

		public void onError(int id, String message);

		public void setAsyncTask(AsyncTask asyncTask);

		public void cancleAsyncTask();
	}

	/** The login session the server gave, sent back with every later request. */
	private static String mSession = null;

	private final String mUrl;
	private final Map<String, String> mParams;
	private final IBpiHttpHandler mHandler;
	/**
	 * Stays 0, and the message null, unless something fails; onPostExecute picks the callback by
	 * the message alone.
	 */
	private int mErrorId = 0;
	private String mErrorMessage = null;

	/** Params null sends a GET, otherwise a form POST. */
	public BpiHttpHandler(String url, Map<String, String> params, IBpiHttpHandler handler) {
		mUrl = url;
		mParams = params;
		mHandler = handler;
	}

	public void start() {
		mHandler.setAsyncTask(this);
		// THREAD_POOL_EXECUTOR lets several requests run at once instead of queueing on the serial
		// executor.
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (mSession != null) {
				conn.setRequestProperty("Cookie", mSession);
			}
			if (mParams != null) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : mParams.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				// Keeps only the name=value part, dropping attributes such as path; any later
				// Set-Cookie replaces it.
				mSession = cookie.split(";")[0];
			}
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			String body = read(in);
			conn.disconnect();
			if (code != HttpURLConnection.HTTP_OK) {
				// A non-200 body is read as a JSON error whose code and message win over the HTTP
				// status: a 404 with {"message":"gone"} gives onError(404, "gone"). A body that is
				// not JSON throws and ends as error -1.
				JSONObject error = new JSONObject(body);
				mErrorId = error.optInt("code", code);
				mErrorMessage = error.optString("message", "HTTP " + code);
				return null;
			}
			// Parsing runs here, off the main thread, and its result, null included, reaches
			// onSuccess.
			return mHandler.onResolve(body);
		} catch (Exception e) {
			mErrorId = -1;
			mErrorMessage = e.toString();
			return null;
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		int n;
		while ((n = in.read(bytes)) > 0) {
			buffer.write(bytes, 0, n);
		}
		in.close();
		return buffer.toString("UTF-8");
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mErrorMessage != null) {
			mHandler.onError(mErrorId, mErrorMessage);
		} else {
			mHandler.onSuccess(result);
		}
	}
}
