/*
 * Sends the portal's POST calls through HttpTool, logs the raw reply and turns it into a response
 * object with GsonUtil. Each call starts from a fresh map from getPublicParam, adds its own fields
 * and catches every exception, so callers get null instead of an exception. login also stores
 * tomorrow's day and hour in MyApplication. synCookies copies the cookie string held by
 * HttpClientXutils into the WebView cookie store.
 */
package com.example.zwx.api;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.example.zwx.MyApplication;
import com.example.zwx.utils.GsonUtil;
import com.example.zwx.utils.HttpClientXutils;
import com.example.zwx.utils.HttpTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class ApiManager {
	/**
	 * Message codes for handler callbacks; the download helpers send DOWNLOAD_FAIL when a download
	 * fails.
	 */
	public static final int UPLOAD_OK = 1999; // 上传完成
	public static final int UPLOAD_FAIL = 2000; // 上传失败
	public static final int DOWNLOAD_OK = 2001; // 下载成功
	public static final int DOWNLOAD_FAIL = 2002; // 下载失败
	private static final String TAG = "RemoteCallUtil";

	final static String APP_API = "Appapi";
	final static String dataFormat = "2";
	final static String HOME = "Home";

	public static String BaseDomain = "http://portal.example";

	public static String BaseLogin = "http://10.10.60.33:8080/PowerDesk";//进程审批
	/**
	 * Built once when the class loads, so a later change to BaseDomain does not update it; action
	 * names go straight after the trailing "!", so login posts to BaseUrl + "login.action".
	 */
	public static String BaseUrl = BaseDomain + "/wap/pd-app!";
	      

	public static final String download_UploadFile_Url = BaseUrl + "/upload/";
	public static final String upload_Url_net = BaseUrl + "/upload/Service.asmx";

	/**
	 * Ignores its argument and always returns a new empty map, so the null checks in callers
	 * always pass and each request carries only its own fields.
	 */
	private static HashMap<String, String> getPublicParam(String param) {
		HashMap<String, String> params = new HashMap<String, String>();
		return params;
	}

	
	
	
	
	// 绑定
	public static BaseRes bindDeviceId(String account, String devid) {
		// Posts act=android_binding with the account and device id to BaseUrl itself; any
		// exception, including a parse failure, leaves res null.
		BaseRes res = null;
		String url = BaseUrl;
		try {
			String act = "android_binding";
			HashMap<String, String> params = getPublicParam("");
			if (params != null) {
				params.put("act", act);
				params.put("user_name", account);
				params.put("android_id", devid);

				Log.d(TAG, url + "param=" + params.toString());
				String jsonStr = HttpTool.sendPOSTRequest(url, params, "UTF-8");
				Log.i(TAG, jsonStr);
				res = GsonUtil.json2Object(jsonStr, BaseRes.class);
			}
		} catch (Exception e) {
		}
		return res;
	}
	
	// 登录
	public static LoginRes login(String data) {
		String url = BaseUrl + "login.action";
		try {
			HashMap<String, String> params = getPublicParam("");
			if (params != null) {
				params.put("data", data);
				Log.d(TAG, url);
				String jsonStr = HttpTool.sendPOSTRequest(url, params, "UTF-8");
				Log.i(TAG, jsonStr);
				LoginRes res = GsonUtil.json2Object(jsonStr, LoginRes.class);
				
				// Runs after parsing whether or not isSuccess reports a good login. It stores the
				// day of month and the hour one day ahead, so on a month's last day dayTime
				// becomes "01", and dayHour keeps the current hour in the range 0 to 23.
				Calendar calendar=Calendar.getInstance();
				calendar.add(Calendar.DATE, 1);
				SimpleDateFormat sdf=new SimpleDateFormat("dd");
				SimpleDateFormat sd=new SimpleDateFormat("HH");
				MyApplication.dayTime=sdf.format(calendar.getTime());
				MyApplication.dayHour=Integer.parseInt(sd.format(calendar.getTime()));
				System.out.println("时间是:"+MyApplication.dayTime+"小时是:"+MyApplication.dayHour);
				
				return res;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static GetBadgeRes getBadge(String data) {
		String url = BaseUrl + "getBadge.action";
		// Same pattern as login with another action name; the result stays null if the request or
		// the parse fails.
		GetBadgeRes res = null;
		try {
			HashMap<String, String> params = getPublicParam("");
			if (params != null) {
				params.put("data", data);
				Log.d(TAG, url + "param=" + params.toString());
				String jsonStr = HttpTool.sendPOSTRequest(url, params, "UTF-8");
				Log.i(TAG, jsonStr);
				res = GsonUtil.json2Object(jsonStr, GetBadgeRes.class);
			}
		} catch (Exception e) {
		}
		return res;
	}
	/** 
     * 同步一下cookie 
     *  
     * @param context 
     */  
    public static void synCookies(Context context, String url) {
        // createInstance has to run before CookieSyncManager.getInstance, which otherwise throws;
        // sync then flushes the cookie set for url, so a WebView loading url sends the same
        // session.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance(); 
        cookieManager.setAcceptCookie(true);      
        System.out.println("保存cookie时:"+url);
        cookieManager.setCookie(url, HttpClientXutils.cookieStore);
        CookieSyncManager.getInstance().sync();  
    }  
}
