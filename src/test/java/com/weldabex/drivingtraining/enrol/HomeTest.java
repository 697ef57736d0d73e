/*
 * Tests the home page of MainActivity: the five-page banner, the nine grid tiles mapped in order
 * to TILES, the login gate on tiles one to seven, and the timer that finishes the page after an
 * hour. The logged-out test builds the activity with Robolectric directly and keeps its
 * controller. It can then pause and resume the activity after logging in and expect the tiles to
 * see the new login.
 */
package com.weldabex.drivingtraining.enrol;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.LearnCarGuideActivity;
import com.weldabex.drivingtraining.ui.LearningProgressActivity;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.ui.MessageWarnActivity;
import com.weldabex.drivingtraining.ui.MyAccountActivity;
import com.weldabex.drivingtraining.ui.MyApply;
import com.weldabex.drivingtraining.ui.MyCollectActivity;
import com.weldabex.drivingtraining.ui.MyOrderActivity;
import com.weldabex.drivingtraining.ui.MySubscribeActivity;
import com.weldabex.drivingtraining.ui.TrivingSubscribe;
import com.weldabex.drivingtraining.widget.ImagePagerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home page: its banner, the nine tiles with their login gate, and the return to login after an hour. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Screens expected from tiles 0 to 8 in grid order; only indexes 1 to 7 need a login.
	 */
	private static final Class<?>[] TILES = { MyApply.class, TrivingSubscribe.class, MySubscribeActivity.class,
			LearningProgressActivity.class, MyOrderActivity.class, MyCollectActivity.class, MessageWarnActivity.class,
			MyAccountActivity.class, LearnCarGuideActivity.class };

	@Before
	public void setUpHost() {
		setUp();
	}

	@Test
	public void bannerAndTilesOpenTheirScreens() {
		loggedIn();
		Activity main = start(MainActivity.class);
		ImagePagerView banner = (ImagePagerView) main.findViewById(R.id.img_pager);
		assertEquals(5, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		// The counter reads 1/5 for the first of the five banner pages.
		assertTrue(texts(banner).contains("1/5"));
		GridView tiles = (GridView) main.findViewById(R.id.gv_activity_home);
		// Cleared once before the loop, so each nextName call is expected to return the intent
		// started by the latest click.
		forgetStarted();
		for (int i = 0; i < TILES.length; i++) {
			clickItem(tiles, i);
			assertEquals(TILES[i].getName(), nextName(main));
		}
	}

	@Test
	public void loggedOutTilesOneToSevenAskForLogin() {
		// Built without loggedIn(), so the tiles see a logged-out user.
		ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup();
		Activity main = shown.get();
		GridView tiles = (GridView) main.findViewById(R.id.gv_activity_home);
		forgetStarted();
		for (int i = 0; i < TILES.length; i++) {
			clickItem(tiles, i);
			// Tiles 0 and 8 open their own screens without a login, and tiles 1 to 7 go to login.
			assertEquals(i >= 1 && i <= 7 ? LoginActivity.class.getName() : TILES[i].getName(), nextName(main));
		}

		// back from logging in, the tiles open their screens
		loggedIn();
		// Pausing and resuming lets the page pick up the new login before tile 1 is clicked again.
		shown.pause().resume();
		clickItem(tiles, 1);
		assertEquals(TILES[1].getName(), nextName(main));
	}

	@Test
	public void anHourOnTheHomePageGoesBackToLogin() {
		loggedIn();
		Activity main = start(MainActivity.class);
		forgetStarted();
		// Advances the main looper's clock: at 59 minutes the page is still open, and one more
		// minute finishes it and starts login, so the timer fires at the hour.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
		assertTrue(!main.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextName(main));
	}
}
