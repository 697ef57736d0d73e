package com.weldabex.drivingtraining;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: `mvn -q test -Dtest=Launch`. Starts the backend stand-in, grants the install-time
 * permissions, starts the manifest's launcher activity and follows the activities it starts, tapping
 * a screen's first button when it waits for the user, until a screen starts nothing more. Each
 * screen's visible texts are printed and its picture saved under target/launch/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/**
	 * Runs the whole app as a user would, so it fails only on a crash. The printed texts and the
	 * saved pictures are the output to read.
	 */
	@Test
	public void launch() throws IOException {
		Harness.setUp();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Harness.startIntent(intent);
		// Stops when a screen starts nothing and shows no visible button to tap, or when a tap
		// starts nothing.
		for (int screen = 1; activity != null; screen++) {
			show(screen, activity);
			Activity next = following(activity);
			if (next == null) {
				Button button = firstButton(activity.getWindow().getDecorView());
				if (button == null) {
					break;
				}
				System.out.println("  tap: " + button.getText());
				button.performClick();
				// A second null here ends the loop, because activity becomes null.
				next = following(activity);
			}
			activity = next;
		}
	}

	/** The activity started from this one within 5 s (the splash waits 3 s), or null. */
	private static Activity following(Activity from) {
		// Polls in 100 ms steps. A wait shorter than the splash's 3 s would stop the walk at the
		// first screen.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Harness.settle(100);
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null) {
				return Harness.startIntent(next);
			}
		}
		return null;
	}

	private static void show(int screen, Activity activity) throws IOException {
		// Gives asynchronous loads time to fill the screen before its texts and picture are taken.
		Harness.settle(1500);
		String name = activity.getClass().getSimpleName();
		System.out.println("screen " + screen + ": " + name);
		System.out.println("  texts: " + Harness.texts(activity));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  dialog: " + Harness.texts(dialog.getWindow().getDecorView()));
		}
		View root = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, which an unlaid-out decor view can have, so
		// each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/launch/" + screen + "-" + name + ".png");
		// FileOutputStream fails if target/launch/ does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + file);
	}

	/**
	 * Depth-first in child order, skipping hidden buttons, so the tapped button is the first
	 * visible one in the layout.
	 */
	private static Button firstButton(View view) {
		if (view instanceof Button && view.isShown()) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = firstButton(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
