/*
 * Calls code that no screen reaches, each wired up the way a caller would. This covers
 * ApiManager.bindDeviceId, the xUtils phone-book fetch, the async client's approval page, the
 * Downloadq and HttpThread downloaders, the two local databases and the Node tree. messagesTo
 * collects every Message.obj posted to a main-looper Handler, so download results can be read in
 * order as progress text followed by 成功 or 失败. Background work is awaited with waitFor or
 * Thread.join before checking.
 */
package com.example.zwx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;

import com.example.lei.Node;
import com.example.lei.PassWord;
import com.example.lei.ShenpiBean;
import com.example.zwx.api.ApiManager;
import com.example.zwx.api.BaseRes;
import com.example.zwx.utils.DbUtilsDaiban;
import com.example.zwx.utils.DbUtlis;
import com.example.zwx.utils.Downloadq;
import com.example.zwx.utils.HttpClientXutils;
import com.example.zwx.utils.HttpThread;
import com.example.zwx.utils.Htttphclient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.xutils.common.Callback;

import cz.msebera.android.httpclient.Header;

/** The calls that no screen reaches, each as its callers would use it. */
public class UnreachedCallsTest extends AppTestSupport {

	@Test
	public void bindDeviceIdRecordsTheBindingForAKnownUserOnly() {
		BaseRes res = ApiManager.bindDeviceId("zhangsan", "a1b2c3d4");
		assertTrue(res != null);
		// A known user's binding is recorded, while an unknown user leaves bindings without an
		// entry.
		assertEquals("a1b2c3d4", server.bindings.get("zhangsan"));
		ApiManager.bindDeviceId("nobody", "x");
		assertFalse(server.bindings.containsKey("nobody"));
	}

	@Test
	public void phoneBookArrives() {
		// A one-element array lets the anonymous callback store a result that the waitFor lambda
		// can read.
		String[] got = new String[1];
		HttpClientXutils.getInstance().getPhone(new Callback.CommonCallback<String>() {
			public void onSuccess(String result) {
				got[0] = result;
			}

			public void onError(Throwable ex, boolean isOnCallback) {
				got[0] = "error " + ex;
			}

			public void onCancelled(Callback.CancelledException cex) {
			}

			public void onFinished() {
			}
		});
		waitFor(() -> got[0] != null);
		// got[0] doubles as the failure message, so an error shows its text.
		assertTrue(got[0], got[0].contains("\"mobilePhone\":\"13800000001\""));
	}

	@Test
	public void shenPiRowsArriveThroughTheAsyncClient() throws Exception {
		String url = ApiManager.BaseDomain + "/login!taskLogin.action?uiid=zhangsan&pwd=123456";
		loadPageKeepingCookie(url);
		// getInstance runs first so the static client exists before the proxy and cookie are set
		// on it.
		Htttphclient.getInstance();
		Htttphclient.client.setProxy("127.0.0.1", server.port());
		// The cookie copied from the cookie jar signs the client's requests.
		Htttphclient.client.addHeader("Cookie", CookieManager.getInstance().getCookie(url));
		List<JSONObject> got = new ArrayList<>();
		Htttphclient.getInstance().getShenPi(2, 1, "", 3, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				got.add(response);
			}
		});
		waitFor(() -> !got.isEmpty());
		// With these arguments, the reply holds five rows starting at resId 1021.
		assertEquals(5, got.get(0).getJSONArray("duty").length());
		assertEquals("1021", got.get(0).getJSONArray("duty").getJSONObject(0).getString("resId"));
	}

	private static List<Object> messagesTo(Handler[] handler) {
		List<Object> messages = new ArrayList<>();
		// The handler goes out through the array because the helper returns the message list.
		handler[0] = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.obj);
			}
		};
		return messages;
	}

	@Test
	public void downloadsSaveTheFileAndSaySo() throws Exception {
		byte[] served = Files.readAllBytes(new File("stubs/brand.png").toPath());
		String url = "http://127.0.0.1:" + server.port() + "/brand.png";
		Handler[] h = new Handler[1];
		List<Object> messages = messagesTo(h);
		new Downloadq(h[0], url).getDownload();
		waitFor(() -> messages.contains("成功"));
		// The message just before 成功 is the final progress, "100.00".
		assertEquals("100.00", messages.get(messages.size() - 2));
		// Downloadq saves to file/set.png under external storage, whatever the URL's file name is.
		File saved = new File(Environment.getExternalStorageDirectory(), "file/set.png");
		assertArrayEquals(served, Files.readAllBytes(saved.toPath()));

		messages.clear();
		// HttpThread checks the storage state; when mounted, it saves under the URL's file name at
		// the storage root.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Thread t = new HttpThread(url, h[0]);
		t.start();
		// join only ends the thread. The result is still posted through the looper, hence the
		// wait.
		t.join();
		waitFor(() -> messages.contains("成功"));
		assertArrayEquals(served,
				Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "brand.png").toPath()));
	}

	@Test
	public void failedDownloadsSaySo() throws Exception {
		Handler[] h = new Handler[1];
		List<Object> messages = messagesTo(h);
		new Downloadq(h[0], "http://127.0.0.1:1/brand.png").getDownload();
		new Downloadq(h[0], "http://127.0.0.1:" + server.port() + "/missing.png").getDownload();
		Thread t = new HttpThread("http://127.0.0.1:1/brand.png", h[0]);
		t.start();
		t.join();
		// Unmounted storage makes HttpThread fail even when the URL is reachable.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		t = new HttpThread("http://127.0.0.1:" + server.port() + "/brand.png", h[0]);
		t.start();
		t.join();
		waitFor(() -> messages.size() == 4);
		// An unreachable port, a missing file, an unreachable thread download and unmounted
		// storage each post exactly one 失败 and no 成功.
		assertEquals(Arrays.asList("失败", "失败", "失败", "失败"), messages);
	}

	@Test
	public void databasesSaveFindAndDelete() {
		ShenpiBean row = new ShenpiBean();
		row.resId = "1001";
		row.title = "合同审批";
		DbUtilsDaiban.getinstance().saveShenpiBeans(Arrays.asList(row));
		List<ShenpiBean> rows = DbUtilsDaiban.getinstance().getShenpiBeans();
		assertEquals(1, rows.size());
		assertEquals("合同审批", rows.get(0).title);
		DbUtilsDaiban.getinstance().deleteShenpiBeans();
		// After the delete, either null or an empty list is accepted.
		assertTrue(DbUtilsDaiban.getinstance().getShenpiBeans() == null
				|| DbUtilsDaiban.getinstance().getShenpiBeans().isEmpty());

		GestureLockTest.saveGesture("lisi", "147");
		// The gesture database is expected outside external storage.
		assertFalse(DbUtlis.getinstance().manager.getDatabase().getPath()
				.startsWith(Environment.getExternalStorageDirectory().getPath()));
		PassWord p = DbUtlis.getinstance().getPassWords().get(0);
		assertEquals("lisi", p.user);
		assertEquals("147", p.pase);
		DbUtlis.getinstance().deletePassWord("lisi");
		assertEquals(0, DbUtlis.getinstance().getPassWords().size());
	}

	private static Node node(String text) {
		// Only the two text arguments matter here; the other eight are null.
		return new Node(text, text, null, null, null, null, null, null, null, null);
	}

	@Test
	public void nodeTreeKeepsLevelsCollapseAndAncestors() {
		Node root = node("root"), dept = node("dept"), person = node("person"), other = node("other");
		root.add(dept);
		// Adding the same child twice must leave it there once.
		root.add(dept);
		dept.setParent(root);
		dept.add(person);
		person.setParent(dept);
		assertEquals(1, root.getChildren().size());
		// Level counts ancestors: root 0, dept 1, person 2.
		assertEquals(2, person.getLevel());
		assertTrue(person.isParent(root));
		assertFalse(root.isParent(person));
		// Nodes start collapsed, and every ancestor must be expanded, so expanding root alone is
		// not enough.
		assertTrue(person.isParentCollapsed());
		root.setExpanded(true);
		assertTrue(person.isParentCollapsed());
		dept.setExpanded(true);
		assertFalse(person.isParentCollapsed());
		assertTrue(person.isLeaf());
		// Removing a node that is not a child changes nothing. Removing dept leaves root a leaf.
		root.remove(other);
		root.remove(dept);
		assertTrue(root.isLeaf());
		assertNull(root.getParent());
	}
}
