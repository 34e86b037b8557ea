/*
 * Stand-in for xUtils 2's HttpUtils, which is not served here: a working replacement for the one
 * call the app makes. send() posts the RequestParams as a form with HttpURLConnection on a worker
 * thread and calls back on the main thread: onSuccess with the body on HTTP 200, onFailure with an
 * HttpException otherwise.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

public class HttpUtils {
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

	/**
	 * Unlike xUtils 2, whose send returns an HttpHandler and reports download progress through
	 * onLoading, this stub returns nothing and never calls onLoading.
	 */
	@SuppressWarnings("unchecked")
	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		WORKERS.execute(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				conn.setRequestMethod(method.name());
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(form(params).getBytes(StandardCharsets.UTF_8));
				}
				int code = conn.getResponseCode();
				// xUtils 2 treats any status below 300 as success, but this stub sends only HTTP
				// 200 to onSuccess and every other status to onFailure.
				if (code == HttpURLConnection.HTTP_OK) {
					String body = read(conn.getInputStream());
					main.post(() -> callBack.onSuccess(new ResponseInfo<T>((T) body)));
				} else {
					String msg = code + " " + conn.getResponseMessage();
					main.post(() -> callBack.onFailure(new HttpException(msg), msg));
				}
			} catch (IOException e) {
				main.post(() -> callBack.onFailure(new HttpException(e.toString()), e.toString()));
			}
		});
	}

	private static String form(RequestParams params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : params.getBodyParams()) {
			if (form.length() > 0) {
				form.append('&');
			}
			String value = pair.getValue() == null ? "" : pair.getValue();
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		return form.toString();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = input.read(buf)) != -1;) {
				bytes.write(buf, 0, n);
			}
			return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
