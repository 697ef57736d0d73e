/*
 * Checks the learner's guide and the progress screen. The guide test clicks each of the six topics
 * in turn and checks the opened page against the pages table. A null entry is the topic shown as a
 * picture; the others load an asset HTML page whose text must contain the topic title without its
 * first two characters. The progress test reads subject counts for the seeded student, then for
 * student 2.
 */
package com.weldabex.drivingtraining.enrol;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.LearnCarGuideActivity;
import com.weldabex.drivingtraining.ui.LearningProgressActivity;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The learner's guide with its six topics, and the learning progress. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndProgressTest {

	@Before
	public void setUpHost() {
		setUp();
	}

	@Test
	public void guideTopicsOpenTheirPagesAndTheProcessPicture() throws Exception {
		Activity guide = start(LearnCarGuideActivity.class);
		ListView topics = (ListView) guide.findViewById(R.id.lv_learn_car);
		assertEquals(6, topics.getAdapter().getCount());
		// Asset page names per topic, in list order; index 2 has no page and shows the process
		// picture instead.
		String[] pages = { "one", "two", null, "four", "five", "six" };
		for (int i = 0; i < pages.length; i++) {
			// Cleared each round so that next(guide) returns the page opened by this click.
			forgetStarted();
			clickItem(topics, i);
			Activity page = next(guide);
			assertEquals(topics.getAdapter().getItem(i), text(page, R.id.tv_title_name));
			if (pages[i] == null) {
				ImageView picture = (ImageView) page.findViewById(R.id.img);
				assertEquals(View.VISIBLE, picture.getVisibility());
				assertEquals(R.drawable.learnguide_liucheng, shadowOf(picture.getDrawable()).getCreatedFromResId());
				continue;
			}
			WebView web = (WebView) page.findViewById(R.id.web);
			assertEquals(View.VISIBLE, web.getVisibility());
			String url = shadowOf(web).getLastLoadedUrl();
			assertEquals("file:///android_asset/" + pages[i] + ".html", url);
			try (InputStream in = page.getAssets().open(pages[i] + ".html")) {
				// The \A delimiter makes Scanner return the whole stream as one token.
				String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				// The first two characters of each title are dropped before searching the page
				// text.
				assertTrue(html.contains(((String) topics.getAdapter().getItem(i)).substring(2)));
			}
		}
	}

	@Test
	public void progressShowsThePackageHoursAndTheTimedLessons() {
		loggedIn();
		final Activity progress = start(LearningProgressActivity.class);
		// Polls until the km2 field is filled, since the numbers arrive asynchronously.
		waitFor("the progress", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(progress, R.id.learning_progress_package_km2_tv).length() > 0;
			}
		});
		assertEquals("科目2剩余/总共 : 10/12", text(progress, R.id.learning_progress_package_km2_tv));
		assertEquals("科目3剩余/总共 : 10/10", text(progress, R.id.learning_progress_package_km3_tv));
		assertEquals("科目2完成 : 2次", text(progress, R.id.learning_progress_timing_km2_tv));
		assertEquals("科目3完成 : 0次", text(progress, R.id.learning_progress_timing_km3_tv));

		// Student 2 is expected to have no package, so the package field shows "科目2完成 : 0次"
		// instead of remaining/total hours.
		loggedIn("2", "13800000002", "");
		final Activity notEnrolled = start(LearningProgressActivity.class);
		waitFor("the progress", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(notEnrolled, R.id.learning_progress_package_km2_tv).length() > 0;
			}
		});
		assertEquals("科目2完成 : 0次", text(notEnrolled, R.id.learning_progress_package_km2_tv));
	}
}
