/*
 * Tests registration and password recovery, both of which need an SMS code that the test reads
 * back from the Store. requestCode taps a screen's code button, waits for the sent toast and
 * checks that the button became a countdown label before returning the code. Field checks are
 * walked in the order the screen applies them, each one fixed before the next is broken, and
 * server refusals follow. NEW_TEL is unregistered at the start; TEL is already registered.
 */
package com.weldabex.drivingtraining.account;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import backend.Store;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.FindPasswordActivity;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.RegisterActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering and recovering a password, each with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * Unregistered at the start, so studentId returns 0 for it until a registration succeeds.
	 */
	private static final String NEW_TEL = "13512345678";

	private Store store;

	@Before
	public void setUpHost() {
		store = setUp();
	}

	/**
	 * Fails unless the store recorded a code for tel. A button label starting with 重新获取( shows the
	 * resend countdown is running.
	 */
	private String requestCode(Activity screen, int button, final String tel) {
		click(screen, button);
		waitForToast("验证码已发送");
		assertTrue(text(screen, button).startsWith("重新获取("));
		assertNotNull(store.lastCode(tel));
		return store.lastCode(tel);
	}

	@Test
	public void registerWithTheSmsCodeLandsOnLoginWithThePhone() {
		Activity register = start(RegisterActivity.class);
		type(register, R.id.et_phonenumber, NEW_TEL);
		String code = requestCode(register, R.id.btn_get_code, NEW_TEL);
		type(register, R.id.et_code, code);
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_confirm_password, "abc123");
		((CheckBox) register.findViewById(R.id.iv_ischeck)).setChecked(true);
		// Earlier starts are cleared so that next() returns the screen a successful submit opens.
		forgetStarted();
		click(register, R.id.btn_submit);
		waitForToast("注册成功");
		Activity login = next(register);
		assertTrue(login instanceof LoginActivity);
		// The login screen opens with the new number already in the username field.
		assertEquals(NEW_TEL, text(login, R.id.et_username));
		assertEquals("abc123", store.studentField(store.studentId(NEW_TEL), "pwd"));
	}

	@Test
	public void registerChecksItsFieldsAndTheCode() {
		Activity register = start(RegisterActivity.class);
		// Eleven digits, but rejected as invalid when a code is asked for; the toast comes at
		// once.
		type(register, R.id.et_phonenumber, "12345678901");
		click(register, R.id.btn_get_code);
		assertEquals("该手机号无效", toast());
		type(register, R.id.et_phonenumber, "1351234");
		click(register, R.id.btn_submit);
		assertEquals("手机号不能少于11位", toast());
		type(register, R.id.et_phonenumber, NEW_TEL);
		type(register, R.id.et_password, "abc");
		click(register, R.id.btn_submit);
		assertEquals("密码不能少于6位", toast());
		type(register, R.id.et_password, "abc123");
		type(register, R.id.et_confirm_password, "abc124");
		click(register, R.id.btn_submit);
		assertEquals("两次密码不一致", toast());
		type(register, R.id.et_confirm_password, "abc123");
		click(register, R.id.btn_submit);
		// The code field is still empty here, yet the agreement refusal comes first.
		assertEquals("请勾选用户协议", toast());

		((CheckBox) register.findViewById(R.id.iv_ischeck)).setChecked(true);
		// A code the store never sent is refused by the server, and no student is created for
		// NEW_TEL.
		type(register, R.id.et_code, "000000");
		click(register, R.id.btn_submit);
		waitForToast("验证码错误");
		assertEquals(0, store.studentId(NEW_TEL));

		// With the same fields, switching to TEL, which is already registered, is refused by the
		// server.
		type(register, R.id.et_phonenumber, TEL);
		click(register, R.id.btn_submit);
		waitForToast("该手机号已注册");
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		Activity find = start(FindPasswordActivity.class);
		type(find, R.id.et_find_pwd_phonenumber, TEL);
		String code = requestCode(find, R.id.btn_find_pwd_get_code, TEL);
		type(find, R.id.et_find_pwd_password, "new pass");
		type(find, R.id.et_find_pwd_confirm_password, "new pass 2");
		click(find, R.id.btn_find_pwd_submit);
		assertEquals("两次密码不一致", toast());
		type(find, R.id.et_find_pwd_confirm_password, "new pass");
		// Picks a wrong code that cannot equal the real one: 999998 if the real code is 999999,
		// otherwise 999999.
		type(find, R.id.et_find_pwd_code, "999999".equals(code) ? "999998" : "999999");
		click(find, R.id.btn_find_pwd_submit);
		waitForToast("验证码错误");
		type(find, R.id.et_find_pwd_code, code);
		forgetStarted();
		click(find, R.id.btn_find_pwd_submit);
		waitForToast("密码已重置");
		assertTrue(next(find) instanceof LoginActivity);
		assertEquals("new pass", store.studentField(1, "pwd"));
		// The recovered phone is left in userInfo as mobile.
		assertEquals(TEL, userInfo().getString("mobile", null));
	}
}
