/*
 * Drives the approvals list (DaiBaiActivity) against the server's open rows for zhangsan: paging
 * with the load-more footer, pull-down refresh, tabs and filters, search, opening a row's detail
 * page, how rows shorten long text, and what a failed fetch shows. Before each test, haveSession
 * signs in through a page load and copies the session cookie into HttpClientXutils.cookieStore, so
 * the activity's own requests are signed in. open then builds the activity and waits for the first
 * page. Every later step waits on listAll's size, because fetches finish asynchronously.
 */
package com.example.zwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evlavan.kzgj.R;
import com.example.lei.ShenpiBean;
import com.example.zwx.api.ApiManager;
import com.example.zwx.utils.HttpClientXutils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The approvals list against the stand-in's 25 open rows of zhangsan. */
public class ApprovalsTest extends AppTestSupport {

	@Before
	public void haveSession() throws Exception {
		// Loading the sign-in URL puts a session cookie in the cookie jar, and the same URL is
		// then the key for reading that cookie back.
		String url = ApiManager.BaseDomain + "/login!taskLogin.action?uiid=zhangsan&pwd=123456";
		loadPageKeepingCookie(url);
		// This has to happen before any activity is built, because the list fetches its first page
		// during setup.
		HttpClientXutils.cookieStore = CookieManager.getInstance().getCookie(url);
	}

	private static DaiBaiActivity open(int rows) {
		DaiBaiActivity list = Robolectric.buildActivity(DaiBaiActivity.class).setup().get();
		// Waiting on both the row count and the visibility means the page has been received and
		// also shown.
		waitFor(() -> list.listAll.size() == rows && list.listview.getVisibility() == View.VISIBLE);
		return list;
	}

	private static void showsOnly(DaiBaiActivity list, String... titles) {
		// Only the count is awaited. The titles are then compared in order, so a list of the right
		// size holding other rows still fails.
		waitFor(() -> list.listAll.size() == titles.length);
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], list.listAll.get(i).title);
		}
	}

	/** Taps the load-more footer, the list's last row. */
	private static void loadMore(DaiBaiActivity list) {
		ListAdapter a = list.listview.getAdapter();
		// The footer sits at the adapter's last position. A fresh view is built for that position
		// and clicked, rather than an on-screen child.
		a.getView(a.getCount() - 1, null, list.listview).performClick();
	}

	private static void pullToRefresh(DaiBaiActivity list) {
		// This is one stroke: down at y 10, moves to 150 and 300, up at 300. It is a much longer
		// drag than the 90-pixel one that only stretches the header and is released without a
		// reload.
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 150},
				{MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
			touch(list.listview, step[0], 50, step[1]);
		}
	}

	/** The pull-down header's height on screen, once the list is laid out again. */
	private static int headerHeight(DaiBaiActivity list) {
		// Idling the main looper for 50 ms lets the pending layout pass run, so the height
		// reflects the last touch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Child 0 is the header, and rows start at child 1.
		return list.listview.getChildAt(0).getHeight();
	}

	@Test
	public void loadMoreAppendsThenPullDownReloadsTheFirstPage() {
		DaiBaiActivity list = open(10);
		// Before any pull, the header is collapsed to 0 and the first row sits at the top, within
		// one divider height.
		assertEquals(0, headerHeight(list));
		assertTrue(list.listview.getChildAt(1).getTop() <= list.listview.getDividerHeight());
		loadMore(list);
		waitFor(() -> list.listAll.size() == 20);
		loadMore(list);
		waitFor(() -> list.listAll.size() == 25);
		// Two load-mores give 10 + 10 + 5 = 25 rows. resIds run in order across pages from 1001,
		// so the last row is 1025.
		assertEquals("1025", list.listAll.get(24).resId);

		touch(list.listview, MotionEvent.ACTION_DOWN, 50, 10);
		touch(list.listview, MotionEvent.ACTION_MOVE, 50, 100);
		// A 90-pixel drag that is still held is expected to show a 50-pixel header.
		assertEquals(50, headerHeight(list));
		// Releasing this short pull collapses the header and keeps all 25 rows, so a short pull
		// does not reload.
		touch(list.listview, MotionEvent.ACTION_UP, 50, 100);
		assertEquals(0, headerHeight(list));
		assertEquals(25, list.listAll.size());

		// The long pull reloads from page one, which drops the appended rows back to 10 starting
		// at 1001.
		pullToRefresh(list);
		waitFor(() -> list.listAll.size() == 10);
		assertEquals("1001", list.listAll.get(0).resId);
		assertEquals(0, headerHeight(list));
	}

	@Test
	public void eachTabAndFilterShowsItsOwnRows() {
		DaiBaiActivity list = open(10);
		// Each tab or filter click replaces the rows instead of appending them, so showsOnly
		// expects exactly one row each time.
		list.findViewById(R.id.rg_viewti).findViewById(R.id.rd_two).performClick();
		showsOnly(list, "待阅文件：安全生产检查");
		list.findViewById(R.id.rg1).findViewById(R.id.rd2).performClick();
		showsOnly(list, "已签批：车辆使用申请");
		// The second filter group, rg_viewtwo, is expected to be visible once rd2 is chosen.
		assertEquals(View.VISIBLE, list.findViewById(R.id.rg_viewtwo).getVisibility());
		list.findViewById(R.id.rg_viewtwo).findViewById(R.id.rd_vfor).performClick();
		showsOnly(list, "已审批：办公设备维修");
		// Going back to rd1 shows the rd_two tab's row again, so the tab choice survives the
		// filter changes.
		list.findViewById(R.id.rg1).findViewById(R.id.rd1).performClick();
		showsOnly(list, "待阅文件：安全生产检查");
	}

	@Test
	public void searchShowsOnlyMatchingTitlesFromTheFirstPageOn() {
		DaiBaiActivity list = open(10);
		loadMore(list);
		waitFor(() -> list.listAll.size() == 20);
		EditText search = list.findViewById(R.id.ed_text);
		search.requestFocus();
		// This makes the activity's current focus the search field, as it would be after a real
		// tap.
		shadowOf(list).setCurrentFocus(search);
		search.setText("会议");
		// The search restarts from page one with the term, giving 7 matches even though 20 rows
		// were already loaded.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> list.listAll.size() == 7);
		loadMore(list);
		// Neither a load-more nor a pull-down may drop the search term: the count stays 7 and
		// every title still contains it.
		settle();
		pullToRefresh(list);
		settle();
		assertEquals(7, list.listAll.size());
		for (ShenpiBean row : list.listAll) {
			assertTrue(row.title.contains("会议"));
		}
	}

	@Test
	public void rowOpensItsDetailPageAndBackReturnsToTheGrid() throws Exception {
		DaiBaiActivity list = open(10);
		ListAdapter a = list.listview.getAdapter();
		// Adapter position 3 is the third row, 1003, because the first row shows at position 1 and
		// position 0 is not a row.
		list.listview.performItemClick(a.getView(3, null, list.listview), 3, a.getItemId(3));
		Intent detail = next(list);
		assertEquals(MyWebActivity.class.getName(), detail.getComponent().getClassName());
		String url = detail.getStringExtra("data");
		assertEquals(ApiManager.BaseLogin + "/wap/wap-approve-info!reinput.action?id=1003&selectOpinion=1"
				+ "&qsCondition=&page.pageNo=1", url);
		// Fetching the detail URL directly confirms that the server answers with that row's page.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("信息系统升级改造项目立项请示第3号"));
		}
		// A back key on the list is expected to leave MyWebActivity.change at 2.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, MyWebActivity.change);
	}

	@Test
	public void rowsCutLongNamesAndTitles() {
		DaiBaiActivity list = open(10);
		ListAdapter a = list.listview.getAdapter();
		// Position 1 is the first row. The expected values cut names to four characters and titles
		// to twelve before the "...", so the four-character name 欧阳明月 stays whole.
		View first = a.getView(1, null, list.listview);
		assertEquals("欧阳明月", ((TextView) first.findViewById(R.id.sname)).getText().toString());
		assertEquals("关于召开年度工作会议的通...", ((TextView) first.findViewById(R.id.biao)).getText().toString());
		assertEquals("财务部", ((TextView) first.findViewById(R.id.bumen)).getText().toString());
		// The number field shows the row's 1-based index.
		assertEquals("1", ((TextView) first.findViewById(R.id.number)).getText().toString());
		View second = a.getView(2, null, list.listview);
		assertEquals("司马长风...", ((TextView) second.findViewById(R.id.sname)).getText().toString());
		assertEquals("差旅费报销第2号", ((TextView) second.findViewById(R.id.biao)).getText().toString());
	}

	@Test
	public void failedLoadMoreAsksForTheSamePageAgain() {
		DaiBaiActivity list = open(10);
		// Pointing the proxy at port 1 makes the next fetch fail, which only raises a toast.
		useProxyPort(1);
		loadMore(list);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// After the port is restored, the retry must ask for page 2 again, so row index 10 is 1011
		// rather than a later page's row.
		useProxyPort(server.port());
		loadMore(list);
		waitFor(() -> list.listAll.size() == 20);
		assertEquals("1011", list.listAll.get(10).resId);
	}

	@Test
	public void failedLoadGivesItsToast() {
		// The proxy is switched before the activity is built, because the first page loads during
		// setup.
		useProxyPort(1);
		Robolectric.buildActivity(DaiBaiActivity.class).setup();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取信息失败,请检查网络连接", ShadowToast.getTextOfLatestToast());
	}
}
