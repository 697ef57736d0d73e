/*
 * Drives the personal centre and the screens around it through Robolectric, against the Store that
 * setUp returns; tests later read that Store to check what the app sent. A tap that should open
 * another screen is checked through the class name that nextName reports, with forgetStarted
 * called first. Checks the screen makes by itself show their toast at once and are read with
 * toast(). Results that need a server reply are polled with waitFor or waitForToast. The push test
 * depends on the preferences and JPush state left by its own earlier taps.
 */
package com.weldabex.drivingtraining.account;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import backend.Store;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.AboutUsActivity;
import com.weldabex.drivingtraining.ui.LearningProgressActivity;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.ui.MessageSettingActivity;
import com.weldabex.drivingtraining.ui.MoreActivity;
import com.weldabex.drivingtraining.ui.MyAccountActivity;
import com.weldabex.drivingtraining.ui.MyCollectActivity;
import com.weldabex.drivingtraining.ui.MyOrderActivity;
import com.weldabex.drivingtraining.ui.SuggestFeedActivity;
import com.weldabex.drivingtraining.ui.VersionIntroductionActivity;
import com.weldabex.drivingtraining.widget.switchButton.SwitchButton;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The personal centre's rows, my account, feedback and the push settings. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {

	/**
	 * Kept from setUp so the tests can check what reached the backend, such as feedbacks and
	 * message counts.
	 */
	private Store store;

	@Before
	public void setUpHost() {
		store = setUp();
	}

	/**
	 * Taps consecutive rows from position first and expects each one to open the matching class,
	 * in order. With first 1 and four classes, positions 1 to 4 are tapped. Each check reads the
	 * next start recorded on main, so every row must start its screen from it.
	 */
	private static void assertRowsOpen(Activity main, ListView rows, int first, Class<?>... screens) {
		for (int i = 0; i < screens.length; i++) {
			clickItem(rows, first + i);
			assertEquals(screens[i].getName(), nextName(main));
		}
	}

	@Test
	public void loggedInCentreRowsAndFooter() {
		loggedIn();
		Activity main = start(MainActivity.class);
		click(main, R.id.rb_person_center);
		// Called after switching tabs, so that whatever the tab switch started is not taken for
		// the first row's screen.
		forgetStarted();
		ListView rows = (ListView) main.findViewById(R.id.lv_person_center);
		// Logged in, the centre's rows begin at position 1. Position 5 opens no screen, only the
		// update dialog checked below.
		assertRowsOpen(main, rows, 1, MyOrderActivity.class, MyCollectActivity.class, LearningProgressActivity.class,
				MyAccountActivity.class);
		clickItem(rows, 5);
		// The update prompt depends on a server reply, so it is polled for rather than read once.
		waitFor("the update dialog", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				return dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("发现新版本，是否更新？");
			}
		});
		View footer = main.findViewById(R.id.rl_person_center_more);
		footer.performClick();
		assertEquals(MoreActivity.class.getName(), nextName(main));
	}

	@Test
	public void loggedOutCentreRows() {
		Activity main = start(MainActivity.class);
		click(main, R.id.rb_person_center);
		forgetStarted();
		// The logged-out list is a separate ListView, and its screens begin at position 2, not 1.
		assertRowsOpen(main, (ListView) main.findViewById(R.id.lv_unlogin_person_center), 2,
				VersionIntroductionActivity.class, SuggestFeedActivity.class, AboutUsActivity.class);
	}

	@Test
	public void myAccountShowsTheRemainingLessonsOfAnEnrolledStudent() {
		loggedIn();
		final Activity account = start(MyAccountActivity.class);
		waitFor("the account", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The account block turns visible only after the lessons load, so waiting on it
				// guards the two reads below.
				return account.findViewById(R.id.account).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("10次", text(account, R.id.two));
		assertEquals("10次", text(account, R.id.three));

		// This second student has no enrolment. The hidden block is checked after a fixed 500 ms
		// settle, because a wait cannot tell "not shown yet" from "never shown".
		loggedIn("2", "13800000002", "");
		Activity notEnrolled = start(MyAccountActivity.class);
		settle(500);
		assertEquals(View.GONE, notEnrolled.findViewById(R.id.account).getVisibility());
	}

	@Test
	public void feedbackIsSentUnlessEmpty() {
		loggedIn();
		Activity feedback = start(SuggestFeedActivity.class);
		// Submitting an empty form is refused on the device, so the toast is read at once with no
		// wait.
		click(feedback, R.id.btn_feedback_submit);
		assertEquals("请您输入反馈内容", toast());
		type(feedback, R.id.et_feedback_content, "希望增加夜间练车 & 周末班");
		click(feedback, R.id.btn_feedback_submit);
		waitForToast("谢谢您！您的意见是车驾通前进的动力");
		assertEquals(MainActivity.class.getName(), nextName(feedback));
		// The text contains an ampersand, which must reach the backend unchanged. The stored
		// feedback also carries the logged-in phone number.
		assertEquals("希望增加夜间练车 & 周末班", store.feedbacks().get(0).get("content"));
		assertEquals(TEL, store.feedbacks().get(0).get("tel"));
	}

	@Test
	public void pushSettingsPersistAndDriveThePushService() {
		loggedIn();
		Activity settings = start(MessageSettingActivity.class);
		SwitchButton receive = (SwitchButton) settings.findViewById(R.id.swbtn_msg_enable);
		SwitchButton voice = (SwitchButton) settings.findViewById(R.id.swbtn_voice);
		assertTrue(receive.isChecked());
		// For a fresh user, receiving is on and push is running.
		assertFalse(JPushInterface.isPushStopped(settings));

		click(voice);
		// Turning voice off is saved as msg_voice false. In Android's Notification.DEFAULT_* bits
		// (sound 1, vibrate 2, lights 4), 6 means vibrate plus lights. After vibrate is also
		// switched off, 4 means lights alone.
		assertFalse(userInfo().getBoolean("msg_voice", true));
		assertEquals(6, JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);
		click(settings.findViewById(R.id.swbtn_vibrate));
		assertEquals(4, JPushInterface.getDefaultPushNotificationBuilder().notificationDefaults);

		// Turning receiving off stops push and hides the voice row.
		click(receive);
		assertTrue(JPushInterface.isPushStopped(settings));
		assertEquals(View.GONE, settings.findViewById(R.id.layout_voice).getVisibility());

		// A new instance must read both switches back as off and keep push stopped, so the
		// settings outlive the screen.
		Activity again = start(MessageSettingActivity.class);
		assertFalse(((SwitchButton) again.findViewById(R.id.swbtn_msg_enable)).isChecked());
		assertFalse(((SwitchButton) again.findViewById(R.id.swbtn_voice)).isChecked());
		assertTrue(JPushInterface.isPushStopped(again));
		// Turning receiving back on restarts push, but notificationDefaults stays 4, so the sound
		// and vibrate choices survive the off-and-on cycle.
		click(again.findViewById(R.id.swbtn_msg_enable));
		assertFalse(JPushInterface.isPushStopped(again));
		BasicPushNotificationBuilder builder = JPushInterface.getDefaultPushNotificationBuilder();
		assertEquals(4, builder.notificationDefaults);
	}

	@Test
	public void clearAllMessagesAsksFirst() {
		loggedIn();
		Activity settings = start(MessageSettingActivity.class);
		click(settings, R.id.msg_setting_clear_tv);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定要清空全部消息?"));
		// Cancelling the dialog must leave student 1's messages in the store.
		click(dialog.findViewById(R.id.cancleButton));
		assertTrue(store.messageCount(1) > 0);

		click(settings, R.id.msg_setting_clear_tv);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		waitForToast("消息已清空");
		assertEquals(0, store.messageCount(1));
		// Confirming finishes the screen with a result extra, clear, set to true for the caller to
		// read.
		assertTrue(settings.isFinishing());
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("clear", false));

		// backend() sits in finally, so the server comes back even if the toast never appears and
		// waitForToast fails.
		serverDown();
		try {
			Activity offline = start(MessageSettingActivity.class);
			click(offline, R.id.msg_setting_clear_tv);
			click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
			waitForToast("网络错误");
		} finally {
			backend();
		}
	}
}
