/*
 * Checks two edits to the logged-in student's account, reading the saved value from the Store and
 * the device copy from userInfo. The password change is reached through the first row of the more
 * menu. The phone change is started for a result from the profile screen, and that result is
 * handed back by hand. A toast read at once marks a refusal made on the device; waitForToast marks
 * one made after a server reply.
 */
package com.weldabex.drivingtraining.account;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import backend.Store;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.ModifyPhoneNumActivity;
import com.weldabex.drivingtraining.ui.MoreActivity;
import com.weldabex.drivingtraining.ui.PasswordModifyActivity;
import com.weldabex.drivingtraining.ui.PersonInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Changing the password from the "更多" menu, and the bound phone number from the profile. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {

	private Store store;

	/**
	 * Every test here runs as the logged-in student, read from the store as row 1.
	 */
	@Before
	public void setUpHost() {
		store = setUp();
		loggedIn();
	}

	@Test
	public void changePasswordFromTheMoreMenu() {
		Activity more = start(MoreActivity.class);
		clickItem((ListView) more.findViewById(R.id.lv_more), 0);
		Activity modify = next(more);
		assertTrue(modify instanceof PasswordModifyActivity);
		type(modify, R.id.et_old_passwor, PWD);
		type(modify, R.id.et_new_passwor, "654321");
		// The repeat differs from the new password by one digit, which is caught before any
		// request goes out.
		type(modify, R.id.et_repeat_passwor, "654320");
		click(modify, R.id.btn_confirm);
		assertEquals("两次输入的新密码不一致，请重新输入", toast());

		// New and repeat now match, so the request goes out and the server refuses the old
		// password. The stored password stays unchanged.
		type(modify, R.id.et_old_passwor, "wrong1");
		type(modify, R.id.et_repeat_passwor, "654321");
		click(modify, R.id.btn_confirm);
		waitForToast("原密码错误");
		assertEquals(PWD, store.studentField(1, "pwd"));

		type(modify, R.id.et_old_passwor, PWD);
		click(modify, R.id.btn_confirm);
		waitForToast("密码修改成功");
		assertTrue(modify.isFinishing());
		assertEquals("654321", store.studentField(1, "pwd"));
		assertEquals("654321", userInfo().getString("password", ""));
	}

	@Test
	public void changeThePhoneFromTheProfile() {
		Bundle extras = new Bundle();
		extras.putInt("tag", 2);
		Activity profile = start(PersonInformationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonInformationActivity.class).putExtras(extras));
		assertEquals(TEL, text(profile, R.id.et_phone));
		click(profile, R.id.et_phone);
		// The profile asks for the change with a result, so the request is taken here and its
		// intent started by hand.
		ShadowActivity.IntentForResult asked = shadowOf(profile).getNextStartedActivityForResult();
		Activity change = startIntent(asked.intent);
		assertTrue(change instanceof ModifyPhoneNumActivity);

		type(change, R.id.et_phonenumber, "13888888888");
		click(change, R.id.btn_confirm);
		// Confirming before a code has been requested is refused on the device.
		assertEquals("验证码不能为空", toast());
		click(change, R.id.btn_get_code);
		waitForToast("验证码已发送");
		// The code is read back from the store: the one recorded for that number by the SMS
		// request.
		type(change, R.id.et_code, store.lastCode("13888888888"));
		click(change, R.id.btn_confirm);
		waitForToast("修改成功");
		assertTrue(change.isFinishing());
		assertEquals("13888888888", store.studentField(1, "tel"));
		assertEquals("13888888888", userInfo().getString("mobile", ""));

		// Robolectric does not pass results between activities started this way, so the change
		// screen's result is delivered to the profile by hand. Only then does the phone field show
		// the new number.
		shadowOf(profile).receiveResult(asked.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("13888888888", text(profile, R.id.et_phone));
	}
}
