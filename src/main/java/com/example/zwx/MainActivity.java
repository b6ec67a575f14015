/*
 * Runs the post-login home screen, which keeps a gesture lock over three entry tiles with badge
 * counts and opens web pages from those tiles. onCreate builds the views, requests the badge
 * counts, picks whether the lock asks to create or to verify a gesture, and starts the update
 * check. It then logs in again in the background with the stored name and password. A successful
 * login sets a push alias once and then calls init, which refreshes the counts. Every onResume
 * reloads a hidden WebView to copy session cookies into HttpClientXutils.cookieStore. Every onStop
 * puts the lock back. The classes share state through MyApplication.loginInfo, the stored name and
 * psw values, and the static MyWebActivity.change flag.
 */
package com.example.zwx;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.jpushdemo.ExampleUtil;
import com.example.lei.Bean;
import com.example.lei.PassWord;
import com.example.view.GestureContentView;
import com.example.view.GestureDrawline;
import com.example.view.SystemUtils;
import com.example.zwx.api.ApiManager;
import com.example.zwx.api.BaseRes;
import com.example.zwx.api.GetBadgeReq;
import com.example.zwx.api.GetBadgeRes;
import com.example.zwx.api.LoginReq;
import com.example.zwx.utils.DbUtlis;
import com.example.zwx.utils.ExpandAbstractAsynTask;
import com.example.zwx.utils.GsonUtil;
import com.example.zwx.utils.HttpClientXutils;
import com.example.zwx.utils.MD5;
import com.example.zwx.utils.Toolbox2;
import com.google.gson.Gson;
import com.evlavan.kzgj.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;

@SuppressLint("JavascriptInterface")
public class MainActivity extends BaseActivity implements Callback,
        OnClickListener {
    /**
     * Settings button in the title bar; onClick sends it to SettingsActivity.
     */
    ImageButton ib_right = null;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast instead of exiting.
     */
    private long time;
    /**
     * tv_do, tv_renwu and tv_view are badges filled by the three requests in getTP. Each is shown
     * only when its count is above zero. tv_forget and tv_update are wired in ForgetPassWold.
     */
    TextView tv_do, tv_renwu, tv_view, tv_forget, tv_update;
    /**
     * The current gesture pad, replaced on every PassWord or PassWordView call. The callbacks read
     * this field, so they always clear the newest pad.
     */
    GestureContentView contentView;
    /**
     * Holds the gesture pad, and stays visible while the lock is active.
     */
    FrameLayout container;
    /**
     * The tile area, shown only after a gesture is accepted or confirmed, or on a resume while
     * change is 2.
     */
    public LinearLayout linearLayout;
    public LinearLayout linear_pass;
    WebView myWebView;
    TextView textWord;
    /**
     * First drawing made in create mode, kept so PassWordView can compare the confirming drawing
     * against it.
     */
    public String pass;
    /**
     * Wrong-gesture counter shared by verify mode 2 and old-gesture mode 3. On the third miss it
     * calls IntentLogin. Only a correct mode 2 gesture resets it.
     */
    private int m_ClickNum = 0;
    public final int Context_number = 1;
    public final int Context_numberTwo = 2;
    public final int Context_numberThree = 3;
    public final int REQUEST_CODE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        linear_pass = (LinearLayout) findViewById(R.id.linear_pass);
        container = (FrameLayout) findViewById(R.id.container);
        // Starts with the lock visible and the tiles hidden, so nothing can be tapped before the
        // gesture check.
        container.setVisibility(View.VISIBLE);
        linearLayout = (LinearLayout) findViewById(R.id.linear);
        linearLayout.setVisibility(View.GONE);
        textWord = (TextView) findViewById(R.id.textWord);
        findViewById(R.id.title_ib_back).setVisibility(View.GONE);
        ib_right = (ImageButton) findViewById(R.id.title_ib_right);
        ib_right.setVisibility(View.VISIBLE);
        ib_right.setImageResource(R.drawable.action_setting);
        ib_right.setOnClickListener(this);
        findViewById(R.id.ly_a1).setOnClickListener(this);
        findViewById(R.id.ly_a2).setOnClickListener(this);
        findViewById(R.id.ly_a3).setOnClickListener(this);
        tv_do = (TextView) findViewById(R.id.tv_do);
        // Badges start hidden and appear only when a request returns a count above zero.
        tv_do.setVisibility(View.GONE);
        tv_view = (TextView) findViewById(R.id.tv_view);
        tv_view.setVisibility(View.GONE);
        tv_renwu = (TextView) findViewById(R.id.tv_renwu);
        tv_renwu.setVisibility(View.GONE);
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_update = (TextView) findViewById(R.id.tv_update);
        // The counts use the stored name at once, without waiting for the background login in
        // initialized.
        getTP();
        getCode();
        ForgetPassWold();
        /** umeng 获取更新需要调用代码 */
        UmengUpdateAgent.setDefault();
        // 调用umeng更新需要
        MobclickAgent.updateOnlineConfig(this);
        // Lets the update check run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        // Must run in onCreate, because onDestroy unregisters mMessageReceiver without a null
        // check.
        registerMessageReceiver(); // used for receive msg
        initialized();
    }

    /**
     * Waits 100 ms, then reads the stored credentials. If either is empty it sends the user to
     * LoginActivity; otherwise it logs in silently.
     */
    protected void initialized() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                final String acc = MyApplication.sh.getString("name");
                final String pwd = MyApplication.sh.getString("psw");
                if (acc.equals("") || pwd.equals("")) {
                    goLogin();
                } else {
                    doLogin(acc, pwd);
                }
            }
        }, 100);
    }

    /**
     * Shows a progress dialog and sends a LoginReq from a background task, with the password as an
     * MD5 hash and the device ID as token. The reply goes into MyApplication.loginInfo, which
     * onClick later reads. The dialog is dismissed in onPostExecute.
     */
    private void doLogin(final String acc, final String pwd) {
        MyProgressDialog.show(this, false, true);
        final String devid = Toolbox2.getInstanct().getDeviceID(
                MyApplication.context);
        ExpandAbstractAsynTask eb = new ExpandAbstractAsynTask() {
            @Override
            protected void doInBackground(String[] params) {
                LoginReq req = new LoginReq();
                req.setDevice("android");
                req.setUiid(acc);
                req.setPwd(MD5.encode(pwd));
                req.setToken(devid);
                // The sing field is the MD5 of a fixed literal, so it is the same on every
                // request.
                req.setSing(MD5.encode("pdApp"));
                MyApplication.loginInfo = ApiManager.login(GsonUtil
                        .Object2json(req));
            }

            @Override
            protected void onPostExecute() {
                MyProgressDialog.dismiss();
                // On success, the alias step runs only while the TagAlias flag is not "1".
                // mAliasCallback sets the flag and calls init itself, so init runs on either
                // branch.
                if (MyApplication.loginInfo != null
                        && MyApplication.loginInfo.getIsSuccess().equals(
                                BaseRes.RES_OK)) {
                    if (!MyApplication.sh.getString("TagAlias").equals("1")) {
                        setAlias(devid);
                    } else {
                        init();
                    }
                } else {
                    // A non-null reply that is not RES_OK is a rejected login and goes straight to
                    // the login screen. A null reply means no usable response, so a toast comes
                    // first.
                    if (MyApplication.loginInfo != null) {
                        goLogin();
                    } else {
                        Toolbox2
                                .getInstanct()
                                .toast(
                                        MyApplication.context,
                                        "登录失败，请检查网络，或反馈给信息部",
                                        Toast.LENGTH_SHORT);
                        goLogin();
                    }
                }
            }
        };
        eb.execute();
    }

    /**
     * Runs after the push alias is known to be set. It starts JPush, refreshes the badges and
     * rewires the forget and update handlers.
     */
    private void init() {
        JPushInterface.init(this);
        getTP();
        ForgetPassWold();
    }

    // for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Only broadcasts with this exact action string get past the filter set in
     * registerMessageReceiver.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    protected void onDestroy() {
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Sends three independent requests for the stored name, each feeding one badge. A count of 0
     * hides its badge; a count of 5 shows "5".
     */
    private void getTP() {
        HttpClientXutils.getInstance().getRenwuNumber(
                MyApplication.sh.getString("name"),
                new CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // If the reply has no integer "count", the JSONException is printed
                            // and the badge keeps its previous state.
                            JSONObject json = new JSONObject(result);
                            int count = json.getInt("count");
                            tv_renwu.setText(count + "");
                            tv_renwu.setVisibility(count > 0 ? View.VISIBLE
                                    : View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        System.out.println("任务获取失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }
                });
        HttpClientXutils.getInstance().getShuju(
                MyApplication.sh.getString("name"), new CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Gson gson = new Gson();
                        Bean fromJson = gson.fromJson(result, Bean.class);
                        System.out.println(fromJson.noReadMailCount
                                + "我得到的数字是");
                        int noReadMailCount = fromJson.noReadMailCount;
                        tv_view.setText(noReadMailCount + "");
                        tv_view.setVisibility(noReadMailCount > 0 ? View.VISIBLE
                                : View.GONE);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }
                });
        ExpandAbstractAsynTask eb = new ExpandAbstractAsynTask() {
            GetBadgeRes res = null;

            @Override
            protected void doInBackground(String[] params) {
                GetBadgeReq req = new GetBadgeReq();
                req.setUiid(MyApplication.sh.getString("name"));
                res = ApiManager.getBadge(GsonUtil.Object2json(req));
            }

            @Override
            protected void onPostExecute() {
                // Also dismisses the progress dialog. An empty count string leaves tv_do
                // unchanged.
                MyProgressDialog.dismiss();
                if (res != null) {
                    if (!res.getCount().equals("")) {
                        int number = Integer.valueOf(res.getCount());
                        tv_do.setText(number + "");
                        tv_do.setVisibility(number > 0 ? View.VISIBLE
                                : View.GONE);
                    }
                }
            }
        };
        eb.execute();
    }

    /**
     * Finishes this activity after starting LoginActivity, so the back key cannot return to the
     * locked home screen.
     */
    private void goLogin() {
        Intent it = new Intent(this, LoginActivity.class);
        startActivity(it);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Any tile tap without a network shows a dialog and stops. The positive slot only
        // dismisses the dialog; the negative slot opens the system Settings screen.
        boolean flag = isNetworkAvailable();
        if (!flag) {
            final Builder b1 = new AlertDialog.Builder(this);
            b1.setTitle("温馨提示");
            b1.setMessage("当前网络不可用,是否检查网络连接?");
            b1.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            b1.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }

            });
            b1.show();
            return;
        }
        String url = null;
        final Intent intent;
        switch (v.getId()) {
            case R.id.title_ib_right:
                intent = new Intent(this, SettingsActivity.class);
                MyWebActivity.change = 1;
                this.startActivity(intent);
                break;
            case R.id.ly_a1:
                if (MyApplication.loginInfo != null
                        && MyApplication.loginInfo.getResUrl() != null) {
                    // The stored password is appended directly to the resource URL from the login
                    // reply.
                    url = MyApplication.loginInfo.getResUrl()
                            + MyApplication.sh.getString("psw");
                    intent = new Intent(this, MyWebActivity.class);
                    intent.putExtra("data", url);
                    this.startActivity(intent);
                } else {
                    Toolbox2.getInstanct().toast(this, "登录失效，请重新登录",
                            Toast.LENGTH_LONG);
                    goLogin();
                }
                break;
            case R.id.ly_a2:
				// Expires the mail session by day and hour. If today's day-of-month equals
				// MyApplication.dayTime and the hour has reached dayHour, the deadline moves to
				// the same hour tomorrow and the user must log in again. For example, with dayTime
				// "14" and dayHour 9, a tap on the 14th at 10:00 sets dayTime "15" and dayHour 10.
				SimpleDateFormat ds = new SimpleDateFormat("dd");
                SimpleDateFormat dh = new SimpleDateFormat("HH");
				Date curDate = new Date(System.currentTimeMillis());
				String day = ds.format(curDate);
				int hours = Integer.parseInt(dh.format(curDate));
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DATE, 1);

				if (day.equals(MyApplication.dayTime) && hours >= MyApplication.dayHour) {
					MyApplication.dayTime = ds.format(c.getTime());
					MyApplication.dayHour = Integer.parseInt(dh.format(c.getTime()));

					goLogin();
					MyApplication.ToastXinxi("登录失效，请重新登录");

				} else if(MyApplication.loginInfo != null
						&&MyApplication.loginInfo.getSid()!=null){

					// The mail page is opened with the session id from the login reply appended as
					// the query string.
					url = "http://mail1.mailhost.example/coremail/xphone/main.jsp?"+MyApplication.loginInfo.getSid();

					intent = new Intent(this, MyWebActivity.class);
					intent.putExtra("data", url);
					MyWebActivity.change = 1;
					this.startActivity(intent);
				}else{
					System.out.println("运行");
					MyApplication.ToastXinxi("登录失效，请重新登录");
					goLogin();
				}
                break;
            case R.id.ly_a3://任务列表
                if (MyApplication.loginInfo != null
                        && !MyApplication.sh.getString("name").equals("")) {
                    // Builds the same task-login URL as Loading, with the stored name and password
                    // as query parameters.
                    url = ApiManager.BaseDomain
                            + "/login!taskLogin.action?uiid="
                            + MyApplication.sh.getString("name") + "&pwd="
                            + MyApplication.sh.getString("psw");
                    intent = new Intent(this, MyWebActivity.class);
                    intent.putExtra("data", url);
                    MyWebActivity.change = 1;
                    this.startActivity(intent);
                } else {
                    MyApplication.ToastXinxi("登录失效，请重新登录");
                    goLogin();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reads an Integer from msg.obj for what 1123. It returns false, so the message is
        // reported as not handled.
        switch (msg.what) {
            case 1123://数字
                int num = (Integer) msg.obj;
                break;
        }
        return false;
    }

    @Override
    protected void onRestart() {
        // Refreshes the badges whenever the activity comes back after being stopped, for example
        // from a web page.
        getTP();
        super.onRestart();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(getApplicationContext());
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
        // isForeground is a static flag that tracks whether this activity is between onResume and
        // onPause.
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reloads the hidden WebView on every resume, so the cookie store is refreshed before any
        // later HTTP request.
        Loading();
        JPushInterface.onResume(getApplicationContext());
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(this);
        isForeground = true;
        // onStop always resets change to 1. The lock is skipped on resume only if something set
        // change to 2 after this activity stopped.
        if (MyWebActivity.change == 2) {
            linear_pass.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    public static boolean isForeground = false;

    @Override
    protected void onStop() {
        // Every stop puts the gesture lock back over the tiles, so returning from the background
        // asks for the gesture again.
        linear_pass.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);
        textWord.setVisibility(View.VISIBLE);
        MyWebActivity.change = 1;
        super.onStop();
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Registers with the highest priority, for the single action MESSAGE_RECEIVED_ACTION.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    private void getCode() {
        // The gesture pad is 90% of the screen width; a 1080-pixel screen gives 972.
        int mbwidth = SystemUtils.getScreenDispaly(MainActivity.this)[0] * 9 / 10;
        if (DbUtlis.getinstance().getPassWords() != null
                && !DbUtlis.getinstance().getPassWords().equals("")) {
            List<PassWord> passWords = DbUtlis.getinstance().getPassWords();
            // With no stored gestures, or none for the current name, it opens create mode.
            // Otherwise it opens verify mode with the stored gesture. If more than one entry
            // matches the name, the last one wins.
            if (passWords.size() <= 0) {
                PassWord(1, mbwidth, "请创建密码",
                        MyApplication.sh.getString("name"));
            } else {
                String cipher = null;
                for (int i = 0; i < passWords.size(); i++) {
                    PassWord p = passWords.get(i);
                    if (MyApplication.sh.getString("name").equals(p.user)) {
                        cipher = p.pase;
                    }
                }
                if (cipher != null) {
                    PassWord(2, mbwidth, "请输入密码", cipher);
                } else {
                    PassWord(1, mbwidth, "请创建密码", MyApplication.sh.getString("name"));
                }
            }
        } else {
            PassWord(1, mbwidth, "请创建密码", "");
        }
    }

    /**
     * mode 1 records a first drawing and moves to confirmation in PassWordView. mode 3 checks the
     * old gesture before a new one is created. Any other mode verifies against cipher and unlocks
     * the tiles. A wrong drawing stays on screen for 1500 ms before it clears.
     */
    public void PassWord(final int mode, final int viewWidth,
                         final String title, final String cipher) {
        textWord.setText(title);
        contentView = new GestureContentView(this, viewWidth, false, "",
                new GestureDrawline.GestureCallBack() {
                    @Override
                    public void onGestureCodeInput(String inputCode) {
                        pass = inputCode;
                        if (mode == 1) {
                            contentView.clearDrawlineState(0L);
                            PassWordView(viewWidth, "请输入密码");
                        } else if (mode == 3) {
                            // Only after the old gesture matches does it restart in create mode,
                            // so the user can replace it.
                            if (inputCode.equals(cipher)) {
                                contentView.clearDrawlineState(0L);
                                PassWord(1, viewWidth, "请创建密码", MyApplication.sh
                                        .getString("name"));
                            } else {
                                contentView.clearDrawlineState(1500L);
                                m_ClickNum++;
                                if (m_ClickNum == 3) {
                                    IntentLogin();
                                    MyApplication.ToastXinxi("你已输入三次,请重新登录");
                                } else {
                                    MyApplication.ToastXinxi("密码输入错误，请重新输入");
                                    contentView.clearDrawlineState(1500L);
                                }
                            }
                        } else {
                            // A correct gesture resets the miss counter and swaps the lock for the
                            // tiles.
                            if (inputCode.equals(cipher)) {
                                m_ClickNum = 0;
                                container.setVisibility(View.GONE);
                                linear_pass.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.VISIBLE);
                                contentView.clearDrawlineState(0L);
                            } else {
                                m_ClickNum++;
                                System.out.println(m_ClickNum + "数字");
                                if (m_ClickNum == 3) {
                                    IntentLogin();
                                    MyApplication.ToastXinxi("你已输入三次,请重新登录");
                                } else {
                                    MyApplication.ToastXinxi("密码输入错误，请重新输入");
                                    contentView.clearDrawlineState(1500L);
                                }
                            }
                        }
                    }

                    @Override
                    public void checkSuccess() {
                    }

                    @Override
                    public void checkFail() {
                    }
                });
        // The new pad is attached to container each time a mode is entered.
        contentView.setParentView(container);
    }

    /**
     * Forget calls IntentLogin, which deletes the stored gesture and credentials. Update opens
     * mode 3 for each stored entry that matches the current name. If entries exist but none
     * matches the name, it does nothing.
     */
    public void ForgetPassWold() {
        tv_forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentLogin();
            }
        });
        tv_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int mbwidth = SystemUtils.getScreenDispaly(MainActivity.this)[0] * 9 / 10;
                if (DbUtlis.getinstance().getPassWords() != null
                        && !DbUtlis.getinstance().getPassWords().equals("")) {
                    List<PassWord> passWords = DbUtlis.getinstance()
                            .getPassWords();
                    if (passWords.size() <= 0) {
                        MyApplication.ToastXinxi("你还未创建密码");
                        PassWord(1, mbwidth, "请创建密码",
                                MyApplication.sh.getString("name"));
                    } else {
                        for (int i = 0; i < passWords.size(); i++) {
                            PassWord p = passWords.get(i);
                            System.out.println(p.user
                                    + MyApplication.sh.getString("name"));
                            if (MyApplication.sh.getString("name").equals(
                                    p.user)) {
                                PassWord(3, mbwidth, "请输入旧密码", p.pase);
                            }
                        }
                    }
                } else {
                    MyApplication.ToastXinxi("你还未创建密码");
                }
            }
        });
    }

    /**
     * Confirmation step of create mode; pass must already hold the first drawing. A mismatch calls
     * getCode again, which starts creation over. A match saves the user and gesture through
     * DbUtlis and unlocks the tiles.
     */
    public void PassWordView(int viewWidth, String title) {
        textWord.setText(title);
        contentView = new GestureContentView(MainActivity.this, viewWidth,
                false, "", new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                if (!pass.equals(inputCode)) {
                    MyApplication.ToastXinxi("两次密码输入不一致，请重新输入");
                    contentView.clearDrawlineState(0L);
                    getCode();
                } else {
                    textWord.setVisibility(View.GONE);
                    MyApplication.ToastXinxi("确定成功");
                    PassWord p = new PassWord();
                    p.user = MyApplication.sh.getString("name");
                    p.pase = pass;
                    contentView.clearDrawlineState(0L);
                    DbUtlis.getinstance().savePassWord(p);
                    container.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    linear_pass.setVisibility(View.GONE);
                }
            }

            @Override
            public void checkSuccess() {
            }

            @Override
            public void checkFail() {
            }
        });
        contentView.setParentView(container);
    }

    /**
     * Only logs the message. extras is appended only when ExampleUtil reports it as non-empty.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + message + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                }
                Log.d("PUSH MSG", showMsg.toString());
            }
        }
    }

    /**
     * Destroys the previous WebView first, so at most one exists at a time. The new one is never
     * added to a layout; it only loads the task-login page in the background.
     */
    public void Loading() {
        if (myWebView != null) {
            myWebView.destroy();
        }
        myWebView = new WebView(this);
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setUserAgentString("0");
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setDatabaseEnabled(true);
        String url = ApiManager.BaseDomain
                + "/login!taskLogin.action?uiid="
                + MyApplication.sh.getString("name") + "&pwd="
                + MyApplication.sh.getString("psw");
        myWebView.loadUrl(url);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // keep the session cookie for later HTTP requests
                CookieManager cookieManager = CookieManager.getInstance();
                // Copies the cookies for the loaded URL into HttpClientXutils.cookieStore, which
                // is shared with the HTTP client.
                String CookieStr = cookieManager.getCookie(url);
                HttpClientXutils.cookieStore = CookieStr;
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keeps every redirect inside this WebView, so the login chain finishes and
                // onPageFinished sees the final URL.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public void IntentLogin() {
        // The gesture is deleted under the current name before the name is cleared. In the other
        // order, the delete would look up an empty name.
        DbUtlis.getinstance().deletePassWord(MyApplication.sh.getString("name"));
        MyApplication.sh.putValue("name", "");
        MyApplication.sh.putValue("psw", "");
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts JPush, then rejects an empty or invalid alias with a toast. The TagAlias flag is not
     * set in that case, so the next login tries again. A valid alias is passed to mHandler, which
     * calls setAliasAndTags.
     */
    public void setAlias(String alias) {
        JPushInterface.init(getApplicationContext());
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(this, R.string.error_alias_empty, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(this, R.string.error_tag_gs_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Counts the network as usable only when there is an active network and background data is
        // allowed.
        return info != null && connectivityManager.getBackgroundDataSetting();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 2000 ms finishes the activity. A press at t+1500 exits; a
            // press at t+2500 shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - time) > 2000) {
                Toast.makeText(MainActivity.this, "在按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                time = System.currentTimeMillis();
            } else {
                finish();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Code 0 stores TagAlias "1" so later logins skip this step, then runs init. Code 6002 retries
     * after 60000 ms through mHandler. Any other code is only logged and never retried, so init
     * does not run on that path.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    MyApplication.sh.putValue("TagAlias", "1");
                    init();
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                            1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };
    /**
     * Created while the activity is constructed, so it uses that thread's looper. Both the first
     * alias attempt and the delayed 6002 retries go through MSG_SET_ALIAS.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj, null, mAliasCallback);
                    break;

                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
