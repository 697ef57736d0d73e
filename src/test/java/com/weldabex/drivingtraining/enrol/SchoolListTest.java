/*
 * Drives the driving-school list screen end to end under Robolectric: paging by pull-up, searching
 * by name, the filter menu with its city, area and car-type pickers and price sort, calling a
 * school and opening its details. Each test starts MyApply afresh after setUp() and waits for rows
 * before acting, because the list fills asynchronously. The list and school helpers read the inner
 * ListView of the pull-to-refresh widget and the bean behind a row, so every check goes through
 * the adapter rather than drawn text. Tests that take the server down restore it in a finally
 * block.
 */
package com.weldabex.drivingtraining.enrol;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.MyApplyBean;
import com.weldabex.drivingtraining.sortlistview.SortCityActivity;
import com.weldabex.drivingtraining.ui.DrivingDetailsActivity;
import com.weldabex.drivingtraining.ui.MyApply;
import com.weldabex.drivingtraining.ui.SelectAreaActivity;
import com.weldabex.drivingtraining.ui.SelectCarTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The driving-school list: paging, search, the filter menu with its pickers, calling and opening a school. */
@RunWith(RobolectricTestRunner.class)
public class SchoolListTest {

	@Before
	public void setUpHost() {
		// The Store that setUp() returns is not needed here, since no test checks backend state
		// directly.
		setUp();
	}

	private static ListView list(Activity apply) {
		return ((PullToRefreshListView) apply.findViewById(R.id.listview_my_apply)).getRefreshableView();
	}

	/**
	 * Row numbers count from the first school, so the adapter position is row + 1 and position 0
	 * is skipped as the list's header; for example, school(apply, 4) reads adapter item 5.
	 */
	private static String school(Activity apply, int row) {
		return ((MyApplyBean) list(apply).getAdapter().getItem(row + 1)).getTrainingSchoolName();
	}

	@Test
	public void listPagesOnPullUpUntilThereIsNoMore() {
		Activity apply = start(MyApply.class);
		PullToRefreshListView pulled = (PullToRefreshListView) apply.findViewById(R.id.listview_my_apply);
		waitForRows(list(apply), 4);
		// a failed pull-up asks for the same page next time
		serverDown();
		try {
			pull(pulled, true);
			waitForToast("服务器繁忙");
		} finally {
			// backend() sits in finally so it runs even if the expected toast never appears and
			// the wait fails.
			backend();
		}
		pull(pulled, true);
		waitForRows(list(apply), 5);
		assertTrue(!pulled.isRefreshing());
		// a row that showed a short name keeps nothing of it when it shows a long one
		View row = list(apply).getAdapter().getView(1, null, list(apply));
		assertEquals("运河机动车驾驶员培训学校", school(apply, 4));
		View rebound = list(apply).getAdapter().getView(5, row, list(apply));
		assertEquals(0, rebound.findViewById(R.id.tv_my_apply_item_school_name).getPaddingTop());
		// With all 5 schools loaded, each further pull-up must toast that there is no more data
		// and leave the count at 5. The second pull checks that the widget was released after the
		// first.
		pull(pulled, true);
		waitForToast("没有更多数据啦");
		assertEquals(5, rows(list(apply)));
		pull(pulled, true);
		waitForToast("没有更多数据啦");
	}

	@Test
	public void searchFindsASchoolByName() {
		Activity apply = start(MyApply.class);
		waitForRows(list(apply), 4);
		// A name fragment narrows the list to the one matching school, and a name with no match
		// empties it to 0 rows rather than keeping the old ones.
		type(apply, R.id.et_my_apply_search, "通达");
		click(apply, R.id.imgBtn_my_apply_search);
		waitForRows(list(apply), 1);
		assertEquals("通达驾校", school(apply, 0));
		type(apply, R.id.et_my_apply_search, "没有这所驾校");
		click(apply, R.id.imgBtn_my_apply_search);
		waitForRows(list(apply), 0);
	}

	@Test
	public void filterMenuPicksCityAreaCarTypeAndSortsByPrice() {
		Activity apply = start(MyApply.class);
		waitForRows(list(apply), 4);
		click(apply, R.id.tv_title_right_text);
		// The menu opens on the default city and car type, which are the starting state for the
		// picks below.
		assertEquals("济宁", text(apply, R.id.tv_filter_city_name));
		assertEquals("C1", text(apply, R.id.tv_filter_car_type));

		// Each pick goes through the named picker screen with the given entry index. The label
		// assertion after it checks the value that the choice wrote back into the menu.
		pick(apply, R.id.rl_filter_city, SortCityActivity.class, 1);
		assertEquals("济南", text(apply, R.id.tv_filter_city_name));
		pick(apply, R.id.rl_filter_area, SelectAreaActivity.class, 1);
		assertEquals("历下区", text(apply, R.id.tv_filter_city_all_area));
		pick(apply, R.id.rl_filter_car_type, SelectCarTypeActivity.class, 1);
		assertEquals("C2", text(apply, R.id.tv_filter_car_type));
		click(apply, R.id.btn_my_apply_filter_confirm);
		waitForRows(list(apply), 1);
		assertEquals("泉城驾校", school(apply, 0));

		// back to 济宁, all areas, C1, cheapest first
		click(apply, R.id.tv_title_right_text);
		// Choosing a new city resets the area to all areas, so the area pick from the first round
		// does not carry over into the new city.
		pick(apply, R.id.rl_filter_city, SortCityActivity.class, 2);
		assertEquals("全部区域", text(apply, R.id.tv_filter_city_all_area));
		pick(apply, R.id.rl_filter_car_type, SelectCarTypeActivity.class, 0);
		click(apply, R.id.rl_filter_sort_condition);
		click(apply, R.id.rl_filter_cost_rb);
		click(apply, R.id.btn_my_apply_filter_confirm);
		// Back on 济宁, all areas and C1 returns the 4 schools, and sorting by cost puts 安达驾校 first.
		waitForRows(list(apply), 4);
		assertEquals("安达驾校", school(apply, 0));
		// The confirmed city is also saved in the "myLocation" preferences under "mcity", where
		// later launches can read it.
		assertEquals("济宁", RuntimeEnvironment.getApplication().getSharedPreferences("myLocation",
				Context.MODE_PRIVATE).getString("mcity", null));
	}

	@Test
	public void areaNeedsACityFirst() {
		// Blank city and area in "myLocation" put the screen in a state where no city has been
		// chosen.
		RuntimeEnvironment.getApplication().getSharedPreferences("myLocation", Context.MODE_PRIVATE).edit()
				.putString("mcity", "").putString("marea", "").commit();
		Activity apply = start(MyApply.class);
		click(apply, R.id.tv_title_right_text);
		// Clearing the started-activity record first means a null nextName proves that tapping the
		// area row launched no picker.
		forgetStarted();
		click(apply, R.id.rl_filter_area);
		assertEquals("请选择城市", toast());
		assertEquals(null, nextName(apply));
	}

	@Test
	public void callASchoolAndOpenIt() {
		Activity apply = start(MyApply.class);
		waitForRows(list(apply), 4);
		// The call button on the first school's row opens a dialog listing 2 numbers. Tapping list
		// position 2 must start an ACTION_CALL intent for that number as a tel: URI.
		click(row(list(apply), 1).findViewById(R.id.btn_my_apply_item_call));
		Dialog dialog = dialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("拨打电话"));
		ListView numbers = (ListView) dialog.findViewById(R.id.lv_dialog_call_phone);
		assertEquals(2, rows(numbers));
		clickItem(numbers, 2);
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13805370001", call.getDataString());

		// Tapping a row opens DrivingDetailsActivity, passing the school's id as the int extra
		// "id": 1 for the first row.
		clickItem(list(apply), 1);
		Intent open = shadowOf(apply).getNextStartedActivity();
		assertEquals(DrivingDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("id", 0));
	}

	@Test
	public void noNetworkIsToldWithoutALoadedList() {
		// With the server down from launch, the screen shows the busy toast and an empty list
		// instead of a list from an earlier run.
		serverDown();
		try {
			Activity apply = start(MyApply.class);
			waitForToast("服务器繁忙");
			assertEquals(0, rows(list(apply)));
		} finally {
			backend();
		}
	}
}
