/*
 * Thread that reads a URL with HttpURLConnection's default GET and saves the body as brand.png in
 * the external storage root. The caller must call start(); the result goes to the Handler as what
 * 2 with "成功", or DOWNLOAD_FAIL with "失败".
 */
package com.example.zwx.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.example.zwx.api.ApiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpThread extends Thread {
	private Handler handler;
	private String mUrl;

	public HttpThread(String url, Handler handler) {
		this.handler = handler;
		mUrl = url;
	}

	@Override
	public void run() {
		try {

			URL httpUrl = new URL(mUrl);
			HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
			InputStream in = conn.getInputStream();

			File sdDir = null;
			FileOutputStream out = null;
			// With no mounted external storage, out stays null: the body is still read to the end
			// but then dropped, and failure is reported.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				sdDir = Environment.getExternalStorageDirectory();
				File sdFile = new File(sdDir, "brand.png");
				out = new FileOutputStream(sdFile);
			}
			

			// Reads in 6 KB chunks until read returns -1 at end of stream.
			byte[] b = new byte[1024 * 6];
			while (true) {
				int len = in.read(b);
				if (len == -1)
					break;
				if (out != null) {
					out.write(b, 0, len);
				}
			}
			Message msg1 = new Message();
			msg1.what = out != null ? 2 : ApiManager.DOWNLOAD_FAIL;
			msg1.obj = out != null ? "成功" : "失败";
			handler.sendMessage(msg1);
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(ApiManager.DOWNLOAD_FAIL, "失败"));
		}
	}



}
