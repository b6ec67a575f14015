/*
 * Sends a form-encoded POST through HttpURLConnection and returns the response body as a string,
 * or throws.
 */
package com.example.zwx.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpTool {

	/**
	 * 以表单方式 POST，返回响应内容；连接失败或响应码不是 200 时抛出异常
	 */
	public static String sendPOSTRequest(String path, Map<String, String> params, String encoding)
			throws Exception {
		StringBuilder body = new StringBuilder();
		// Pairs are joined with &. Values are URL-encoded with the given encoding and null becomes
		// empty; keys go in unencoded, in the map's iteration order. E.g. a="x y" and b=null give
		// a=x+y&b=.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encoding));
		}
		byte[] data = body.toString().getBytes(encoding);
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			// Allows 5 s to connect and 10 s per read; a timeout throws out of the method.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Any status other than 200, including other 2xx codes, throws an IOException naming
			// the code and path.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			// The body is decoded with the same encoding used for the request.
			return result.toString(encoding);
		} finally {
			// Runs on success and on every throw, so the connection is always released.
			conn.disconnect();
		}
	}
}
