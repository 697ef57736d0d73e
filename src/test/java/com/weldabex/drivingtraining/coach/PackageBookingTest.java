/*
 * Walks the package booking flow for the logged-in, enrolled student. It covers the coach list
 * with search, filter, sort and paging; a coach's days, profile, call and favourite; booking a
 * slot; and opening a coach from favourites. Lists are read through the ListView inside each
 * pull-to-refresh widget, where data row n is adapter item n + 1. coachFromTheList opens the coach
 * at list position 2, whose favourite the store records under id 201, the same id the favourites
 * test reaches. Server-driven changes are awaited, while device checks are read at once with
 * toast().
 */
package com.weldabex.drivingtraining.coach;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import backend.Store;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.ui.CoachDetailActivity;
import com.weldabex.drivingtraining.ui.CoachTimeHourActivity;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.MyApply;
import com.weldabex.drivingtraining.ui.MyCollectActivity;
import com.weldabex.drivingtraining.ui.TrivingSubscribe;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Booking a package coach: the coach list for the enrolled student, a coach's days and profile, and booking slots. */
@RunWith(RobolectricTestRunner.class)
public class PackageBookingTest {

	private Store store;

	@Before
	public void setUpHost() {
		store = setUp();
		loggedIn();
	}

	private static ListView list(Activity subscribe) {
		return ((PullToRefreshListView) subscribe.findViewById(R.id.lv_triving_subscribe)).getRefreshableView();
	}

	private static String coach(Activity subscribe, int row) {
		// Row 0 reads adapter item 1. The cast expects every data row to be a TimingTrainCarBean.
		return ((TimingTrainCarBean) list(subscribe).getAdapter().getItem(row + 1)).getName();
	}

	@Test
	public void coachListSearchesFiltersSortsAndPages() {
		final Activity subscribe = start(TrivingSubscribe.class);
		waitForRows(list(subscribe), 2);
		assertEquals("何斌", coach(subscribe, 0));

		// Opens the filter panel, whose subject defaults to 科目二. Choosing driving years and
		// confirming reloads the list.
		click(subscribe, R.id.tv_title_right_text);
		assertEquals("科目二", text(subscribe, R.id.tssm_km_tv));
		click(subscribe, R.id.tssm_sort_condition_rl);
		click(subscribe, R.id.tssm_sort_drivingage_rb);
		click(subscribe, R.id.tssm_confirm_btn);
		// The server sorts, so the wait holds until the two rows come back in driving-years order.
		waitFor("coaches by years of driving", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list(subscribe)) == 2 && "刘洋".equals(coach(subscribe, 0));
			}
		});

		// a failed pull is completed, so the list can be pulled again
		serverDown();
		try {
			pull((PullToRefreshListView) subscribe.findViewById(R.id.lv_triving_subscribe), true);
			waitForToast("网络异常，请检查网络后重试");
		} finally {
			backend();
		}
		// With the server back, a second pull is accepted and reports no more data, and the two
		// rows remain.
		pull((PullToRefreshListView) subscribe.findViewById(R.id.lv_triving_subscribe), true);
		waitForToast("没有更多数据了");
		assertEquals(2, rows(list(subscribe)));

		// The search narrows the two coaches to one. The chosen sort is still saved as carAge in
		// the trivingSubscribeFilter preferences.
		type(subscribe, R.id.et_triving_subscribe_search, "何");
		click(subscribe, R.id.imgBtn_triving_subscribe_search);
		waitForRows(list(subscribe), 1);
		assertEquals("何斌", coach(subscribe, 0));
		assertEquals("carAge", subscribe.getSharedPreferences("trivingSubscribeFilter", 0).getString("sortCondition", null));
	}

	@Test
	public void studentWithoutAnEnrolmentIsSentToTheSchools() {
		// For a student with no enrolment, the screen closes itself and opens the school sign-up
		// screen.
		loggedIn("2", "13800000002", "");
		Activity subscribe = start(TrivingSubscribe.class);
		waitForToast("请先报名再点击培训预约！");
		assertTrue(subscribe.isFinishing());
		assertEquals(MyApply.class.getName(), nextName(subscribe));
	}

	/** The package coach opened from the list, as the student taps the row. */
	private static Activity coachFromTheList() {
		Activity subscribe = start(TrivingSubscribe.class);
		waitForRows(list(subscribe), 2);
		forgetStarted();
		// Position 2 is the second coach in the list.
		clickItem(list(subscribe), 2);
		Activity coach = next(subscribe);
		assertTrue(coach instanceof CoachDetailActivity);
		return coach;
	}

	@Test
	public void coachShowsDaysProfileCallAndFavourite() {
		final Activity coach = coachFromTheList();
		// The coach's seven day rows load first; the profile tab is opened after them.
		waitForRows((ListView) coach.findViewById(R.id.coach_day_listview), 7);
		final CheckBox collect = (CheckBox) coach.findViewById(R.id.collect);
		click(coach, R.id.coach_bucket_detail_tv);
		// The profile tab loads from the server. The checked favourite box shows this coach starts
		// out as a favourite.
		waitFor("the profile", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(coach).contains("姓　　名 : 刘洋") && collect.isChecked();
			}
		});
		click(coach, R.id.coach_detail_call_btn);
		ListView numbers = (ListView) dialog().findViewById(R.id.lv_dialog_call_phone);
		assertEquals(2, rows(numbers));
		// Position 2 holds the second of the two numbers.
		assertEquals("13905370299", numbers.getAdapter().getItem(2));
		dialog().dismiss();

		// Un-favouriting reaches the store, and the store must still show no favourite after
		// favouriteFailuresPutTheBoxBack has run on the same box.
		click(collect);
		waitForToast("取消收藏成功");
		assertFalse(store.isFavourite(1, "201"));
		favouriteFailuresPutTheBoxBack(collect);
		assertFalse(store.isFavourite(1, "201"));

		// closed before the days arrive; recreated with both tabs open, as after a rotation
		closedBeforeTheAnswers(coach.getIntent());
		assertEquals(2, viewsAfterRecreation(coach.getIntent(), R.id.coach_bucket_detail_tv, R.id.coach_bucket_frame));
	}

	@Test
	public void bookingSlotsCreatesTheAppointmentAndPaysWithLessonHours() {
		Activity coach = coachFromTheList();
		ListView days = (ListView) coach.findViewById(R.id.coach_day_listview);
		waitForRows(days, 7);
		forgetStarted();
		// The day at position 4 has slots: its hour list shows two rows, the first of them a
		// morning slot.
		clickItem(days, 4);
		Activity slots = next(coach);
		assertTrue(slots instanceof CoachTimeHourActivity);
		final ListView hours = (ListView) slots.findViewById(R.id.coachtime_hour_listview);
		waitForRows(hours, 2);
		assertTrue(texts(row(hours, 1)).contains("上午"));

		click(slots, R.id.coachtime_hour_confirm_btn);
		// Confirming with no slot picked is refused on the device.
		assertEquals("请选择时间段", toast());
		clickItem(hours, 1);
		click(slots, R.id.coachtime_hour_confirm_btn);
		Dialog confirm = dialog();
		// The confirm dialog's second text names the coach being booked.
		assertTrue(texts(confirm.getWindow().getDecorView()).get(1).startsWith("您将预约刘洋教练"));
		int before = store.appointmentCount(1);
		click(confirm.findViewById(R.id.positiveButton));
		waitForToast("预约成功");
		// After the booking toast, a second dialog reports that one hour of 科目二 lessons paid for
		// it. The store gains exactly one appointment.
		Dialog paid = waitForDialog("该课程已抵付,花费科目二 1个小时");
		click(paid.findViewById(R.id.positiveButton));
		assertEquals(before + 1, store.appointmentCount(1));

		// Logging in again with an empty third field makes the same confirm ask for the personal
		// details to be completed.
		loggedIn(STUDENT_ID, TEL, "");
		click(slots, R.id.coachtime_hour_confirm_btn);
		assertEquals("请在个人中心中完善个人信息", toast());

		// a slot picked while logged out is still picked after logging in
		userInfo().edit().putBoolean("isLogin", false).commit();
		// isLogin is cleared without visiting the login screen, and a fresh slot screen is built
		// from the same intent. A row picked while logged out makes confirm start the login
		// screen.
		ActivityController<CoachTimeHourActivity> again = Robolectric.buildActivity(CoachTimeHourActivity.class,
				slots.getIntent()).setup();
		ListView againHours = (ListView) again.get().findViewById(R.id.coachtime_hour_listview);
		waitForRows(againHours, 2);
		clickItem(againHours, 2);
		forgetStarted();
		click(again.get(), R.id.coachtime_hour_confirm_btn);
		assertEquals(LoginActivity.class.getName(), nextName(again.get()));
		loggedIn();
		// Pausing and resuming brings the screen back as after login. The picked slot must survive
		// this, so confirming now shows the booking dialog.
		again.pause().resume();
		click(again.get(), R.id.coachtime_hour_confirm_btn);
		assertTrue(texts(dialog().getWindow().getDecorView()).get(1).startsWith("您将预约刘洋教练"));
	}

	@Test
	public void favouritesOpenAPackageCoachThatCanBook() {
		Activity favourites = start(MyCollectActivity.class);
		// Favourites use their own pull-to-refresh list, again with rows from position 1.
		ListView rows = ((PullToRefreshListView) favourites.findViewById(R.id.timing_traincar_listview)).getRefreshableView();
		waitForRows(rows, 2);
		forgetStarted();
		clickItem(rows, 2);
		Intent open = shadowOf(favourites).getNextStartedActivity();
		assertEquals(CoachDetailActivity.class.getName(), open.getComponent().getClassName());
		// The coach is passed as the serializable extra triving, carrying trainer id 201.
		assertEquals("201", ((TimingTrainCarBean) open.getSerializableExtra("triving")).getTrainerId());
	}
}
