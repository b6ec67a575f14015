/*
 * Wraps one AsyncHttpClient for the approval-list request, with a lazily created instance. The
 * client is static and every constructor call replaces it, so getInstance keeps a single client
 * only while nothing else calls the constructor. getShenPi returns at once, and the response
 * reaches the given handler asynchronously.
 */
package com.example.zwx.utils;

import com.example.zwx.api.ApiManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网路请求类
 * 
 */
public class Htttphclient {
	public static Htttphclient instance = null;
	public static AsyncHttpClient client = null;

	@SuppressWarnings("deprecation")
	public Htttphclient() {
		client = new AsyncHttpClient();
	}

	/**
	 * 单例模式
	 */
	public static Htttphclient getInstance() {
		if (instance == null) {
			instance = new Htttphclient();
		}
		return instance;
	}
	

	/**
	 * 请求待审批的数据
	 */
	public void getShenPi(int qsCondition, int selectOpinion,String filter_LIKES_titlename,int page,
			JsonHttpResponseHandler responseHandler) {
		// Form fields: the fixed sing value, the two filters as decimal strings, the title filter,
		// and the page number sent as "page.pageNo".
		RequestParams params = new RequestParams();
		params.add("sing", "pdapp"); 
		params.add("qsCondition", qsCondition+"");
		params.add("selectOpinion", selectOpinion+"");
		params.add("filter_LIKES_titlename", filter_LIKES_titlename);
		params.add("page.pageNo", page+"");
		client.post(ApiManager.BaseLogin + "/wap/wap-approve-info!load.action", params,
				responseHandler);
		// Set on the shared underlying client after the post call, so it stays in force for every
		// later request made through this client.
		client.getHttpClient().getParams()
		.setParameter("http.protocol.allow-circular-redirects", true);
	}
	
	
}
