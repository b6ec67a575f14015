/*
 * Covers MainActivity's tiles and what follows them. This includes each tile's target URL, the
 * expired-sign-in and no-network checks before a tile opens anything, and MyWebActivity loading a
 * page with the session cookie and passing approval links to DaiBaiActivity. It also covers
 * MainActivity handing its page's cookie to HttpClientXutils, signing out from SettingsActivity,
 * the double back, and the menu that clears image caches. networkUp sets the ConnectivityManager
 * background-data setting. tap clicks a tile and returns the next started intent.
 */
package com.example.zwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.evlavan.kzgj.R;
import com.example.zwx.api.ApiManager;
import com.example.zwx.utils.DbUtlis;
import com.example.zwx.utils.HttpClientXutils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Tiles, the web screen, the session cookie, settings, back and the menu. */
public class WebAndTilesTest extends AppTestSupport {

	private static void networkUp(boolean up) {
		// Tests call this before startMain, so the tile checks see the chosen state.
		shadowOf((ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setBackgroundDataSetting(up);
	}

	private static Intent tap(MainActivity main, int tile) {
		main.findViewById(tile).performClick();
		return next(main);
	}

	@Test
	public void eachTileOpensItsPage() {
		networkUp(true);
		MainActivity main = startMain("zhangsan", "123456").get();
		Intent portal = tap(main, R.id.ly_a1);
		assertEquals(MyWebActivity.class.getName(), portal.getComponent().getClassName());
		// The portal URL carries the name and password in its query.
		assertEquals("http://portal.example/login!portal.action?uiid=zhangsan&pwd=123456",
				portal.getStringExtra("data"));
		// The mail URL ends with the sid from loginInfo.
		assertEquals("http://mail1.mailhost.example/coremail/xphone/main.jsp?" + MyApplication.loginInfo.getSid(),
				tap(main, R.id.ly_a2).getStringExtra("data"));
		assertEquals(ApiManager.BaseDomain + "/login!taskLogin.action?uiid=zhangsan&pwd=123456",
				tap(main, R.id.ly_a3).getStringExtra("data"));
	}

	@Test
	public void mailTilePastTheDaysExpiryAsksToSignInAgain() {
		networkUp(true);
		MainActivity main = startMain("zhangsan", "123456").get();
		MyApplication.dayTime = new SimpleDateFormat("dd").format(new Date());
		// With dayTime set to today's day of month and dayHour to 0, the mail tile is expected to
		// treat the sign-in as expired and open LoginActivity with a toast.
		MyApplication.dayHour = 0;
		assertEquals(LoginActivity.class.getName(), tap(main, R.id.ly_a2).getComponent().getClassName());
		assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tileWithoutLoginInfoAsksToSignIn() {
		networkUp(true);
		MainActivity main = startMain("zhangsan", "123456").get();
		// With no loginInfo, the portal tile asks for sign-in instead of building its URL.
		MyApplication.loginInfo = null;
		assertEquals(LoginActivity.class.getName(), tap(main, R.id.ly_a1).getComponent().getClassName());
		assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkATileShowsTheDialogWhoseOkOpensSettings() {
		networkUp(false);
		MainActivity main = startMain("zhangsan", "123456").get();
		main.findViewById(R.id.ly_a1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前网络不可用,是否检查网络连接?", shadowOf(dialog).getMessage().toString());
		// The OK button is the negative button. Clicking it and idling starts the system settings
		// action.
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, next(main).getAction());
	}

	@Test
	public void webScreenShowsThePageWithTheCookieAndBackShowsTheGridWithoutTheLock() {
		networkUp(true);
		GestureLockTest.saveGesture("zhangsan", "1598");
		ActivityController<MainActivity> c = startMain("zhangsan", "123456");
		MainActivity main = c.get();
		// A known cookie value lets the test check that the web screen copies it into the cookie
		// jar for the page URL.
		HttpClientXutils.cookieStore = "JSESSIONID=abc123";
		Intent page = tap(main, R.id.ly_a3);
		// Main is paused and stopped as it would be behind the web screen, so its later restart
		// runs the path that chooses between the lock and the grid.
		c.pause().stop();

		MyWebActivity web = Robolectric.buildActivity(MyWebActivity.class, page).setup().get();
		WebView view = web.findViewById(R.id.webView1);
		String url = page.getStringExtra("data");
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertTrue(CookieManager.getInstance().getCookie(url).contains("JSESSIONID=abc123"));
		// The pd progress view stays visible until onPageFinished hides it.
		assertEquals(View.VISIBLE, web.findViewById(R.id.pd).getVisibility());
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		assertEquals(View.GONE, web.findViewById(R.id.pd).getVisibility());

		String other = ApiManager.BaseDomain + "/other.html";
		// An ordinary link is loaded in the same view and reported as handled.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, other));
		assertEquals(other, shadowOf(view).getLastLoadedUrl());
		// An approval load link instead starts DaiBaiActivity.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
				ApiManager.BaseLogin + "/wap/wap-approve-info!load.action?qsCondition=2");
		assertEquals(DaiBaiActivity.class.getName(), next(web).getComponent().getClassName());

		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
		// Back from the web screen finishes it. The restarted main screen then shows the grid
		// without the lock, even though a gesture is saved.
		c.restart().start().resume();
		assertEquals(View.VISIBLE, main.linearLayout.getVisibility());
		assertEquals(View.GONE, main.container.getVisibility());
	}

	@Test
	public void finishedMainPageHandsItsSessionCookieToTheHttpClient() throws Exception {
		MainActivity main = startMain("zhangsan", "123456").get();
		String url = shadowOf(main.myWebView).getLastLoadedUrl();
		assertEquals(ApiManager.BaseDomain + "/login!taskLogin.action?uiid=zhangsan&pwd=123456", url);
		// A real page load puts a JSESSIONID cookie in the jar before onPageFinished copies it.
		loadPageKeepingCookie(url);
		shadowOf(main.myWebView).getWebViewClient().onPageFinished(main.myWebView, url);
		assertTrue(HttpClientXutils.cookieStore.startsWith("JSESSIONID="));
	}

	@Test
	public void settingsSignsOutAndClosesEveryScreen() {
		networkUp(true);
		GestureLockTest.saveGesture("zhangsan", "1598");
		MainActivity main = startMain("zhangsan", "123456").get();
		Intent open = tap(main, R.id.title_ib_right);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		assertTrue(((TextView) settings.findViewById(R.id.tv_user)).getText().toString().contains("zhangsan"));
		// Exit finishes both screens, opens LoginActivity, clears the saved name and removes the
		// gesture rows.
		settings.findViewById(R.id.btn_exit).performClick();
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(settings).getComponent().getClassName());
		assertEquals("", MyApplication.sh.getString("name"));
		assertEquals(0, DbUtlis.getinstance().getPassWords().size());
	}

	@Test
	public void backTwiceLeavesTheMainScreen() {
		MainActivity main = startMain("zhangsan", "123456").get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only shows a toast. The second, with no looper time in between, finishes
		// the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("在按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuClearsTheImageCaches() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ImageLoader loader = ImageLoader.getInstance();
		loader.getMemoryCache().put("m", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// The disk entry is saved with no progress listener, and its file is kept to check that it
		// is deleted later.
		loader.getDiskCache().save("d", new ByteArrayInputStream(new byte[] {1, 2}), null);
		File onDisk = loader.getDiskCache().get("d");
		assertTrue(onDisk.exists());
		assertTrue(shadowOf(login).clickMenuItem(R.id.item_clear_memory_cache));
		assertNull(loader.getMemoryCache().get("m"));
		// Clearing the memory cache leaves the disk file; only the disc item deletes it.
		assertTrue(onDisk.exists());
		assertTrue(shadowOf(login).clickMenuItem(R.id.item_clear_disc_cache));
		assertFalse(onDisk.exists());
	}
}
