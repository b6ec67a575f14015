/*
 * Exercises MainActivity's gesture lock by drawing codes on its 3×3 grid of points with synthetic
 * touches. draw maps each digit to the centre of its cell. saveGesture stores a code in the
 * DbUtlis table before startMain, and gridShows tells whether the lock has given way to the tile
 * grid. The tests cover creating a code with two matching draws, unlocking, the lockout after
 * three wrong draws, changing a code and forgetting it. Codes are stored per user, so other users'
 * rows must survive.
 */
package com.example.zwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.example.lei.PassWord;
import com.example.view.SystemUtils;
import com.example.zwx.utils.DbUtlis;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock, drawn on the grid as a finger would. */
public class GestureLockTest extends AppTestSupport {

	/** Draws through the points, numbered 1 to 9 row by row. */
	static void draw(MainActivity main, String code) {
		// The drawing view is the container's first child.
		View drawline = main.container.getChildAt(0);
		// Integer arithmetic in this order: a 1080-pixel-wide screen gives 1080 × 9 / 10 = 972,
		// then 972 / 3 = 324 pixels per cell.
		int block = SystemUtils.getScreenDispaly(main)[0] * 9 / 10 / 3;
		for (int i = 0; i < code.length(); i++) {
			// Digit '1' maps to 0. n % 3 is the column and n / 3 the row, so '5' gives n 4, the
			// centre at (1.5, 1.5) blocks, and '9' gives (2.5, 2.5) blocks.
			int n = code.charAt(i) - '1';
			// The first point is a DOWN and the rest are MOVEs, so the whole code is a single
			// stroke.
			touch(drawline, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					(n % 3) * block + block / 2, (n / 3) * block + block / 2);
		}
		// The UP position is never checked; the UP only ends the stroke.
		touch(drawline, MotionEvent.ACTION_UP, 0, 0);
		// Idling 1600 ms lets any delayed work scheduled after the stroke run before the
		// assertions.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
	}

	static void saveGesture(String user, String code) {
		PassWord p = new PassWord();
		p.user = user;
		p.pase = code;
		DbUtlis.getinstance().savePassWord(p);
	}

	private static boolean gridShows(MainActivity main) {
		// The grid visible and the lock container gone together mean the screen is unlocked.
		return main.linearLayout.getVisibility() == View.VISIBLE && main.container.getVisibility() == View.GONE;
	}

	@Test
	public void createAsksTwiceStartsOverOnMismatchAndKeepsTheMatch() {
		ActivityController<MainActivity> c = startMain("zhangsan", "123456");
		MainActivity main = c.get();
		assertEquals("请创建密码", main.textWord.getText().toString());
		draw(main, "1235");
		assertEquals("请输入密码", main.textWord.getText().toString());
		// A mismatch discards the first draw and returns to the create prompt.
		draw(main, "1236");
		assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("请创建密码", main.textWord.getText().toString());
		draw(main, "14789");
		draw(main, "14789");
		assertTrue(gridShows(main));
		List<PassWord> saved = DbUtlis.getinstance().getPassWords();
		// Only the matching pair is stored, as a single row for the signed-in user.
		assertEquals(1, saved.size());
		assertEquals("zhangsan", saved.get(0).user);
		assertEquals("14789", saved.get(0).pase);

		// After a fresh start the enter prompt shows, so the saved row decides between creating
		// and entering a code.
		c.pause().stop().destroy();
		MainActivity again = startMain("zhangsan", "123456").get();
		assertEquals("请输入密码", again.textWord.getText().toString());
	}

	@Test
	public void unlockWithTheRightGestureShowsTheGrid() {
		saveGesture("zhangsan", "1598");
		// lisi's row checks that the lookup is per user: 147 is not zhangsan's code.
		saveGesture("lisi", "147");
		MainActivity main = startMain("zhangsan", "123456").get();
		assertEquals("请输入密码", main.textWord.getText().toString());
		draw(main, "1598");
		assertTrue(gridShows(main));
	}

	@Test
	public void thirdWrongGestureClearsAccountAndOpensSignIn() {
		saveGesture("zhangsan", "1598");
		MainActivity main = startMain("zhangsan", "123456").get();
		draw(main, "123");
		assertEquals("密码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
		draw(main, "123");
		// Two wrong draws leave the screen open, and the third one finishes it.
		assertTrue(!main.isFinishing());
		draw(main, "123");
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		// The lockout clears the saved name and removes the stored gesture rows.
		assertEquals("", MyApplication.sh.getString("name"));
		assertEquals(0, DbUtlis.getinstance().getPassWords().size());
	}

	@Test
	public void changeAsksForTheOldGestureThenCreatesANewOne() {
		saveGesture("zhangsan", "1598");
		MainActivity main = startMain("zhangsan", "123456").get();
		// The tv_update click starts the change flow, which asks for the old code first.
		main.findViewById(com.evlavan.kzgj.R.id.tv_update).performClick();
		assertEquals("请输入旧密码", main.textWord.getText().toString());
		draw(main, "1598");
		assertEquals("请创建密码", main.textWord.getText().toString());
		draw(main, "357");
		draw(main, "357");
		assertTrue(gridShows(main));
		List<PassWord> saved = DbUtlis.getinstance().getPassWords();
		// The new code is the last row. The test does not require the old row to be gone.
		assertEquals("357", saved.get(saved.size() - 1).pase);
	}

	@Test
	public void changeWithoutAGestureSaysNoneIsCreated() {
		MainActivity main = startMain("zhangsan", "123456").get();
		main.findViewById(com.evlavan.kzgj.R.id.tv_update).performClick();
		// With no saved code, a change shows a toast and falls back to the create prompt.
		assertEquals("你还未创建密码", ShadowToast.getTextOfLatestToast());
		assertEquals("请创建密码", main.textWord.getText().toString());
	}

	@Test
	public void forgotGestureClearsAccountAndOpensSignIn() {
		saveGesture("zhangsan", "1598");
		saveGesture("lisi", "147");
		MainActivity main = startMain("zhangsan", "123456").get();
		main.findViewById(com.evlavan.kzgj.R.id.tv_forget).performClick();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		// Forgetting clears the saved password and only zhangsan's row, so lisi's row remains.
		assertEquals("", MyApplication.sh.getString("psw"));
		List<PassWord> left = DbUtlis.getinstance().getPassWords();
		assertEquals(1, left.size());
		assertEquals("lisi", left.get(0).user);
	}
}
