/*
 * Builds xUtils GET requests for badge counts, pending approvals and a phone list, each handing
 * its result to the caller's callback without blocking. x must already be initialized, as
 * MyApplication.onCreate does. cookieStore is shared static state that getDaiBan sends as its
 * Cookie header.
 */
package com.example.zwx.utils;

import com.example.zwx.api.ApiManager;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网路请求类 封装
 * 
 */
public class HttpClientXutils {
	public static HttpClientXutils instance;
	/**
	 * Set by other code before getDaiBan runs; reset to null between tests in AppTestSupport.
	 */
	public static  String cookieStore =null;
	
	

	

	/**
	 * 单例模式
	 */
	public static HttpClientXutils getInstance() {
		// Created on the first call and reused afterwards.
		if (instance == null) {
			instance = new HttpClientXutils();
		}
		return instance;
	}

	/**
	 * xUtils
	 * 请求数据
	 */
	public void getShuju(String uiid, Callback.CommonCallback<String> callback) {
		RequestParams params = new RequestParams("http://mailsvc.example/service/phone-service!getNoReadMailCount.action");// 请求路径
		params.addQueryStringParameter("uiid", uiid);
		x.http().get(params, callback);
	}
	
	
	public void getRenwuNumber(String uiid, Callback.CommonCallback<String> callback) {
		// The path is appended to ApiManager.BaseDomain.
		RequestParams params = new RequestParams(ApiManager.BaseDomain+"/plan/personal-task!taskCount.action");// 请求路径
		params.addQueryStringParameter("uiid", uiid);
		x.http().get(params, callback);
	}

	
	
	public void getDaiBan(int qsCondition, int selectOpinion,String filter_LIKES_titlename,int page,
			Callback.CommonCallback<String> callback) {
		RequestParams params = new RequestParams(ApiManager.BaseLogin+"/wap/wap-approve-info!load.action"); 
		params.addHeader("Accept-Charset", "UTF-8");
		// Sent as it is, so cookieStore must be set before getDaiBan is called.
		params.addHeader("Cookie", cookieStore);
		params.addQueryStringParameter("sing", "pdapp"); 
		// The integers go out as decimal text, and page is sent as page.pageNo; e.g. 2 gives
		// page.pageNo=2.
		params.addQueryStringParameter("qsCondition", qsCondition+"");
		params.addQueryStringParameter("selectOpinion", selectOpinion+"");
		params.addQueryStringParameter("filter_LIKES_titlename", filter_LIKES_titlename);
		params.addQueryStringParameter("page.pageNo", page+"");
		
		x.http().get(params, callback);
	}
	
	public void getPhone(Callback.CommonCallback<String> callback) {
		RequestParams request = new RequestParams("http://portal.example/wap/pd-app!pdAddr.action");
		x.http().get(request, callback);
	}
	

}
