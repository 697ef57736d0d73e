/*
 * Exercises the login screen against the backend: a successful login from a plain start, one from
 * a screen that asked for it, and then the refusals. logIn types both fields and taps the button,
 * leaving each test to judge the outcome. Local checks toast at once, while server answers must be
 * awaited. The sign and needCheck flags are written only after a follow-up request, so the first
 * test polls for them.
 */
package com.weldabex.drivingtraining.account;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in, the account flags fetched after it, and the refusals on the way. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUpHost() {
		setUp();
	}

	/**
	 * Returns the login screen still open, so the caller can retype fields and tap again.
	 */
	private static Activity logIn(Intent intent, String tel, String pwd) {
		Activity login = start(LoginActivity.class, intent);
		type(login, R.id.et_username, tel);
		type(login, R.id.userpassword, pwd);
		click(login, R.id.btn_login);
		return login;
	}

	@Test
	public void logInOpensTheMainScreenAndStoresTheAccountFlags() {
		Activity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), TEL, PWD);
		waitForToast("登录成功");
		assertTrue(userInfo().getBoolean("isLogin", false));
		assertEquals(STUDENT_ID, userInfo().getString("userId", null));
		assertEquals(TEL, userInfo().getString("mobile", null));
		assertEquals(MainActivity.class.getName(), nextName(login));
		// The sign key is absent until the follow-up request finishes. Waiting on contains avoids
		// reading the default value.
		waitFor("account flags", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return userInfo().contains("sign");
			}
		});
		assertTrue(userInfo().getBoolean("sign", false));
		assertFalse(userInfo().getBoolean("needCheck", true));
	}

	@Test
	public void logInAskedByAnotherScreenGoesBackToIt() {
		// With isBack true the screen goes back to its caller instead of opening the main screen,
		// so nothing is started.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isBack", true);
		Activity login = logIn(intent, TEL, PWD);
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertNull(nextName(login));
	}

	@Test
	public void emptyFieldsAWrongPasswordAndNoServerAreRefused() throws Exception {
		Activity login = logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "", PWD);
		assertEquals("请输入用户名", toast());
		type(login, R.id.et_username, TEL);
		type(login, R.id.userpassword, "");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", toast());

		// A well-formed but wrong password reaches the server and is refused there, and isLogin
		// stays false.
		type(login, R.id.userpassword, "654321");
		click(login, R.id.btn_login);
		waitForToast("用户名或密码错误");
		assertFalse(userInfo().getBoolean("isLogin", false));

		serverDown();
		try {
			type(login, R.id.userpassword, PWD);
			click(login, R.id.btn_login);
			waitForToast("网络错误");
		} finally {
			backend();
		}
		// None of the three failures closes the screen.
		assertFalse(login.isFinishing());
	}
}
