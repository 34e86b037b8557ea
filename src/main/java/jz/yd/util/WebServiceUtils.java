/*
 * Sends form posts in two ways through one eagerly created instance. connectWeb blocks, encodes
 * the pairs itself and returns the UTF-8 response body, or null. connectWeb2 hands the pairs to
 * xUtils and returns at once. Its callback keeps the reply or error text in its own field and, on
 * success, also writes the body to a file on external storage.
 */
package jz.yd.util;

import android.os.Environment;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class WebServiceUtils {

	/**
	 * Created when the class loads; the private constructor keeps it the only instance.
	 */
	private static WebServiceUtils service = new WebServiceUtils();

	private WebServiceUtils() {

	}

	public static WebServiceUtils getInstance() {
		return service;

	}

	public String connectWeb(List<NameValuePair> valuepair, String path) {
		StringBuilder data = new StringBuilder();
		// Each pair becomes name=encodedValue&, with only the value URL-encoded. Example: ("a","x
		// y") and ("b","1") give "a=x+y&b=1" once the last "&" is removed.
		for (int i = 0; i < valuepair.size(); i++) {
			NameValuePair value = valuepair.get(i);
			data.append(value.getName()).append("=");
			try {
				data.append(URLEncoder.encode(value.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			data.append("&");
		}
		// An empty list leaves an empty body, so Content-Length becomes 0.
		if (data.length() > 0) {
			data.deleteCharAt(data.length()-1);//删除多余“&”
		}
		// After encoding, the values are ASCII, and the header below gives this byte count.
		byte[] entity = data.toString().getBytes();
		Log.v("ceshi","qingqiucanShu===="+ data.toString());
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			// Only the connect step has a 5-second limit; no read timeout is set.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);// 允许对外传送数据
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Content-Length", String.valueOf(entity.length));
			OutputStream outStream = conn.getOutputStream();
			outStream.write(entity);
			// Only HTTP 200 returns a body; any other code or any exception ends in null. The
			// connection is closed in the finally block in every case.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String s= getResult(conn.getInputStream());
				Log.v("ceshi", "s==="+s);
				return s;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	private String getResult(InputStream inputStream) {
		ByteArrayOutputStream by = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				by.write(buf, 0, len);
			}
			inputStream.close();
			// Decoded as UTF-8, unlike StreamTool, which uses the default charset.
			return new String(by.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The value argument only seeds the callback's field. The callback overwrites that field with
	 * the body or the error message.
	 */
	public void connectWeb2(List<NameValuePair> valuepair, String path,String value) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		for (int i = 0; i < valuepair.size(); i++) {
			NameValuePair pair = valuepair.get(i);
			params.addBodyParameter(pair.getName(), pair.getValue());
			Log.v("ceshi","name==="+ pair.getName()+"::::::value===="+pair.getValue());
		}
		http.send(HttpRequest.HttpMethod.POST, path, params, new MyCallBack(value));
	}

	private final class MyCallBack extends RequestCallBack<String> {

		private String value;

		public MyCallBack(String value) {
			this.value = value;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			value = msg;
			
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			value = responseInfo.result;
			Log.v("ceshi", "connectWeb2====="+responseInfo.result);
			try {
				// Written to record.txt at the external storage root, replacing any earlier
				// contents.
				File fp=new File(Environment.getExternalStorageDirectory(), "record.txt");
				FileWriter fw=new FileWriter(fp);
				fw.write(responseInfo.result);
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
