/*
 * Application holding process-wide statics. onCreate sets context and sh, the wrapper for the
 * "config" preferences, and initializes xUtils and the image loader, so the static helpers here
 * and any code using x or ImageLoader need it to have run. activityList is filled through
 * addActivity and finished as a group on logout in SettingsActivity.
 */
package com.example.zwx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.example.zwx.api.LoginRes;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class MyApplication extends Application {

	public static Context context;
	public static SharedHelper sh;
	/** 最近一次登录的结果 */
	public static LoginRes loginInfo;
	/** 登录失效的日期（dd）和小时 */
	public static String dayTime;
	public static int dayHour;
	/** 打开着的界面 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// A private preferences file named config; SharedHelper is the only access to it here.
		sh = new SharedHelper(getSharedPreferences("config", MODE_PRIVATE));
		x.Ext.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static void ToastXinxi(String text) {
		// Uses the application context set in onCreate, so no activity is needed.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 保存简单的键值
	 */
	public static class SharedHelper {
		private SharedPreferences preferences;

		public SharedHelper(SharedPreferences preferences) {
			this.preferences = preferences;
		}

		public String getString(String key) {
			// A missing key reads as "" rather than null.
			return preferences.getString(key, "");
		}

		public void putValue(String key, String value) {
			// commit writes synchronously, so the value is stored before the call returns.
			preferences.edit().putString(key, value).commit();
		}
	}
}
