/*
 * Lazily created shared helper that reads the device's ANDROID_ID, shows toasts and hides the
 * window title.
 */
package com.example.zwx.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.widget.Toast;

/**
 * 常用小工具
 */
public class Toolbox2 {
	private static Toolbox2 instance;

	public static Toolbox2 getInstanct() {
		if (instance == null) {
			instance = new Toolbox2();
		}
		return instance;
	}

	/** 设备标识（ANDROID_ID） */
	public String getDeviceID(Context context) {
		// AppTestSupport sets this value before each test, so it is fixed under test.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void toast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public void setNoTitle(Activity activity) {
		// Must be called before the activity sets its content view, or Android throws.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
