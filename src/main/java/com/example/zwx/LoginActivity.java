/*
 * Logs the user in with the typed account and password, then opens MainActivity. doLogin stores
 * the credentials and shows a progress dialog, then a background task sends a LoginReq whose
 * password is MD5-hashed and whose token is the device ID. onPostExecute judges
 * MyApplication.loginInfo, and on success initialises JPush. Unless the stored TagAlias flag is
 * "1", it registers the device ID as push alias through mHandler and mAliasCallback before goHome.
 * The last username is kept in the "userInfo" preferences and prefilled on the next start.
 */
package com.example.zwx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.jpushdemo.ExampleUtil;
import com.example.zwx.api.ApiManager;
import com.example.zwx.api.BaseRes;
import com.example.zwx.api.LoginReq;
import com.example.zwx.utils.ExpandAbstractAsynTask;
import com.example.zwx.utils.GsonUtil;
import com.example.zwx.utils.MD5;
import com.example.zwx.utils.Toolbox2;
import com.evlavan.kzgj.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_mobile;
	private EditText et_password;
	/**
	 * Re-fetched by saveUserName and getUserName on every call.
	 */
	private SharedPreferences mSettings = null;

	/**
	 * Set in doLogin so that goHome, which may run later from the alias callback, can save the
	 * name that was used.
	 */
	public String username;

	/**
	 * Preference key under which the last logged-in username is stored.
	 */
	public static final String USERID_KEY = "userid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbox2.getInstanct().setNoTitle(this);
		setContentView(R.layout.a_activity_login);
		initParam();
		
		System.out.println("运行登录");
		
	}

	
	private void initParam() {
		((TextView) findViewById(R.id.title_tv_title)).setText(R.string.app_name);
		findViewById(R.id.title_ib_back).setVisibility(View.GONE);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		
		
		findViewById(R.id.btn_next).setOnClickListener(this);
		
		TextView tv_right = (TextView) findViewById(R.id.title_tv_right);
		// The register text is hidden, so its click listener has no visible target; onClick also
		// has no case for it.
		tv_right.setVisibility(View.GONE);
		tv_right.setText("注册");
		tv_right.setOnClickListener(this);

		et_mobile.setText(getUserName());
		// Puts the cursor after the prefilled name; on first run the name is "" and the position
		// is 0.
		et_mobile.setSelection(getUserName().length());

		/*****************************************友盟在线更新********************************************/
		UmengUpdateAgent.setDefault();
		MobclickAgent.updateOnlineConfig(this);
		// Runs the update check on any network type, not only Wi-Fi, each time this screen is
		// created.
		UmengUpdateAgent.setUpdateOnlyWifi(false); // 在任意网络环境下都进行更新提醒
		UmengUpdateAgent.update(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			doLogin();
			break;
		case R.id.title_ib_back:
			finish();
			break;
		
		default:
			break;
		}
	}
	
	private void doLogin() {

	    // The device ID serves as the push token in the request and later as the JPush alias.
	    final String devid = Toolbox2.getInstanct().getDeviceID(this);
		final String username = et_mobile.getText().toString();
		final String password = et_password.getText().toString();
		
		this.username=username;
		
		// An empty account or password stops here with a toast, and no request is sent.
		if (username == null || password==null || username.equals("")
				|| password.equals("")) {
			Toast.makeText(this, "帐号或密码不能为空，请重新输入。", Toast.LENGTH_SHORT).show();
		}else{
			// The credentials are stored before the request, so they persist whether or not the
			// login succeeds.
			MyApplication.sh.putValue("name", username);
			MyApplication.sh.putValue("psw",password);
			MyProgressDialog.show(this, true, true);
			new ExpandAbstractAsynTask(){
				@Override
				protected void doInBackground(String[] params) {
					LoginReq req  = new LoginReq();
					req.setDevice("android");
					req.setUiid(username);
					// Only the MD5 of the password is sent; the sing field is the MD5 of a fixed
					// string.
					req.setPwd(MD5.encode(password));
					req.setToken(devid);
					req.setSing( MD5.encode("pdApp") );
				
					// A null loginInfo is what onPostExecute treats as a network failure.
					MyApplication.loginInfo = ApiManager.login( GsonUtil.Object2json(req) );
					
					         if(!ExampleUtil.isValidTagAndAlias(devid))
					         {
						
						      // This check runs in the background method, so the toast has to be
						      // posted to the UI thread.
						      runOnUiThread(new Runnable() {
						      	public void run() {
						      		Toast.makeText(LoginActivity.this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
						      	}
						      });
						  
					         }
					
					}
				@Override
				protected void onPostExecute(){
					MyProgressDialog.dismiss();
					
					// Success requires a response whose getIsSuccess equals BaseRes.RES_OK.
					if( MyApplication.loginInfo != null && 
						MyApplication.loginInfo.getIsSuccess().equals( BaseRes.RES_OK ) ){
					
						JPushInterface.init(LoginActivity.this);
					
						// "1" is written only after a successful alias registration, so later
						// logins skip setAlias. Otherwise setAlias is called, goHome runs at once,
						// and a successful callback calls goHome again.
						String tagAlias=MyApplication.sh.getString("TagAlias");
						
						if(!TextUtils.isEmpty(tagAlias ))
						{	
							if(tagAlias.equals("1"))
							{	
								goHome();
							}else {
								
								setAlias(devid);
								
								goHome();
							}
						}else{
							
							setAlias(devid);
							
							goHome();
						}
						
					} else {
						// A response that says failure points to bad credentials; no response at
						// all points to the network.
						if(MyApplication.loginInfo != null) {
							Toolbox2.getInstanct().toast(LoginActivity.this, "登录失败，请确保帐号密码输入正确。", Toast.LENGTH_SHORT);
						} else {
							Toolbox2.getInstanct().toast(LoginActivity.this, "登录失败，请检查网络，或反馈给信息部", Toast.LENGTH_SHORT);
						}
						
					}
					
				}
			}.execute();
			
			
		}
	}

	private void goHome() {
		Intent i = new Intent();
		i.setClass(this, MainActivity.class);
		// finish right after startActivity removes the login screen from the back stack.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		saveUserName(username);
		startActivity(i);
		finish();
	}

	private void saveUserName(String userid) {
		mSettings = getSharedPreferences("userInfo", 0);

		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString(LoginActivity.USERID_KEY, userid);
		// commit writes synchronously, so the name is on disk before the activity finishes.
		editor.commit();
	}

	private String getUserName() {
		mSettings = getSharedPreferences("userInfo", 0);
		String name = mSettings.getString(LoginActivity.USERID_KEY, "");
		return name;
	}

	
	
 //友盟统计********************************************************
	
	 @Override
	    protected void onPause() {
	    	
		 // JPush and the analytics agent are told of every pause and resume so their session
		 // tracking stays in step with the activity.
		 JPushInterface.onPause(this);
		 
	    	MobclickAgent.onPageEnd("LoginActivity");          //统计页面，“LoginActivity”为页面名称
	        MobclickAgent.onPause(this);
	        
	        super.onPause();
	    
			
	    }
	    @Override
	    protected void onResume() {
	    	
	    	JPushInterface.onResume(LoginActivity.this);
	    	
	    	MobclickAgent.onPageStart("LoginActivity");
	    	MobclickAgent.onResume(this);
	        super.onResume();
	    
	   
	    }
	    
	    
	 //极光推送************************************************************ 	 
	    
	
	    private static final int MSG_SET_ALIAS = 1001;

	    /**
	     * An empty or invalid alias only shows a toast; a valid one is queued on mHandler and
	     * registered asynchronously.
	     */
	    public void setAlias(String alias) {
	        if (TextUtils.isEmpty(alias)) {
	            Toast.makeText(this, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
	            return;
	        }
	        if (!ExampleUtil.isValidTagAndAlias(alias)) {
	            Toast.makeText(this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
	            return;
	        }

	        // 调用 Handler 来异步设置别名
	        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	        
	    }

	    /**
	     * Code 0 stores TagAlias "1" and opens the home screen. Code 6002 requeues the same alias,
	     * and any other code is only logged.
	     */
	    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

	        @Override
	        public void gotResult(int code, String alias, Set<String> tags) {
	            String logs ;
	            switch (code) {
	            case 0:
	                logs = "Set tag and alias success";
	                Log.i(TAG, logs);
	                MyApplication.sh.putValue("TagAlias","1");
	              
	                goHome();
	                break;
	                
	            case 6002:
	                logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
	                // 1000 * 60 = 60000 ms, so the retry is posted one minute later through the
	                // same MSG_SET_ALIAS path.
	                Log.i(TAG, logs);
	                // 延迟 60 秒来调用 Handler 设置别名
	                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
	                break;
	            
	            default:
	                logs = "Failed with errorCode = " + code;
	                Log.e(TAG, logs);
	            }

	        }
	        
	        
	    };

	    /**
	     * MSG_SET_ALIAS messages carry the alias in obj; it is registered with null tags, and
	     * mAliasCallback receives the result.
	     */
	    private final Handler mHandler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            switch (msg.what) {
	            case MSG_SET_ALIAS:
	                Log.d(TAG, "Set alias in handler.");
	                // 调用 JPush 接口来设置别名。
	                JPushInterface.setAliasAndTags(getApplicationContext(),
	                        (String) msg.obj,
	                        null,
	                        mAliasCallback);
	                break;

	            default:
	                Log.i(TAG, "Unhandled msg - " + msg.what);
	            }
	        }
	    };
}
