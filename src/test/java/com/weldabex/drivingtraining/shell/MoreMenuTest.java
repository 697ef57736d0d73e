/*
 * Checks the more screen for a logged-in user: each of its five rows opens its own screen, long
 * press on the about screen copies the public account, the register screen opens its agreement
 * page, and logging out clears the login state. Launches are checked with nextName or next after
 * the click, and dialogs through ShadowDialog's latest dialog.
 */
package com.weldabex.drivingtraining.shell;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.AboutUsActivity;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.ui.MessageSettingActivity;
import com.weldabex.drivingtraining.ui.MoreActivity;
import com.weldabex.drivingtraining.ui.PasswordModifyActivity;
import com.weldabex.drivingtraining.ui.RegisterActivity;
import com.weldabex.drivingtraining.ui.SuggestFeedActivity;
import com.weldabex.drivingtraining.ui.VersionIntroductionActivity;
import com.weldabex.drivingtraining.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The "更多" screen: its five rows, about us, the agreement page, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

	@Before
	public void setUpHost() {
		setUp();
		loggedIn();
	}

	@Test
	public void rowsOpenTheirScreens() {
		Activity more = start(MoreActivity.class);
		ListView rows = (ListView) more.findViewById(R.id.lv_more);
		// The array follows the list order, so entry i is the screen that row i must open.
		// Reordering the rows means reordering this array.
		Class<?>[] screens = { PasswordModifyActivity.class, MessageSettingActivity.class,
				VersionIntroductionActivity.class, SuggestFeedActivity.class, AboutUsActivity.class };
		for (int i = 0; i < screens.length; i++) {
			clickItem(rows, i);
			assertEquals(screens[i].getName(), nextName(more));
		}
	}

	@Test
	public void longPressOnAboutUsCopiesTheAccount() {
		Activity about = start(AboutUsActivity.class);
		// The about screen opens with a dialog telling the user to long-press and copy the
		// account.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("长按屏幕复制微信公众号"));
		about.findViewById(R.id.iv_about_us).performLongClick();
		// idle() runs pending work so the clipboard and the confirmation dialog are in place
		// before they are read.
		idle();
		ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("wxaccount_example", clipboard.getText().toString());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("公众号复制成功，快去微信添加吧"));
	}

	@Test
	public void registerShowsTheAgreementPage() {
		Activity register = start(RegisterActivity.class);
		click(register, R.id.tv_check);
		Activity page = next(register);
		assertTrue(page instanceof WebViewActivity);
		assertEquals("注册协议", text(page, R.id.tv_title_name));
		// The agreement page is a WebViewActivity titled 注册协议, and its last loaded URL ends in
		// /register.html.
		assertTrue(shadowOf((WebView) page.findViewById(R.id.wv_html)).getLastLoadedUrl().endsWith("/register.html"));
	}

	@Test
	public void logOutClosesTheScreensAndForgetsTheLogin() {
		// MainActivity is started first so that logging out can be seen to finish a screen other
		// than the one it was started from.
		Activity main = start(MainActivity.class);
		Activity more = start(MoreActivity.class);
		click(more, R.id.ll_quit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("是否退出当前登录?"));
		// Confirming logout must finish both screens, clear isLogin and userId in the user
		// preferences, blank the JPush alias and start MainActivity again. The login screen then
		// shows the saved phone number.
		forgetStarted();
		click(dialog.findViewById(R.id.positiveButton));
		assertTrue(main.isFinishing());
		assertTrue(more.isFinishing());
		assertFalse(userInfo().getBoolean("isLogin", false));
		assertEquals("", userInfo().getString("userId", ""));
		assertEquals("", JPushInterface.getAlias());
		assertEquals(MainActivity.class.getName(), nextName(more));
		assertEquals(TEL, text(start(LoginActivity.class), R.id.et_username));
	}
}
