/*
 * Opens the URL from the "data" extra in a JavaScript-enabled WebView and hides the progress bar
 * when a page finishes. Clicked links stay in this WebView, except approval links, which open
 * DaiBaiActivity. The back key finishes the screen and sets the static change flag.
 */
package com.example.zwx;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.zwx.api.ApiManager;
import com.evlavan.kzgj.R;

/**
 * 显示门户、邮件、任务等网页
 */
public class MyWebActivity extends BaseActivity {

	/** 2：返回主界面时直接显示九宫格，不再要手势密码 */
	public static int change = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		final ProgressBar pd = (ProgressBar) findViewById(R.id.pd);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matched as a substring, so the link still counts with any query string;
				// returning true means the WebView never loads these pages itself.
				if (url.contains("wap-approve-info!load.action")) {
					startActivity(new Intent(MyWebActivity.this, DaiBaiActivity.class));
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pd.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		String url = getIntent().getStringExtra("data");
		// Called before loadUrl, so it has finished before the page's first request.
		ApiManager.synCookies(this, url);
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves the screen outright instead of going back in WebView history; change = 2
			// stays set for the next screen to read.
			change = 2;
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
