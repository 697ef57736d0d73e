/*
 * Checks the favourite-coaches screen for a logged-in user: the list or its empty hint, opening a
 * timed-practice coach, removing one favourite by long press, and ticking several to remove them
 * together. The Store kept from setUp() lets tests confirm on the backend that a favourite is
 * really gone, not just hidden from the list. The title's right-hand text is a mode switch: the
 * first tap enters edit mode and shows "删除", and later taps delete whatever is ticked.
 */
package com.weldabex.drivingtraining.orders;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.Store;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.MyCollectActivity;
import com.weldabex.drivingtraining.ui.TimingTrainCoachActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My favourite coaches: the list or its empty hint, opening a coach, removing one, and removing several. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	private Store store;

	@Before
	public void setUpHost() {
		store = setUp();
		// Every test needs a logged-in user, since favourites belong to a user id. The default
		// login is user 1, which Store.isFavourite is asked about below.
		loggedIn();
	}

	private static ListView list(Activity favourites) {
		return ((PullToRefreshListView) favourites.findViewById(R.id.timing_traincar_listview)).getRefreshableView();
	}

	@Test
	public void favouritesOpenATimedCoachAndLongPressRemovesOne() {
		Activity favourites = start(MyCollectActivity.class);
		waitForRows(list(favourites), 2);
		// The empty hint stays invisible while the list holds rows.
		assertEquals(View.INVISIBLE, favourites.findViewById(R.id.tv_collect).getVisibility());
		forgetStarted();
		// Tapping a favourite opens TimingTrainCoachActivity and passes the coach's id as the
		// string extra "trainerId", here "101".
		clickItem(list(favourites), 1);
		Intent open = shadowOf(favourites).getNextStartedActivity();
		assertEquals(TimingTrainCoachActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("101", open.getStringExtra("trainerId"));

		// Long press asks for confirmation in a dialog. Confirming removes one row of 2 and clears
		// coach 101 from user 1's favourites in the Store itself.
		longClickItem(list(favourites), 1);
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("删除收藏"));
		click(dialog().findViewById(R.id.positiveButton));
		waitForToast("取消收藏成功");
		assertEquals(1, rows(list(favourites)));
		assertFalse(store.isFavourite(1, "101"));
	}

	@Test
	public void editTicksSeveralAndDeletesThem() {
		// the edit button works before any list has loaded
		serverDown();
		try {
			// The edit toggle must work even though the load failed and no list exists, so the
			// screen's mode does not depend on loaded data.
			Activity offline = start(MyCollectActivity.class);
			waitForToast("网络错误");
			click(offline, R.id.tv_title_right_text);
			assertEquals("删除", text(offline, R.id.tv_title_right_text));
		} finally {
			backend();
		}

		Activity favourites = start(MyCollectActivity.class);
		waitForRows(list(favourites), 2);
		click(favourites, R.id.tv_title_right_text);
		assertEquals("删除", text(favourites, R.id.tv_title_right_text));
		// Pressing delete with nothing ticked only toasts the prompt and sends no request.
		click(favourites, R.id.tv_title_right_text);
		assertEquals("请选择要删除的教练", toast());

		// Ticks both rows. settle(100) gives the selection time to register before delete is
		// pressed.
		clickItem(list(favourites), 1);
		clickItem(list(favourites), 2);
		settle(100);
		click(favourites, R.id.tv_title_right_text);
		waitForToast("批量取消收藏教练成功");
		assertEquals(0, rows(list(favourites)));
		assertFalse(store.isFavourite(1, "201"));
		// After the batch delete empties the list, pressing delete again gives the same prompt,
		// which shows the earlier selection was cleared.
		click(favourites, R.id.tv_title_right_text);
		assertEquals("请选择要删除的教练", toast());
	}

	@Test
	public void noFavouritesShowTheHint() {
		// User 2 has no favourites, so the screen must end with the hint visible and 0 rows.
		loggedIn("2", "13800000002", "");
		final Activity favourites = start(MyCollectActivity.class);
		waitFor("the empty hint", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return favourites.findViewById(R.id.tv_collect).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, rows(list(favourites)));
	}
}
