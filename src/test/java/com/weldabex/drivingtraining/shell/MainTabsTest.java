/*
 * Tests the main screen's three bottom tabs (home, timed practice, personal centre) with and
 * without a login, and leaving the app by pressing back twice. Every tab is checked through the
 * texts of the fragment currently in realtabcontent, which shown collects. The back-twice test
 * installs a SecurityManager that turns the app's exit call into an exception, then puts the
 * previous manager back.
 */
package com.weldabex.drivingtraining.shell;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.MainActivity;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three tabs of the main screen, logged in and out, and leaving with back pressed twice. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Before
	public void setUpHost() {
		setUp();
	}

	@Test
	public void tabsShowHomeTimedPracticeAndTheLoggedInCentre() {
		loggedIn();
		final MainActivity main = start(MainActivity.class);
		assertTrue(shown(main).contains("我要报名"));
		// The home tab's grid holds 9 entries.
		assertEquals(9, ((GridView) main.findViewById(R.id.gv_activity_home)).getAdapter().getCount());

		click(main, R.id.rb_find_coach);
		assertTrue(shown(main).contains("计时练车"));
		final ListView coaches = ((PullToRefreshListView) main.findViewById(R.id.timing_traincar_listview))
				.getRefreshableView();
		// Coaches load asynchronously, so the test waits until the timed-practice list has any
		// rows.
		waitFor("coaches", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(coaches) > 0;
			}
		});

		click(main, R.id.rb_person_center);
		assertTrue(shown(main).contains("个人信息"));
		assertTrue(shown(main).contains("我的订单"));

		click(main, R.id.rb_home_page);
		assertTrue(shown(main).contains("我的预约"));
		// each tap puts its tab in place of the one before
		click(main, R.id.rb_find_coach);
		click(main, R.id.rb_home_page);
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.realtabcontent)).getChildCount());
		assertEquals(1, viewsAfterRecreation(main.getIntent(), R.id.rb_person_center, R.id.realtabcontent));
	}

	@Test
	public void loggedOutCentreOffersLogin() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rb_person_center);
		assertTrue(shown(main).contains("请登录"));
		assertTrue(shown(main).contains("检测更新"));
		assertFalse(shown(main).contains("我的订单"));
		forgetStarted();
		click(main, R.id.iv_person_head);
		assertEquals(LoginActivity.class.getName(), nextName(main));

		// asked for the timed tab while logged out: login, with the home tab behind it
		MainActivity timed = start(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", 1));
		assertEquals(LoginActivity.class.getName(), nextName(timed));
		assertTrue(shown(timed).contains("我要报名"));
	}

	/** The texts of the tab last put on top. */
	private static List<String> shown(MainActivity main) {
		return texts(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView());
	}

	@Test
	public void backTwiceQuits() {
		Activity main = start(MainActivity.class);
		// The first back press only toasts a hint and must not finish the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", toast());
		assertFalse(main.isFinishing());

		SecurityManager previous = System.getSecurityManager();
		// checkPermission is left empty so every other permission is allowed, including putting
		// the previous manager back. checkExit throws, so the app's System.exit surfaces as a
		// SecurityException instead of ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		boolean exited = false;
		try {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		} catch (SecurityException e) {
			exited = true;
		} finally {
			// The previous manager is restored in finally, even when no exit happened, so later
			// tests run without the blocking manager.
			System.setSecurityManager(previous);
		}
		assertTrue(exited);
		// The activity must already be finishing when the exit is attempted, so finish is called
		// before System.exit.
		assertTrue(main.isFinishing());
	}
}
