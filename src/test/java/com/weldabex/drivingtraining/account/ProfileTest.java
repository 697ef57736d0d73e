/*
 * Checks the profile screen as reached from the centre's avatar: its checks before submitting, a
 * student with a short phone number, and a new avatar through pick, crop and upload.
 * profileFromTheCentre keeps tapping the avatar until the intent it starts carries the loaded
 * profile, then starts that intent. Most field checks answer at once with a toast. Saved values
 * are read back from the Store and from userInfo. The avatar test feeds the picker and crop
 * results in by hand with receiveResult, in the order the screen asks for them.
 */
package com.weldabex.drivingtraining.account;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import backend.Store;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.ui.PersonInformationActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The personal information: shown from the centre's avatar, checked, updated; and a new avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Store store;

	@Before
	public void setUpHost() {
		store = setUp();
		loggedIn();
	}

	/** Taps the centre's avatar once the profile has arrived, and opens the profile it hands on. */
	private static Activity profileFromTheCentre() {
		final Activity main = start(MainActivity.class);
		click(main, R.id.rb_person_center);
		// A one-slot array lets the anonymous Callable hand the intent out, since an anonymous
		// class may only capture final locals.
		final Intent[] opened = new Intent[1];
		waitFor("the profile", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each attempt clears earlier starts, taps again and keeps the newest intent. It
				// succeeds once the extras carry personInformationBean, that is, once the profile
				// has loaded.
				forgetStarted();
				main.findViewById(R.id.iv_person_head).performClick();
				opened[0] = shadowOf(main).getNextStartedActivity();
				return opened[0].getExtras().getSerializable("personInformationBean") != null;
			}
		});
		return startIntent(opened[0]);
	}

	@Test
	public void profileIsShownCheckedAndUpdated() {
		Activity profile = profileFromTheCentre();
		assertTrue(profile instanceof PersonInformationActivity);
		assertEquals("张三", text(profile, R.id.et_nickname));
		assertEquals("男", text(profile, R.id.et_sex));
		assertEquals(TEL, text(profile, R.id.et_phone));
		assertEquals("370811199001011232", text(profile, R.id.et_idcard));
		assertEquals("272000", text(profile, R.id.et_email_code));

		// Each submit below fixes the previous fault and introduces the next, so the toasts show
		// the order of the checks: name, ID number, e-mail, postcode length, postcode digits.
		type(profile, R.id.et_nickname, "");
		click(profile, R.id.btn_person_info_submit);
		assertEquals("姓名不能为空", toast());
		type(profile, R.id.et_nickname, "李四");
		type(profile, R.id.et_idcard, "370811199001011233");
		click(profile, R.id.btn_person_info_submit);
		assertEquals("身份证号无效,请重新输入", toast());
		type(profile, R.id.et_idcard, "11010519491231002X");
		type(profile, R.id.et_email, "lisi@");
		click(profile, R.id.btn_person_info_submit);
		assertEquals("邮箱格式有误,请重新输入", toast());
		type(profile, R.id.et_email, "lisi@example.com");
		// Five digits fail the length rule. Six characters containing a letter pass the length
		// rule but fail the digit rule.
		type(profile, R.id.et_email_code, "27200");
		click(profile, R.id.btn_person_info_submit);
		assertEquals("邮政编码为6位数字", toast());
		type(profile, R.id.et_email_code, "27200a");
		click(profile, R.id.btn_person_info_submit);
		assertEquals("邮政编码有误,请重新输入", toast());
		type(profile, R.id.et_email_code, "273100");
		// Choosing the other sex value is stored as "1", as the store check below reads.
		type(profile, R.id.et_sex, "女");
		click(profile, R.id.btn_person_info_submit);
		waitForToast("信息修改成功");
		assertTrue(profile.isFinishing());
		assertEquals("李四", store.studentField(1, "name"));
		assertEquals("1", store.studentField(1, "sex"));
		assertEquals("11010519491231002X", store.studentField(1, "idCard"));
		assertEquals("273100", store.studentField(1, "postcode"));
		assertEquals("11010519491231002X", userInfo().getString("idCard", null));

		// another student whose profile can't be loaded is handed nothing of the first one
		loggedIn("2", "13800000002", "");
		serverDown();
		try {
			Activity main = start(MainActivity.class);
			click(main, R.id.rb_person_center);
			// A fixed settle is used because the failed load leaves nothing to wait for.
			settle(500);
			forgetStarted();
			main.findViewById(R.id.iv_person_head).performClick();
			assertNull(shadowOf(main).getNextStartedActivity().getExtras().getSerializable("personInformationBean"));
		} finally {
			backend();
		}
	}

	@Test
	public void completingTheDetailsChecksThePhone() {
		// Logs in with a seven-digit phone and an empty third field. The form opens with an empty
		// name, and once the name is filled it is refused on the phone length.
		loggedIn(STUDENT_ID, "1380000", "");
		Bundle extras = new Bundle();
		extras.putInt("tag", 2);
		Activity profile = start(PersonInformationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonInformationActivity.class).putExtras(extras));
		assertEquals("", text(profile, R.id.et_nickname));
		type(profile, R.id.et_nickname, "张三");
		click(profile, R.id.btn_person_info_submit);
		assertEquals("手机号不能少于11位", toast());
	}

	@Test
	public void newAvatarIsUploadedAndShown() {
		// Makes sure the external storage directory exists before the avatar flow starts.
		Environment.getExternalStorageDirectory().mkdirs();
		Activity profile = profileFromTheCentre();
		click(profile, R.id.iv_email_headicon);
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(texts(chooser.getWindow().getDecorView()).contains("拍照"));
		click(chooser.findViewById(R.id.btn_photo_chose_picture));
		ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

		// Hands back a gallery content URI as the picker's result, after which the screen asks for
		// a crop.
		shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop asks for 300-pixel output, which the 300 by 300 bitmap below matches.
		assertEquals(300, crop.intent.getIntExtra("outputX", 0));

		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// An opaque fill gives the cropped image real pixels to upload.
		cropped.eraseColor(0xff3366cc);
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor("the uploaded avatar", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The upload finishes later. The saved path contains /images/avatar/1-, where 1 is
				// the store row whose avatar is compared below.
				return userInfo().getString("avatar", "").contains("/images/avatar/1-");
			}
		});
		assertEquals(userInfo().getString("avatar", null), store.studentField(1, "avatar"));
	}
}
