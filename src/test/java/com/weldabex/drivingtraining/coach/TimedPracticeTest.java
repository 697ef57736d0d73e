/*
 * Exercises the timed-practice tab of MainActivity: the paged coach list, its search, opening a
 * coach, the filter menu with its pickers, the saved filter choices and the date-range picker.
 * Pickers are started for a result. ask() clicks a menu row and takes the intent it started; the
 * test builds the picker from that intent and acts on it; answer() feeds the picker's result code
 * and intent back to MainActivity. The two calls must therefore bracket each picker. Filter
 * choices are kept in the "timingTrainCar" shared preferences, which a newly started tab reads
 * back.
 */
package com.weldabex.drivingtraining.coach;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.sortlistview.SortCityActivity;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.ui.SelectAreaActivity;
import com.weldabex.drivingtraining.ui.SelectCarTypeActivity;
import com.weldabex.drivingtraining.ui.SelectKMActivity;
import com.weldabex.drivingtraining.ui.SelectSchoolActivity;
import com.weldabex.drivingtraining.ui.TimingTrainCoachActivity;
import com.weldabex.drivingtraining.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The timed-practice tab: the coach list, its paging and search, and its filter menu. */
@RunWith(RobolectricTestRunner.class)
public class TimedPracticeTest {

	@Before
	public void setUpHost() {
		setUp();
		loggedIn();
	}

	/**
	 * Starts the main screen and switches to the timed-practice tab with its radio button.
	 */
	private static MainActivity timedTab() {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.rb_find_coach);
		return main;
	}

	private static PullToRefreshListView pulled(Activity main) {
		return (PullToRefreshListView) main.findViewById(R.id.timing_traincar_listview);
	}

	/**
	 * The pull-to-refresh wrapper holds the real ListView, and rows and items are read from that
	 * ListView.
	 */
	private static ListView list(Activity main) {
		return pulled(main).getRefreshableView();
	}

	/**
	 * Reads adapter position row + 1, so row 0 is the item after position 0, which holds the
	 * list's header.
	 */
	private static String coach(Activity main, int row) {
		return ((TimingTrainCarBean) list(main).getAdapter().getItem(row + 1)).getName();
	}

	/** A picker the menu row asks for, started; its answer is handed back by answer(). */
	private static ShadowActivity.IntentForResult ask(Activity main, int row) {
		click(main, row);
		return shadowOf(main).getNextStartedActivityForResult();
	}

	/**
	 * Fails unless the picker has finished, then delivers its result code and intent as the answer
	 * to the original request.
	 */
	private static void answer(Activity main, ShadowActivity.IntentForResult asked, Activity picker) {
		assertTrue(picker.isFinishing());
		shadowOf(main).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void listPagesRefreshesSearchesAndOpensACoach() {
		MainActivity main = timedTab();
		// The first page holds ten coaches.
		waitForRows(list(main), 10);
		// a failed pull-up is completed, and the next one asks for the same page
		serverDown();
		try {
			pull(pulled(main), true);
			waitForToast("网络异常，请检查网络后重试");
		} finally {
			backend();
		}
		// After the server recovers, one more coach arrives (11 rows), and a further pull-up finds
		// nothing more; a pull-down reloads only the first page of ten.
		pull(pulled(main), true);
		waitForRows(list(main), 11);
		pull(pulled(main), true);
		waitForToast("没有更多数据了");
		pull(pulled(main), false);
		waitForRows(list(main), 10);

		// Searching for a school name narrows the list to three coaches, with 赵强 first.
		type(main, R.id.timing_traincar_search_et, "通达");
		click(main, R.id.timing_traincar_search_img);
		waitForRows(list(main), 3);
		assertEquals("赵强", coach(main, 0));

		forgetStarted();
		// List position 1, the first coach after the header, opens the coach screen with trainer
		// id "103".
		clickItem(list(main), 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(TimingTrainCoachActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("103", open.getStringExtra("trainerId"));
	}

	@Test
	public void filterBySchoolSubjectAndSortIsSavedAndRestored() {
		final MainActivity main = timedTab();
		waitForRows(list(main), 10);
		// The title's right text opens the filter menu, whose city starts as 济宁.
		click(main, R.id.tv_title_right_text);
		assertEquals("济宁", text(main, R.id.ttcsd_city_name_tv));
		// Picker choice 1 gives 济南; choice 2 then switches the city again before an area in it is
		// chosen.
		pick(main, R.id.ttcsd_city_filter_rl, SortCityActivity.class, 1);
		assertEquals("济南", text(main, R.id.ttcsd_city_name_tv));
		pick(main, R.id.ttcsd_city_filter_rl, SortCityActivity.class, 2);
		pick(main, R.id.ttcsd_area_filter_rl, SelectAreaActivity.class, 1);
		assertEquals("任城区", text(main, R.id.ttcsd_area_filter_tv));
		pick(main, R.id.ttcsd_cartype_rl, SelectCarTypeActivity.class, 0);
		assertEquals("C1", text(main, R.id.ttcsd_cartype_tv));

		// The school picker receives the chosen city and district ids, 142 and 1421, as int
		// extras.
		ShadowActivity.IntentForResult asked = ask(main, R.id.ttcsd_school_rl);
		assertEquals(SelectSchoolActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(142, asked.intent.getIntExtra("cid", 0));
		assertEquals(1421, asked.intent.getIntExtra("did", 0));
		Activity schools = startIntent(asked.intent);
		ListView schoolRows = ((PullToRefreshListView) schools.findViewById(R.id.select_school_listview))
				.getRefreshableView();
		waitForRows(schoolRows, 3);
		// a failed pull-down is completed, and the next one lists the schools again
		serverDown();
		try {
			pull((PullToRefreshListView) schools.findViewById(R.id.select_school_listview), false);
			waitForToast("网络错误");
		} finally {
			backend();
		}
		pull((PullToRefreshListView) schools.findViewById(R.id.select_school_listview), false);
		waitForRows(schoolRows, 3);
		clickItem(schoolRows, 1);
		// The second school row is returned, and the menu then shows 圣德驾校.
		answer(main, asked, schools);
		assertEquals("圣德驾校", text(main, R.id.ttcsd_school_filter_tv));

		asked = ask(main, R.id.ttcsd_km_rl);
		assertEquals(SelectKMActivity.class.getName(), asked.intent.getComponent().getClassName());
		Activity subjects = startIntent(asked.intent);
		click(subjects, R.id.tsfilter_km2_tv);
		answer(main, asked, subjects);
		assertEquals("科目二", text(main, R.id.ttcsd_km_tv));

		// Sorting by driving age and confirming reloads the list to the two coaches that match the
		// school and subject, 王刚 then 卫东.
		click(main, R.id.ttcsd_sortcondition_rl);
		click(main, R.id.ttcsd_sort_drivingage_rb);
		click(main, R.id.ttcsd_confirm_btn);
		waitFor("the filtered coaches", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list(main)) == 2 && "王刚".equals(coach(main, 0));
			}
		});
		assertEquals("卫东", coach(main, 1));

		// Sorting by popularity keeps 王刚 first and saves "popularity" as the sort condition beside
		// the subject.
		click(main, R.id.tv_title_right_text);
		click(main, R.id.ttcsd_sort_popular_rb);
		click(main, R.id.ttcsd_confirm_btn);
		waitForRows(list(main), 2);
		assertEquals("王刚", coach(main, 0));

		Context app = RuntimeEnvironment.getApplication();
		assertEquals("科目二", app.getSharedPreferences("timingTrainCar", Context.MODE_PRIVATE).getString("subjectName", null));
		assertEquals("popularity", app.getSharedPreferences("timingTrainCar", Context.MODE_PRIVATE).getString("sortCondition", null));
		click(main, R.id.tv_title_right_text);
		click(main, R.id.ttcsd_sort_stars_rb);
		click(main, R.id.ttcsd_confirm_btn);
		// Read right after confirm with no wait, so the sort choice is saved as soon as it is
		// confirmed.
		assertEquals("name", app.getSharedPreferences("timingTrainCar", Context.MODE_PRIVATE).getString("sortCondition", null));
		// A newly started tab reads back the saved subject and school and loads the two filtered
		// coaches.
		MainActivity again = timedTab();
		assertEquals("科目二", text(again, R.id.ttcsd_km_tv));
		assertEquals("圣德驾校", text(again, R.id.ttcsd_school_filter_tv));
		waitForRows(list(again), 2);
	}

	@Test
	public void dateRangeIsCheckedAgainstTodayAndItsOtherEnd() {
		MainActivity main = timedTab();
		click(main, R.id.tv_title_right_text);
		ShadowActivity.IntentForResult asked = ask(main, R.id.ttcsd_periodtime_rl);
		Activity dates = startIntent(asked.intent);
		// Today in the picker's yyyy-MM-dd form, which the start field shows at first.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
		assertEquals(today, text(dates, R.id.tvTimeStart));

		// A start one day back is refused; with the end set three days on, a start five days on is
		// refused as later than the end; a start one day on is kept, so today < start < end as
		// strings, which in this format order like dates.
		pickDate(dates, R.id.layout_start, -1);
		assertEquals("开始日期不能小于今天", toast());
		pickDate(dates, R.id.layout_end, 3);
		pickDate(dates, R.id.layout_start, 5);
		assertEquals("开始日期不能大于结束日期", toast());
		pickDate(dates, R.id.layout_start, 1);
		String start = text(dates, R.id.tvTimeStart);
		String end = text(dates, R.id.tvTimeEnd);
		assertTrue(start.compareTo(today) > 0 && end.compareTo(start) > 0);

		// The title's right text confirms, and the menu then shows the range as start 至 end.
		click(dates, R.id.tv_title_right_text);
		answer(main, asked, dates);
		assertEquals(start + "至" + end, text(main, R.id.ttcsd_periodtime_tv));
	}

	/** Opens the date wheels from this row and confirms the day that many days from today. */
	private static void pickDate(Activity dates, int row, int daysFromToday) {
		click(dates, row);
		// The wheel popup is the newest view added to the window manager, so the last entry of its
		// list is taken.
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(dates.getWindowManager())).getViews();
		View popup = windows.get(windows.size() - 1);
		Calendar day = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so -1 on the first of a month gives the
		// previous month's last day; the year wheel counts from 2000, the month wheel is 0-based
		// like Calendar, and the day wheel index is the day minus one (day 1 is index 0).
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		((WheelView) popup.findViewById(R.id.wv_year)).setCurrentItem(day.get(Calendar.YEAR) - 2000);
		((WheelView) popup.findViewById(R.id.wv_month)).setCurrentItem(day.get(Calendar.MONTH));
		((WheelView) popup.findViewById(R.id.wv_day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
		// Submitting must close the popup, which the test checks as the popup no longer being
		// attached.
		click(popup.findViewById(R.id.btn_time_submit));
		assertTrue(!popup.isAttachedToWindow());
	}
}
