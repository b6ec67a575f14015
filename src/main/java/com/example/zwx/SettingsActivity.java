/*
 * Settings screen showing the saved account name, with a back button and a logout button. Logout
 * deletes the stored password for that name, blanks name and psw, finishes every activity in
 * MyApplication.activityList and opens LoginActivity.
 */
package com.example.zwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.zwx.utils.DbUtlis;
import com.evlavan.kzgj.R;

/**
 * 设置：当前帐号和退出登录
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.a_activity_setting);
		((TextView) findViewById(R.id.title_tv_title)).setText("设置");
		((TextView) findViewById(R.id.tv_user)).setText("当前帐号：" + MyApplication.sh.getString("name"));
		findViewById(R.id.title_ib_back).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_exit) {
			// Must run before name is blanked, because the password is looked up by the saved
			// name.
			DbUtlis.getinstance().deletePassWord(MyApplication.sh.getString("name"));
			MyApplication.sh.putValue("name", "");
			MyApplication.sh.putValue("psw", "");
			for (Activity activity : MyApplication.activityList) {
				activity.finish();
			}
			// Emptied after finishing, so the list holds no finished activities.
			MyApplication.activityList.clear();
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			// Any other click, which here is the back button, closes only this screen.
			finish();
		}
	}
}
