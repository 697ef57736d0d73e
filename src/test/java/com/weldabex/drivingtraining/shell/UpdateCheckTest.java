/*
 * Exercises the app's version check through MainActivity under Robolectric, using the Harness
 * helpers for starting, clicking and waiting. Each test starts the activity, whose start-up check
 * shows the update dialog. The tests then tap through that dialog, the download's progress dialog
 * or the personal centre's list. setUp runs before each test. The failure test calls serverDown
 * and restores with backend() in a finally block, so the tests after it still get a working
 * server.
 */
package com.weldabex.drivingtraining.shell;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.MainActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The version check: silent at start, with toasts from the personal centre, the dialog and the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Before
	public void setUpHost() {
		setUp();
	}

	/**
	 * Opens the personal-centre tab and taps position 1 of its logged-out list, the row the tests
	 * use to start a version check by hand.
	 */
	private static void checkFromCentre(Activity main) {
		click(main, R.id.rb_person_center);
		clickItem((ListView) main.findViewById(R.id.lv_unlogin_person_center), 1);
	}

	@Test
	public void newerVersionAtStartOffersTheUpdateAndDownloadsIt() {
		// Reports shared storage as mounted, so the final assertion shows the file stayed out of
		// shared storage even while it was available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = start(MainActivity.class);
		Dialog dialog = waitForDialog("发现新版本，是否更新？");
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("1.修复已知问题\n2.优化预约流程"));
		// the check at start is silent
		assertTrue(toast() == null || !toast().contains("版本"));

		click(dialog.findViewById(R.id.positiveButton));
		final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		waitFor("the whole download", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Requires a non-zero maximum because before the download starts both values are
				// 0, and 0 == 0 would end the wait at once.
				return progress.getMax() > 0 && progress.getProgress() == progress.getMax();
			}
		});
		// The progress dialog's maximum must equal 64 × 1024 = 65,536 once the download is done.
		assertEquals(64 * 1024, progress.getMax());
		// the download is not a package of this app, so it is not installed
		waitForToast("下载新版本失败");
		assertTrue(!progress.isShowing());
		// downloaded into the app's own folder, not onto shared storage
		assertTrue(new File(main.getFilesDir(), "updata.apk").exists());
		assertTrue(!new File(Environment.getExternalStorageDirectory(), "updata.apk").exists());
	}

	@Test
	public void checkFromTheCentreShowsTheDialogAndItsClose() {
		Activity main = start(MainActivity.class);
		// The start-up check has already opened the dialog, so it is cancelled first and the
		// centre's check must open a new one.
		click(waitForDialog("发现新版本，是否更新？").findViewById(R.id.cancleButton));
		checkFromCentre(main);
		Dialog dialog = waitForDialog("发现新版本，是否更新？");
		click(dialog.findViewById(R.id.close_btn));
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void failedCheckFromTheCentreSaysWhy() throws Exception {
		Activity main = start(MainActivity.class);
		settle(500);
		serverDown();
		try {
			checkFromCentre(main);
			waitForToast("检测版本失败，服务器繁忙");

			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network, the same row now gives the no-network message instead of the
			// server-busy one.
			shadowOf(cm).setActiveNetworkInfo(null);
			clickItem((ListView) main.findViewById(R.id.lv_unlogin_person_center), 1);
			waitForToast("检测版本失败，当前无网络");
		} finally {
			// Runs even when an assertion fails, so later tests do not inherit the downed server.
			backend();
		}
	}
}
