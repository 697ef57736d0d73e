package com.weldabex.drivingtraining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import backend.Store;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the host does for the app under Robolectric: the backend stand-in reached through the HTTP
 * proxy setting, the install-time permissions, and the user's taps with waits on the main looper.
 */
public final class Harness {

	/** The seeded student with orders, appointments, favourites and messages. */
	public static final String TEL = "13800000001";
	public static final String PWD = "123456";
	public static final String STUDENT_ID = "1";

	/**
	 * Started once per JVM and shared by every test; reset() restores its seed data.
	 */
	private static BackendStub backend;
	private static java.net.ServerSocket down;

	private Harness() {
	}

	/** Starts the stand-in once and points the JVM's HTTP proxy setting at it. */
	public static synchronized Store backend() {
		if (backend == null) {
			try {
				backend = BackendStub.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		// Set on every call, because serverDown and closedBeforeTheAnswers point the port
		// elsewhere and this puts it back.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		return backend.store();
	}

	/**
	 * Points the proxy setting at a local port that closes each connection unanswered, as if the
	 * server could not be reached; backend() undoes it. (A closed port could, now and then, connect
	 * to itself and hang the request.)
	 */
	public static synchronized void serverDown() {
		// The socket and its closer thread are made once; later calls only point the proxy port at
		// it.
		if (down == null) {
			try {
				down = new java.net.ServerSocket(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			Thread closer = new Thread() {
				@Override
				public void run() {
					// Runs forever on a daemon thread, so it never keeps the JVM alive.
					while (true) {
						try {
							down.accept().close();
						} catch (IOException e) {
							// the next one
						}
					}
				}
			};
			closer.setDaemon(true);
			closer.start();
		}
		System.setProperty("http.proxyPort", String.valueOf(down.getLocalPort()));
	}

	/**
	 * Opens the screen behind a server that takes requests and answers none, makes the taps, and
	 * closes the screen; the requests then fail, and their callbacks run on the closed screen.
	 */
	public static void closedBeforeTheAnswers(Intent intent, int... taps) {
		final java.net.ServerSocket server;
		// Accepted sockets stay open unanswered, so requests neither get an answer nor a close
		// until the server socket closes.
		final List<java.net.Socket> held = new ArrayList<java.net.Socket>();
		try {
			server = new java.net.ServerSocket(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		new Thread() {
			@Override
			public void run() {
				try {
					while (true) {
						// accept() throws once server.close() runs; every held socket is then
						// closed, failing the waiting requests.
						held.add(server.accept());
					}
				} catch (IOException e) {
					for (java.net.Socket socket : held) {
						try {
							socket.close();
						} catch (IOException ignored) {
							// closed already
						}
					}
				}
			}
		}.start();
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
		try {
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type(intent), intent).setup();
			for (int tap : taps) {
				click(screen.get(), tap);
			}
			// The screen is destroyed first, so the failures are delivered to a closed screen.
			screen.pause().stop().destroy();
			// Any request made after this reaches the closing port rather than the closed server
			// socket.
			serverDown();
			server.close();
			// Gives the failure callbacks time to come through on the main looper.
			settle(500);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} finally {
			// The backend is restored even when a tap or the screen fails.
			backend();
		}
	}

	/** Opens the screen, taps the tab, recreates the screen as after a rotation, and counts the views in the container. */
	public static int viewsAfterRecreation(Intent intent, int tab, int container) {
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type(intent), intent).setup();
		click(screen.get(), tab);
		// Idles after recreating so the restored screen's views are laid out before counting.
		screen.recreate();
		idle();
		return ((ViewGroup) screen.get().findViewById(container)).getChildCount();
	}

	/** Grants what Android grants at install for the manifest's targetSdk (22: every requested permission). */
	public static void grantInstallPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		try {
			PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			// Every permission in the manifest is granted, as at install.
			shadowOf(app).grantPermissions(info.requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stand-in with its seed data, the permissions; call first in each test. */
	public static Store setUp() {
		grantInstallPermissions();
		backend();
		return backend.reset();
	}

	public static SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
	}

	/** The saved login of the seeded student, as LoginActivity stores it. */
	public static void loggedIn() {
		loggedIn(STUDENT_ID, TEL, backend().studentField(1, "idCard"));
	}

	public static void loggedIn(String userId, String mobile, String idCard) {
		// commit() writes synchronously, so a screen started right after reads these values.
		userInfo().edit().putBoolean("isLogin", true).putString("userId", userId).putString("mobile", mobile)
				.putString("idCard", idCard).putBoolean("flag", true).commit();
	}

	/** Runs the main looper, with its clock 20 ms on (so animations and short delays move). */
	public static void idle() {
		// The looper's clock moves only when the test idles it; each call advances it 20 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Waits, running the main looper, until the condition holds; fails after 15 s. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		// Wall-clock time, because the network answers on real background threads.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				// The condition is checked before the deadline, so the last try still counts.
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// Rethrown as-is so the timeout message stays; other exceptions from the condition are
			// wrapped.
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper for a while, for background work that may or may not come. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		// A last idle picks up anything posted during the final sleep.
		idle();
	}

	public static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Waits for the next activity that this one starts, and starts it. */
	public static Activity next(final Activity from) {
		final Intent[] intent = new Intent[1];
		waitFor("an activity started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each start is seen
				// once.
				intent[0] = shadowOf(from).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		return startIntent(intent[0]);
	}

	public static Activity startIntent(Intent intent) {
		return start(type(intent), intent);
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> type(Intent intent) {
		try {
			// Only explicit intents work; an intent without a component fails here.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Drops the activities started so far without starting them (Robolectric keeps one list for the app). */
	public static void forgetStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// dropped
		}
	}

	/** The class name of the next activity started from this one, without starting it. */
	public static String nextName(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	public static void click(View view) {
		// Fails on a hidden view or one under a hidden parent, so no test taps what a user could
		// not.
		assertTrue("not shown: " + view, view.isShown());
		view.performClick();
		idle();
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	public static void waitForToast(final String text) {
		waitFor("toast " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	/** Taps the list row at this adapter position. */
	public static void clickItem(AdapterView<?> list, int position) {
		// A fresh row view is made for the position, so the row need not be laid out on screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		idle();
	}

	/** Drags the list from its top down, or from its end up, past the refresh threshold, and lets go. */
	public static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		// Scrolls at most 50 half-heights to reach the top, or the end when pulling up.
		for (int i = 0; i < 50 && list.canScrollVertically(up ? 1 : -1); i++) {
			list.scrollListBy(up ? list.getHeight() / 2 : -list.getHeight() / 2);
		}
		idle();
		float x = view.getWidth() / 2f;
		// Starts 20% down the view when pulling down, or 80% down when pulling up.
		float from = up ? view.getHeight() * 0.8f : view.getHeight() * 0.2f;
		// 150 dp, past the refresh threshold; at density 2 that is 300 px.
		float distance = 150 * view.getResources().getDisplayMetrics().density * (up ? -1 : 1);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
		// Three moves of a third each, so the view sees a gradual drag.
		for (int step = 1; step <= 3; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x,
					from + distance * step / 3, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, from + distance, 0));
		idle();
	}

	/** On the pay screen: chooses the card, confirms, and hands the allinpay screen's answer back. */
	public static void payByCard(Activity pay) {
		click(pay, R.id.imgBtn_form_pay_cardpay);
		click(pay, R.id.btn_form_pay_comfirm);
		ShadowActivity.IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(1356, asked.requestCode);
		// Empties the app-wide list so later next() calls don't pick up this payment intent.
		forgetStarted();
		Activity allinpay = startIntent(asked.intent);
		// The allinpay screen must finish with its result as soon as it starts.
		assertTrue(allinpay.isFinishing());
		shadowOf(pay).receiveResult(asked.intent, shadowOf(allinpay).getResultCode(), shadowOf(allinpay).getResultIntent());
	}

	/** Taps the row that asks for a picker, picks the picker's row at this position, and hands its result back. */
	public static void pick(Activity host, int row, Class<?> picker, final int position) {
		click(host, row);
		ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
		Activity shown = startIntent(asked.intent);
		// The picker's first ListView, searched depth-first from the content root.
		final ListView rows = firstList(shown.findViewById(android.R.id.content));
		waitFor("the picker's rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Rows come from the network; the tapped position must exist first.
				return rows.getAdapter() != null && rows.getAdapter().getCount() > position;
			}
		});
		clickItem(rows, position);
		assertTrue(shown.isFinishing());
		shadowOf(host).receiveResult(asked.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
	}

	private static ListView firstList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = firstList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Taps the favourite box while logged out (refused), then while the server is down: each tap sends one
	 * request and the box goes back, with nothing sent after the server is back.
	 */
	public static void favouriteFailuresPutTheBoxBack(final CheckBox collect) {
		final boolean was = collect.isChecked();
		// Without userId the app treats the user as logged out.
		userInfo().edit().remove("userId").commit();
		int toasts = ShadowToast.shownToastCount();
		click(collect);
		waitForToast("请先登录");
		settle(300);
		// Exactly one toast, so the refused tap showed no second message.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(was, collect.isChecked());

		loggedIn();
		serverDown();
		try {
			click(collect);
			waitFor("the box back", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return collect.isChecked() == was;
				}
			});
		} finally {
			// The backend is restored even when the wait fails, before settling, so a late request
			// would still reach it.
			backend();
		}
		settle(500);
		// No new toast appeared and the box is still back after the server returned.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(was, collect.isChecked());
	}

	/** The dialog shown last, or null. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed; only a showing one counts.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Waits for a dialog showing this text. */
	public static Dialog waitForDialog(final String text) {
		waitFor("dialog " + text, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return dialog() != null && texts(dialog().getWindow().getDecorView()).contains(text);
			}
		});
		return dialog();
	}

	/** Waits until the list shows this many data rows. */
	public static void waitForRows(final ListView list, final int count) {
		waitFor(count + " rows", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) == count;
			}
		});
	}

	/** The shown row view of this adapter position. */
	public static View row(ListView list, int position) {
		// Null when the position is not on screen.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Long-presses the list row at this adapter position. */
	public static void longClickItem(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position,
				list.getAdapter().getItemId(position));
		idle();
	}

	/** Every visible text under the view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden view's whole subtree is skipped.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The count of data rows of a list whose first row is a header. */
	public static int rows(ListView list) {
		// Header and footer rows are subtracted from the adapter's count; no adapter counts as 0
		// rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}
}
