/*
 * Covers the my-orders screen for a logged-in user, whose sample data has 6 orders: the all,
 * unfinished and finished tabs, each status's label and colour, cancelling and paying an unpaid
 * order, and ordering again or deleting a cancelled one. Orders are found by status and order type
 * through rowOf rather than fixed positions, so the tests do not depend on sort order. shownRow
 * scrolls a row into view before its buttons are clicked. The Store confirms cancels and deletes
 * on the backend side.
 */
package com.weldabex.drivingtraining.orders;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;
import com.weldabex.drivingtraining.ui.ApplyFormPay;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.ui.MyOrderActivity;
import com.weldabex.drivingtraining.ui.MyOrderDetailsActivity;
import com.weldabex.drivingtraining.ui.TrivingSubscribe;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders: the three tabs with their status labels, cancelling, deleting, paying and ordering again. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

	private Store store;

	@Before
	public void setUpHost() {
		store = setUp();
		loggedIn();
	}

	private static ListView list(Activity orders) {
		return ((PullToRefreshListView) orders.findViewById(R.id.lv_my_order_all)).getRefreshableView();
	}

	/**
	 * row + 1 skips the list's header at adapter position 0.
	 */
	private static ApplyFormPayBean order(Activity orders, int row) {
		return (ApplyFormPayBean) list(orders).getAdapter().getItem(row + 1);
	}

	/** The row of the order in this status, of this order type (1 package, 2 timed). */
	private static int rowOf(Activity orders, String status, String orderType) {
		for (int i = 0; i < rows(list(orders)); i++) {
			if (status.equals(order(orders, i).getStatus()) && orderType.equals(order(orders, i).getOrderType())) {
				return i;
			}
		}
		throw new AssertionError("no order in status " + status);
	}

	/**
	 * Scrolls so that adapter position row + 1 is laid out, lets layout run for 100 ms, and then
	 * returns that child view so its buttons can be clicked.
	 */
	private static View shownRow(Activity orders, int row) {
		list(orders).setSelection(row + 1);
		settle(100);
		return row(list(orders), row + 1);
	}

	@Test
	public void tabsListTheOrdersWithTheirStatusColours() {
		final Activity orders = start(MyOrderActivity.class);
		waitForRows(list(orders), 6);
		// An unpaid package order (status "1") reads 未支付 in the order_two colour. A finished timed
		// order (status "5") reads 已完成 in order_six.
		TextView status = (TextView) shownRow(orders, rowOf(orders, "1", "1")).findViewById(R.id.myorder_status_item_tv);
		assertEquals("未支付", status.getText().toString());
		assertEquals(orders.getResources().getColor(R.color.order_two), status.getCurrentTextColor());
		TextView done = (TextView) shownRow(orders, rowOf(orders, "5", "2")).findViewById(R.id.myorder_status_item_tv);
		assertEquals("已完成", done.getText().toString());
		assertEquals(orders.getResources().getColor(R.color.order_six), done.getCurrentTextColor());
		// a status without a label of its own, on a row that showed an unpaid order
		View row = list(orders).getAdapter().getView(rowOf(orders, "1", "1") + 1, null, list(orders));
		order(orders, rowOf(orders, "2", "2")).setStatus("3");
		View rebound = list(orders).getAdapter().getView(rowOf(orders, "3", "2") + 1, row, list(orders));
		assertEquals("", ((TextView) rebound.findViewById(R.id.myorder_status_item_tv)).getText().toString());
		assertEquals(View.GONE, rebound.findViewById(R.id.myorder_operate_right_item_tv).getVisibility());
		order(orders, rowOf(orders, "3", "2")).setStatus("2");

		// All 6 orders fit on one page, so a pull-up must not add or duplicate rows.
		pull((PullToRefreshListView) orders.findViewById(R.id.lv_my_order_all), true);
		settle(300);
		assertEquals(6, rows(list(orders)));

		// Of the 6 orders, 3 are unfinished and 1 is finished, and the finished one has status
		// "5".
		click(orders, R.id.rl_my_order_unfinished);
		waitForRows(list(orders), 3);
		click(orders, R.id.rl_my_order_finished);
		waitForRows(list(orders), 1);
		assertEquals("5", order(orders, 0).getStatus());

		// a failed load leaves no stale row to tap
		serverDown();
		try {
			click(orders, R.id.rl_my_order_unfinished);
			waitForToast("服务器繁忙");
		} finally {
			backend();
		}
		settle(100);
		assertEquals(null, list(orders).findViewById(R.id.myorder_operate_right_item_tv));
	}

	@Test
	public void unpaidOrderIsCancelledOrPaid() {
		final Activity orders = start(MyOrderActivity.class);
		waitForRows(list(orders), 6);
		final String unpaid = order(orders, rowOf(orders, "1", "1")).getOrderSubId();
		// The right-hand button of an unpaid order opens its details. The pay button there only
		// appears once the order has loaded, which is why the test waits for it before checking
		// the 3280 amount.
		click(shownRow(orders, rowOf(orders, "1", "1")).findViewById(R.id.myorder_operate_right_item_tv));
		Activity details = next(orders);
		assertTrue(details instanceof MyOrderDetailsActivity);
		final View pay = details.findViewById(R.id.tv_order_go_pay_details);
		waitFor("the order", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pay.getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(texts(details).contains("3280"));
		click(pay);
		Activity payScreen = next(details);
		assertTrue(payScreen instanceof ApplyFormPay);
		// Card payment fails in this setup and must toast 支付失败！.
		payByCard(payScreen);
		assertEquals("支付失败！", toast());

		// after a pull-up the cancel reloads the orders from the first page
		pull((PullToRefreshListView) orders.findViewById(R.id.lv_my_order_all), true);
		settle(300);
		click(shownRow(orders, rowOf(orders, "1", "1")).findViewById(R.id.myorder_operate_left_item_tv));
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("取消之后将无法恢复"));
		click(dialog().findViewById(R.id.positiveButton));
		waitForToast("取消订单成功");
		assertEquals("0", store.orderStatus(unpaid));
		waitFor("the cancelled order", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; i < rows(list(orders)); i++) {
					if (unpaid.equals(order(orders, i).getOrderSubId())) {
						return rows(list(orders)) == 6 && "0".equals(order(orders, i).getStatus());
					}
				}
				return false;
			}
		});
	}

	@Test
	public void cancelledOrdersCanBeOrderedAgainAndDeleted() {
		Activity orders = start(MyOrderActivity.class);
		waitForRows(list(orders), 6);
		forgetStarted();
		// A cancelled package order's right-hand button leads to TrivingSubscribe to book again.
		click(shownRow(orders, rowOf(orders, "0", "1")).findViewById(R.id.myorder_operate_right_item_tv));
		assertEquals(TrivingSubscribe.class.getName(), nextName(orders));

		String cancelled = order(orders, rowOf(orders, "0", "1")).getOrderSubId();
		// Deleting the cancelled order drops the list from 6 to 5 rows, and the Store no longer
		// knows the order, so orderStatus returns null.
		click(shownRow(orders, rowOf(orders, "0", "1")).findViewById(R.id.tv_order_del));
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("是否删除此订单"));
		click(dialog().findViewById(R.id.positiveButton));
		waitForToast("删除订单成功");
		assertEquals(5, rows(list(orders)));
		assertEquals(null, store.orderStatus(cancelled));

		// a cancelled timed order is booked again from the timed-practice tab
		assertEquals("再次预约", ((TextView) shownRow(orders, rowOf(orders, "0", "2"))
				.findViewById(R.id.myorder_operate_right_item_tv)).getText().toString());
		forgetStarted();
		// A cancelled timed order instead opens MainActivity with "tag" set to 1, the extra that
		// selects the timed-practice tab.
		click(shownRow(orders, rowOf(orders, "0", "2")).findViewById(R.id.myorder_operate_right_item_tv));
		Intent again = shadowOf(orders).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(1, again.getIntExtra("tag", 0));
	}
}
