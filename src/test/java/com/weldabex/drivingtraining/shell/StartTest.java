/*
 * Checks app start-up: the splash goes to the welcome screen on the first run and straight to the
 * main screen on later runs, and it signs in again with saved credentials. A wrong saved password
 * or no server still ends on the main screen. The first-run state carries over between start calls
 * within a test, which is why the second splash skips the welcome screen. Login state is read from
 * the user preferences and the JPush alias.
 */
package com.weldabex.drivingtraining.shell;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.ui.SplashActivity;
import com.weldabex.drivingtraining.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splash, welcome on the first run, the main screen later, and the auto-login with saved credentials. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUpHost() {
		setUp();
	}

	@Test
	public void firstRunShowsWelcomeThenMainAndLaterRunsGoStraightToMain() {
		// On a fresh install the splash animates its image and no push alias is set yet.
		Activity splash = start(SplashActivity.class);
		assertNotNull(((ImageView) splash.findViewById(R.id.spalsh_text1)).getAnimation());
		assertEquals("", JPushInterface.getAlias());
		// The splash hands over to the welcome screen and finishes itself, so back does not return
		// to it.
		Activity welcome = next(splash);
		assertTrue(welcome instanceof WelcomeActivity);
		assertTrue(splash.isFinishing());
		click(welcome, R.id.btn_welcome_start);
		assertTrue(next(welcome) instanceof MainActivity);

		// The welcome screen has been seen, so the next splash goes straight to MainActivity.
		Activity again = start(SplashActivity.class);
		assertTrue(next(again) instanceof MainActivity);
	}

	@Test
	public void savedLoginSignsInAgainAtStart() {
		Activity login = start(LoginActivity.class);
		type(login, R.id.et_username, TEL);
		type(login, R.id.userpassword, PWD);
		click(login, R.id.btn_login);
		waitForToast("登录成功");
		forgetStarted();
		// After a real login, "flag" is set and userId is blanked. The splash must then sign in
		// again with the saved credentials to restore userId and isLogin.
		userInfo().edit().putBoolean("flag", true).putString("userId", "").commit();

		Activity splash = start(SplashActivity.class);
		Activity main = next(splash);
		assertTrue(main instanceof MainActivity);
		assertEquals(STUDENT_ID, userInfo().getString("userId", null));
		assertTrue(userInfo().getBoolean("isLogin", false));
		// The push alias is expected to equal the student id once a second splash runs after the
		// saved login.
		start(SplashActivity.class);
		assertEquals(STUDENT_ID, JPushInterface.getAlias());
	}

	@Test
	public void wrongSavedPasswordStaysLoggedOutWithTheServersMessage() {
		// A saved wrong password makes the splash show the server's own error text. The app still
		// continues to the main screen, logged out.
		userInfo().edit().putBoolean("flag", true).putString("mobile", TEL).putString("password", "wrong").commit();
		Activity splash = start(SplashActivity.class);
		waitForToast("用户名或密码错误");
		assertTrue(next(splash) instanceof MainActivity);
		assertTrue(!userInfo().getBoolean("isLogin", false));

		// no server: the main screen all the same
		serverDown();
		try {
			// With the server down, the splash shows the failure toast and still moves on to the
			// main screen.
			Activity offline = start(SplashActivity.class);
			waitForToast("failed");
			assertTrue(next(offline) instanceof MainActivity);
		} finally {
			backend();
		}
	}
}
