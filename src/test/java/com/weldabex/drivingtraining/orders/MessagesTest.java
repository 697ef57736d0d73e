/*
 * Exercises the message centre for a logged-in user: the unread and read tabs, pull-down refresh
 * and pull-up paging, failures with no network or no server, reading a message, the details screen
 * for each message type, deleting by long press or from the details, and the settings screen's
 * clear-all. Details and settings are started for result from the list. The tests take that
 * intent, start it with startIntent, and in the settings case hand the result back by hand through
 * receiveResult, because nothing delivers it automatically. The Store confirms deletions on the
 * backend side.
 */
package com.weldabex.drivingtraining.orders;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import backend.Store;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;
import com.weldabex.drivingtraining.bean.MessageWarnBean;
import com.weldabex.drivingtraining.ui.MessageSettingActivity;
import com.weldabex.drivingtraining.ui.MessageWarnActivity;
import com.weldabex.drivingtraining.ui.MessageWarnDetailsActivity;
import com.weldabex.drivingtraining.ui.MyOrderDetailsActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Messages: the two tabs, refreshing and paging, reading, deleting, the details by type and the settings link. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private Store store;

	@Before
	public void setUpHost() {
		store = setUp();
		loggedIn();
	}

	private static PullToRefreshListView pulled(Activity messages) {
		return (PullToRefreshListView) messages.findViewById(R.id.lv_msg_warn);
	}

	private static ListView list(Activity messages) {
		return pulled(messages).getRefreshableView();
	}

	/**
	 * row + 1 skips the list's header at adapter position 0, so message(messages, 2) reads item 3.
	 */
	private static MessageWarnBean message(Activity messages, int row) {
		return (MessageWarnBean) list(messages).getAdapter().getItem(row + 1);
	}

	/** Opens the tapped message's details for result, and hands their result back to the list. */
	private static Activity openDetails(Activity messages, int row) {
		clickItem(list(messages), row + 1);
		ShadowActivity.IntentForResult asked = shadowOf(messages).getNextStartedActivityForResult();
		assertEquals(MessageWarnDetailsActivity.class.getName(), asked.intent.getComponent().getClassName());
		return startIntent(asked.intent);
	}

	@Test
	public void tabsRefreshPageAndReadingMovesAMessageToTheReadTab() {
		final Activity messages = start(MessageWarnActivity.class);
		waitForRows(list(messages), 3);
		assertTrue(texts(row(list(messages), 1)).contains("退约提醒"));
		pull(pulled(messages), true);
		// All 3 unread messages fit on one page, so a pull-up only toasts that there is nothing
		// more. A pull-down reload then has to keep the count at 3, not double it.
		waitForToast("没有更多数据喽");
		assertEquals(3, rows(list(messages)));
		pull(pulled(messages), false);
		settle(300);
		assertEquals(3, rows(list(messages)));
		// a failed pull, with no network or no server, leaves the list ready for the next one
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pull(pulled(messages), false);
		assertEquals("当前无网络连接", toast());
		shadowOf(cm).setActiveNetworkInfo(network);
		serverDown();
		try {
			// Two failed pulls in a row must each toast the network error. ShadowToast.reset()
			// clears the first toast, so the second wait proves the list accepted a new pull after
			// a failure.
			for (int attempt = 0; attempt < 2; attempt++) {
				ShadowToast.reset();
				pull(pulled(messages), false);
				waitForToast("网络异常，请检查网络后重试");
			}
		} finally {
			backend();
		}

		// Opening the first message, 退约提醒, marks it read, so the unread tab drops from 3 to 2
		// rows.
		Activity details = openDetails(messages, 0);
		assertEquals("退约提醒", text(details, R.id.tv_title_name));
		waitForRows(list(messages), 2);

		// The read tab then lists 3 messages, and the third is the payment-success one.
		click(messages, R.id.message_warn_complete_rl);
		waitForRows(list(messages), 3);
		Activity paid = openDetails(messages, 2);
		assertEquals("订单支付成功", text(paid, R.id.tv_title_name));
	}

	@Test
	public void courseReminderShowsTheAppointmentAndDeletesFromTheDetails() {
		final Activity messages = start(MessageWarnActivity.class);
		waitForRows(list(messages), 3);
		final Activity details = openDetails(messages, 1);
		assertEquals("课程提醒", text(details, R.id.tv_title_name));
		// The appointment is loaded after the details screen opens, so the test waits for the
		// coach's name before checking the subject.
		waitFor("the appointment", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(details).contains("刘洋");
			}
		});
		assertTrue(texts(details).contains("科目二"));
		click(details, R.id.msdc_callphone_tv);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());

		// Deleting from the details must lower user 1's message count in the Store by exactly one,
		// finish the screen and set result code 200 for the list.
		int before = store.messageCount(1);
		click(details, R.id.btn_del);
		click(dialog().findViewById(R.id.positiveButton));
		waitFor("the deletion", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return details.isFinishing();
			}
		});
		assertEquals(before - 1, store.messageCount(1));
		assertEquals(200, shadowOf(details).getResultCode());
	}

	@Test
	public void paymentReminderLeadsToTheOrder() {
		Activity messages = start(MessageWarnActivity.class);
		waitForRows(list(messages), 3);
		// The payment reminder's relId is the order's sub id. The pay button must open
		// MyOrderDetailsActivity with an ApplyFormPayBean under "order" carrying that same id.
		String order = message(messages, 2).getRelId();
		Activity details = openDetails(messages, 2);
		assertEquals("支付提醒", text(details, R.id.tv_title_name));
		forgetStarted();
		click(details, R.id.btn_pay);
		Intent open = shadowOf(details).getNextStartedActivity();
		assertEquals(MyOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(order, ((ApplyFormPayBean) open.getSerializableExtra("order")).getOrderSubId());
	}

	@Test
	public void longPressDeletesAndSettingsClearAll() {
		Activity messages = start(MessageWarnActivity.class);
		waitForRows(list(messages), 3);
		// Long press with confirmation deletes one message, leaving 2 of 3.
		longClickItem(list(messages), 1);
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("确定删除此消息？"));
		click(dialog().findViewById(R.id.positiveButton));
		waitForToast("删除成功");
		assertEquals(2, rows(list(messages)));

		click(messages, R.id.tv_title_right_text);
		ShadowActivity.IntentForResult asked = shadowOf(messages).getNextStartedActivityForResult();
		Activity settings = startIntent(asked.intent);
		assertTrue(settings instanceof MessageSettingActivity);
		click(settings, R.id.msg_setting_clear_tv);
		click(dialog().findViewById(R.id.positiveButton));
		waitForToast("消息已清空");
		// The settings result is replayed into the list by hand, and the list must then show 0
		// rows after clear-all.
		shadowOf(messages).receiveResult(asked.intent, shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		assertEquals(0, rows(list(messages)));

		// cleared while the list never loaded
		serverDown();
		try {
			Activity offline = start(MessageWarnActivity.class);
			waitForToast("网络异常，请检查网络后重试");
			// The same clear-all result reaches a list that never loaded because the server was
			// down, and it must still leave 0 rows without failing.
			shadowOf(offline).receiveResult(asked.intent, shadowOf(settings).getResultCode(),
					shadowOf(settings).getResultIntent());
			assertEquals(0, rows(list(offline)));
		} finally {
			backend();
		}
	}
}
