/*
 * Checks the logged-in student's appointments: the current tab, a detail screen with its call and
 * cancel actions, the past tab with booking again, and the error when the server is down. list
 * unwraps the ListView inside the pull-to-refresh widget, where the first appointment sits at
 * position 1. Rows arrive from the server after the screen starts, so they are awaited with
 * waitForRows and waitFor.
 */
package com.weldabex.drivingtraining.coach;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import backend.Store;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.MySubscribeActivity;
import com.weldabex.drivingtraining.ui.MySubscribeDetailActivity;
import com.weldabex.drivingtraining.ui.TrivingSubscribe;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My appointments: the current and past tabs, a detail with its call, cancelling and booking again. */
@RunWith(RobolectricTestRunner.class)
public class MyAppointmentsTest {

	private Store store;

	@Before
	public void setUpHost() {
		store = setUp();
		loggedIn();
	}

	private static ListView list(Activity appointments) {
		return ((PullToRefreshListView) appointments.findViewById(R.id.listview_my_order)).getRefreshableView();
	}

	@Test
	public void currentAppointmentIsShownCalledAndCancelled() {
		Activity appointments = start(MySubscribeActivity.class);
		waitForRows(list(appointments), 1);
		assertTrue(texts(row(list(appointments), 1)).contains("教练姓名：刘洋"));
		// A refresh must replace the row, not append a copy, so the count stays 1.
		pull((PullToRefreshListView) appointments.findViewById(R.id.listview_my_order), true);
		settle(300);
		assertEquals(1, rows(list(appointments)));

		forgetStarted();
		clickItem(list(appointments), 1);
		Activity detail = next(appointments);
		assertTrue(detail instanceof MySubscribeDetailActivity);
		assertEquals("退约", text(detail, R.id.btn_my_quit_subscribe_details));
		click(detail, R.id.btn_my_subscribe_call);
		// The call dialog lists two numbers.
		assertEquals(2, rows((ListView) dialog().findViewById(R.id.lv_dialog_call_phone)));
		dialog().dismiss();

		// For a current appointment this button cancels, after a confirmation dialog.
		click(detail, R.id.btn_my_quit_subscribe_details);
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("是否确定退约?"));
		click(dialog().findViewById(R.id.positiveButton));
		waitForToast("退约成功");
		assertTrue(detail.isFinishing());
		assertEquals(1, store.appointmentCount(1));
	}

	@Test
	public void pastAppointmentCanBeBookedAgain() {
		final Activity appointments = start(MySubscribeActivity.class);
		waitForRows(list(appointments), 1);
		// Switching to the past tab reloads the list. The wait also requires row 1 to exist, since
		// the list can be refilled while the tab loads.
		click(appointments, R.id.radio_two);
		waitFor("the past appointment", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list(appointments)) == 1 && row(list(appointments), 1) != null
						&& texts(row(list(appointments), 1)).contains("教练姓名：杨帆");
			}
		});
		forgetStarted();
		clickItem(list(appointments), 1);
		Activity detail = next(appointments);
		// For a past appointment the same button reads 再次预约 and opens the package booking screen.
		assertEquals("再次预约", text(detail, R.id.btn_my_quit_subscribe_details));
		click(detail, R.id.btn_my_quit_subscribe_details);
		assertEquals(TrivingSubscribe.class.getName(), nextName(detail));
	}

	@Test
	public void noServerIsTold() {
		serverDown();
		try {
			start(MySubscribeActivity.class);
			// A failed load shows the busy-server toast. backend() is restored in finally even if
			// the toast never appears.
			waitForToast("服务器繁忙");
		} finally {
			backend();
		}
	}
}
