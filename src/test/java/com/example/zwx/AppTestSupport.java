/*
 * Shared base for the Robolectric tests. One server runs per test class, started before and
 * stopped after its tests. Before each test, HTTP is routed to that server and the app's static
 * state is reset, so tests do not leak into each other. waitFor and settle drive the main looper
 * while background requests finish; the rest are helpers for sign-in, touches, started intents and
 * cookies.
 */
package com.example.zwx;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;

import com.example.zwx.utils.DbUtilsDaiban;
import com.example.zwx.utils.DbUtlis;
import com.example.zwx.utils.HttpClientXutils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StandInServer;

/** Starts the stand-in server and points the app's HTTP at it, as the README's run does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Serves from the stubs directory; port() reports the port it bound.
		server = StandInServer.start(0, new File("stubs"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtStandIn() throws Exception {
		useProxyPort(server.port());
		// Clearing each class's static instance field forces a fresh instance on next use; a class
		// without that field fails the test with NoSuchFieldException.
		for (Class<?> c : new Class<?>[] {DbUtlis.class, DbUtilsDaiban.class}) {
			java.lang.reflect.Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// Static fields survive between tests in one JVM, so each one is reset here.
		MyApplication.loginInfo = null;
		MyApplication.dayTime = null;
		MyApplication.activityList.clear();
		MyWebActivity.change = 1;
		HttpClientXutils.cookieStore = null;
		// A fixed ANDROID_ID makes Toolbox2.getDeviceID return the same value every run; this
		// needs MyApplication.context, which onCreate sets.
		Settings.Secure.putString(MyApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
	}

	static void useProxyPort(int port) {
		// Standard JDK properties: plain http URLs opened through HttpURLConnection then connect
		// to this host and port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper until the condition holds, as the app's threads post their results to it. */
	static void waitFor(BooleanSupplier condition) {
		// Real-time deadline of 15 s; fail throws an AssertionError.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs the main-looper tasks due within the next 50 ms of looper time, including
			// delayed posts.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// A real pause, so worker threads can make progress between passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the requests that a screen started come back. */
	static void settle() {
		long end = System.currentTimeMillis() + 1000;
		// Only time counts here: it makes about one second of passes whatever the app's state.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	static void signIn(String name, String password) {
		// These are the same preference keys that SettingsActivity blanks on logout.
		MyApplication.sh.putValue("name", name);
		MyApplication.sh.putValue("psw", password);
	}

	/** MainActivity with a saved account, once its sign-in and badges are done. */
	static ActivityController<MainActivity> startMain(String name, String password) {
		signIn(name, password);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// loginInfo was cleared by the @Before reset, so a value left from an earlier test cannot
		// end the wait early.
		waitFor(() -> MyApplication.loginInfo != null);
		settle();
		return c;
	}

	/** A finger's touch event at (x, y) of the view. */
	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same instant; x and y are in v's own coordinates, with
		// metaState 0.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static Intent next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** What a real WebView does with the page: fetch it through the proxy and keep its cookie. */
	static void loadPageKeepingCookie(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Reading the header sends the request; a status of 400 or more makes getInputStream
		// throw.
		String cookie = conn.getHeaderField("Set-Cookie");
		conn.getInputStream().close();
		if (cookie != null) {
			// Stored under the page URL, so later cookie lookups for that URL find it.
			CookieManager.getInstance().setCookie(url, cookie);
		}
	}
}
