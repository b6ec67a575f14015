/*
 * Base for the app's activities: each one registers itself with MyApplication on creation, and all
 * share a menu whose two items clear the image loader's memory or disc cache.
 */
package com.example.zwx;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.evlavan.kzgj.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseActivity extends Activity {

	public static String TAG = "";
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
		// TAG is static, so it holds the class name of the most recently created activity, shared
		// by all.
		TAG = getClass().getName();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_clear_memory_cache:
			imageLoader.clearMemoryCache();
			return true;
		case R.id.item_clear_disc_cache:
			imageLoader.clearDiscCache();
			return true;
		default:
			return false;
		}
	}
}
