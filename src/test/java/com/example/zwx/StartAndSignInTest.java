/*
 * Covers what MainActivity does at start given the saved account, and LoginActivity's form. Tests
 * seed an account with signIn or startMain and then build MainActivity. The activity either signs
 * in again and fills the tv_do, tv_view and tv_renwu badges, or finishes itself and opens
 * LoginActivity. Sign-in is asynchronous, so results are awaited. loginWith fills the form and
 * taps next; the tests then check the toast for an empty, wrong, unreachable or right password.
 */
package com.example.zwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlavan.kzgj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Start, sign-in and badges. */
public class StartAndSignInTest extends AppTestSupport {

	@Test
	public void startWithoutSavedAccountOpensSignIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without a saved account the main screen finishes itself, and next returns the intent it
		// started.
		waitFor(main::isFinishing);
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void startWithSavedAccountSignsInAgainAndShowsBadges() {
		MainActivity main = startMain("zhangsan", "123456").get();
		waitFor(() -> main.tv_do.getVisibility() == View.VISIBLE && main.tv_view.getVisibility() == View.VISIBLE);
		// zhangsan's counts arrive as 28, 3 and 2.
		assertEquals("28", main.tv_do.getText().toString());
		assertEquals("3", main.tv_view.getText().toString());
		assertEquals("2", main.tv_renwu.getText().toString());
		// A successful sign-in leaves TagAlias at "1".
		assertEquals("1", MyApplication.sh.getString("TagAlias"));
		// No other screen is started, so the main screen stays.
		assertNull(next(main));
	}

	@Test
	public void refusedSavedSignInOpensSignIn() {
		// A saved wrong password is refused by the server. The result is isSuccess "0" and no
		// toast, unlike a network failure.
		signIn("zhangsan", "wrong");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(main::isFinishing);
		assertEquals("0", MyApplication.loginInfo.getIsSuccess());
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverDownGivesNetworkToastAndSignIn() {
		// An unreachable server gives its own toast before LoginActivity opens.
		useProxyPort(1);
		signIn("zhangsan", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(main::isFinishing);
		assertEquals("登录失败，请检查网络，或反馈给信息部", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void zeroHidesBadgeAndRestartRefreshesBadges() {
		ActivityController<MainActivity> c = startMain("lisi", "654321");
		MainActivity main = c.get();
		// lisi's counts are all zero, and a zero badge is hidden rather than shown as 0.
		assertEquals(View.GONE, main.tv_do.getVisibility());
		assertEquals(View.GONE, main.tv_view.getVisibility());
		assertEquals(View.GONE, main.tv_renwu.getVisibility());

		signIn("zhangsan", "123456");
		// After the saved account is switched, cycling the same activity through a restart signs
		// in again and fetches zhangsan's counts.
		c.pause().stop().restart().start().resume();
		waitFor(() -> main.tv_do.getVisibility() == View.VISIBLE && main.tv_renwu.getVisibility() == View.VISIBLE);
		assertEquals("28", main.tv_do.getText().toString());
	}

	private LoginActivity loginWith(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_mobile)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// The click checks the fields before sending anything.
		login.findViewById(R.id.btn_next).performClick();
		return login;
	}

	@Test
	public void signInWithEmptyPasswordAsksAgain() {
		LoginActivity login = loginWith("zhangsan", "");
		// An empty password is caught locally, so the toast appears at once without waiting.
		assertEquals("帐号或密码不能为空，请重新输入。", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void signInWithWrongPasswordGivesItsToast() {
		LoginActivity login = loginWith("zhangsan", "000000");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败，请确保帐号密码输入正确。", ShadowToast.getTextOfLatestToast());
		// A wrong password keeps the form open.
		assertTrue(!login.isFinishing());
	}

	@Test
	public void signInWithoutServerGivesNetworkToast() {
		useProxyPort(1);
		loginWith("zhangsan", "123456");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录失败，请检查网络，或反馈给信息部", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInWithRightPasswordSavesAccountAndOpensMain() {
		LoginActivity login = loginWith("zhangsan", "123456");
		waitFor(login::isFinishing);
		Intent home = next(login);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The name and password are saved as typed, and a new LoginActivity fills the name field
		// from them.
		assertEquals("zhangsan", MyApplication.sh.getString("name"));
		assertEquals("123456", MyApplication.sh.getString("psw"));
		assertEquals("1", MyApplication.sh.getString("TagAlias"));

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("zhangsan", ((TextView) again.findViewById(R.id.et_mobile)).getText().toString());
	}
}
