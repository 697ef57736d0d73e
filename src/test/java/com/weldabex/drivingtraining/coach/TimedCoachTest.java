/*
 * Drives the coach screen under Robolectric against a seeded Store, and each test starts from
 * setUp() and a logged-in student. The coach and slots helpers chain the screens: the coach
 * activity opens with a trainerId extra, a day row is clicked, and the next started activity is
 * taken as the slot screen. For that reason forgetStarted() must run before the click that
 * launches it. The tests check the profile and favourite toggle, paging between days, booking two
 * slots into an order of 160, refusals for full, taken and offline bookings, and the login and
 * ID-card gates.
 */
package com.weldabex.drivingtraining.coach;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import backend.Store;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.ApplyFormPay;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.PersonInformationActivity;
import com.weldabex.drivingtraining.ui.TimingOrderDetailActivity;
import com.weldabex.drivingtraining.ui.TimingTimeHourActivity;
import com.weldabex.drivingtraining.ui.TimingTrainCoachActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A timed-practice coach: days, profile, favourite, and booking slots into a paid-for order. */
@RunWith(RobolectricTestRunner.class)
public class TimedCoachTest {

	/**
	 * Handle returned by setUp(), used to read favourites from the backend directly instead of
	 * from the screen.
	 */
	private Store store;

	@Before
	public void setUpHost() {
		store = setUp();
		loggedIn();
	}

	/**
	 * Starts the coach screen with only the trainer id as its extra; callers pass ids that exist
	 * in the seeded store, such as "101" or "102".
	 */
	private static Activity coach(String trainerId) {
		return start(TimingTrainCoachActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TimingTrainCoachActivity.class).putExtra("trainerId", trainerId));
	}

	/** The coach's slot screen for the day that many days from today. */
	private static Activity slots(String trainerId, int day) {
		Activity coach = coach(trainerId);
		ListView days = (ListView) coach.findViewById(R.id.timing_coach_day_listview);
		waitForRows(days, 7);
		// Clears earlier started intents so that next(coach) returns the slot screen opened by
		// this click, not an older screen.
		forgetStarted();
		clickItem(days, day);
		Activity slots = next(coach);
		assertTrue(slots instanceof TimingTimeHourActivity);
		waitForRows(hours(slots), 4);
		return slots;
	}

	private static ListView hours(Activity slots) {
		return (ListView) slots.findViewById(R.id.timingtime_hour_listview);
	}

	@Test
	public void coachShowsDaysProfileCallAndFavourite() {
		final Activity coach = coach("101");
		waitForRows((ListView) coach.findViewById(R.id.timing_coach_day_listview), 7);
		// The favourite box is hidden until the profile tab loads, and is then expected checked,
		// because clicking it first removes an existing favourite.
		final CheckBox collect = (CheckBox) coach.findViewById(R.id.collect);
		assertEquals(View.GONE, collect.getVisibility());

		click(coach, R.id.timing_coach_detail_tv);
		waitFor("the profile", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(coach).contains("姓　　名：王刚") && collect.isChecked();
			}
		});
		assertTrue(texts(coach).contains("培训科目 : 科目二"));
		click(coach, R.id.btn_timing_coach_call);
		// The call dialog lists two phone numbers for this coach.
		assertEquals(2, rows((ListView) dialog().findViewById(R.id.lv_dialog_call_phone)));
		dialog().dismiss();

		// The first click removes the favourite and the second restores it; each step is checked
		// in the store for user 1 and trainer "101".
		click(collect);
		waitForToast("取消收藏成功");
		assertFalse(store.isFavourite(1, "101"));
		click(collect);
		waitForToast("收藏成功");
		assertTrue(store.isFavourite(1, "101"));
		// After the helper's failed requests, the store must still hold the favourite.
		favouriteFailuresPutTheBoxBack(collect);
		assertTrue(store.isFavourite(1, "101"));

		// recreated with both tabs open, as after a rotation
		assertEquals(2, viewsAfterRecreation(coach.getIntent(), R.id.timing_coach_detail_tv, R.id.timing_coach_frame));
	}

	@Test
	public void pickedSlotsBecomeAnOrderToPay() {
		Activity slots = slots("102", 1);
		// The date one day on is kept so it can be compared after paging forward and back; the
		// comparison relies on the date text sorting like the date.
		String tomorrow = text(slots, R.id.timingtime_hour_date_tv);
		assertTrue(text(slots, R.id.timingtime_hour_trainaddress_tv).contains("任城训练场"));
		click(slots, R.id.timingtime_hour_right_img);
		waitForRows(hours(slots), 4);
		assertTrue(text(slots, R.id.timingtime_hour_date_tv).compareTo(tomorrow) > 0);
		click(slots, R.id.timingtime_hour_left_img);
		waitForRows(hours(slots), 4);
		assertEquals(tomorrow, text(slots, R.id.timingtime_hour_date_tv));

		// Confirming with nothing picked only shows a toast and stays on the screen.
		click(slots, R.id.timingtime_hour_confirm_btn);
		assertEquals("请选择时间段", toast());
		// Two slots are picked, one by clicking row 1 and one by ticking row 2's own checkbox, so
		// both selection paths feed the order; the order then has two rows totalling 160.
		clickItem(hours(slots), 1);
		click(row(hours(slots), 2).findViewById(R.id.item_timing_coachhour_cb));
		forgetStarted();
		click(slots, R.id.timingtime_hour_confirm_btn);
		waitForToast("预约成功");
		Activity order = next(slots);
		assertTrue(order instanceof TimingOrderDetailActivity);
		assertTrue(texts(order).contains("课程总费用 : 160"));
		assertEquals(2, rows((ListView) order.findViewById(R.id.timing_od_listview)));

		click(order, R.id.timing_od_pay_btn);
		Activity pay = next(order);
		assertTrue(pay instanceof ApplyFormPay);
		assertEquals("160", text(pay, R.id.tv_form_pay_money));
		// No paid answer is set for the card SDK here, so the pay screen reports failure.
		payByCard(pay);
		assertEquals("支付失败！", toast());
	}

	@Test
	public void fullAndTakenSlotsAreRefused() throws Exception {
		// the seeded student already holds the first slot five days on
		Activity slots = slots("101", 5);
		// The first slot five days on is already held, so clicking it leaves nothing picked and
		// confirm gives the same toast as an empty choice.
		clickItem(hours(slots), 1);
		click(slots, R.id.timingtime_hour_confirm_btn);
		assertEquals("请选择时间段", toast());

		clickItem(hours(slots), 2);
		// Reads the id of slot 2 from the adapter so that student 2 can book it over HTTP before
		// this screen confirms.
		String taken = String.valueOf(((com.weldabex.drivingtraining.bean.TimingCoachHourBean) hours(slots).getAdapter()
				.getItem(2)).getId());
		// Books the same period for student 2 through the test backend URL; the body stream is
		// closed so the connection is released.
		HttpURLConnection other = (HttpURLConnection) new URL("http://backend.test/DrivingTrainingReservation/api/v1/order/create?orderType=2&studentId=2&trainerId=101&periodIds=["
				+ taken + "]").openConnection();
		assertEquals(200, other.getResponseCode());
		other.getInputStream().close();
		// The screen still shows slot 2 as free, so its confirm reaches the server and gets the
		// full message.
		click(slots, R.id.timingtime_hour_confirm_btn);
		waitForToast("该时段已约满");

		// backend() runs in finally, so the server comes back even if the toast never appears and
		// later steps are not left offline.
		serverDown();
		try {
			click(slots, R.id.timingtime_hour_confirm_btn);
			waitForToast("网络异常，请检查网络后重试");
		} finally {
			backend();
		}
	}

	@Test
	public void bookingNeedsLoginAndAnIdCard() {
		// The empty third value logs in without an ID card, which sends the booking to the profile
		// screen instead.
		loggedIn(STUDENT_ID, TEL, "");
		Activity slots = slots("102", 2);
		clickItem(hours(slots), 1);
		forgetStarted();
		click(slots, R.id.timingtime_hour_confirm_btn);
		assertEquals("请在个人中心中完善个人信息", toast());
		assertEquals(PersonInformationActivity.class.getName(), nextName(slots));

		// Clearing the user prefs logs the student out, so the same confirm now goes to login.
		userInfo().edit().clear().commit();
		click(slots, R.id.timingtime_hour_confirm_btn);
		assertEquals(LoginActivity.class.getName(), nextName(slots));
	}
}
