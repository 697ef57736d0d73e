/*
 * Covers a school's detail screen, a course, and enrolment up to payment, against the seeded
 * backend. school() opens a school by its int id, packages() waits for its two package rows, and
 * payScreen() takes course 21 through the order and confirmation to a pay screen for 3280. The
 * payment SDK classes have an answerPaid switch that tests set, and unpaid() resets it after each
 * test. Login gates are checked by changing the logged-in state between clicks.
 */
package com.weldabex.drivingtraining.enrol;

import static com.weldabex.drivingtraining.Harness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.allinpay.appayassistex.APPayAssistEx;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.ApplyFormConfirm;
import com.weldabex.drivingtraining.ui.ApplyFormPay;
import com.weldabex.drivingtraining.ui.DrivingDetailsActivity;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.ui.PersonInformationActivity;
import com.weldabex.drivingtraining.ui.TrainingPackageDetailsActivity;
import com.weldabex.drivingtraining.widget.ImagePagerView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A school's packages and introduction, a course, and enrolling in it up to the payment. */
@RunWith(RobolectricTestRunner.class)
public class EnrolTest {

	@Before
	public void setUpHost() {
		setUp();
	}

	/**
	 * Runs after every test, failed ones included, so a paid answer set by one test never reaches
	 * the next.
	 */
	@After
	public void unpaid() {
		APPayAssistEx.answerPaid(false);
		PayTask.answerPaid(false);
	}

	private static Activity school(int id) {
		return start(DrivingDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DrivingDetailsActivity.class).putExtra("id", id));
	}

	private static ListView packages(Activity school) {
		ListView list = (ListView) school.findViewById(R.id.lv_triving_package);
		// Waits for the two seeded packages before callers read their rows.
		waitForRows(list, 2);
		return list;
	}

	@Test
	public void schoolShowsItsPackagesAndItsIntroduction() {
		final Activity school = school(1);
		assertEquals("驾校详情", text(school, R.id.tv_title_name));
		ListView list = packages(school);
		assertTrue(texts(row(list, 0)).contains("C1普通班"));
		assertTrue(texts(row(list, 0)).contains("¥ 2980.0"));

		// The introduction tab loads asynchronously, so its name field is polled until the
		// school's name appears.
		click(school, R.id.rl_driving_details_jiesao);
		waitFor("the introduction", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "圣德驾校".equals(text(school, R.id.tv_intro_name));
			}
		});
		assertEquals("C1,C2", text(school, R.id.tv_intro_class));
		assertEquals("任城训练场,北湖训练场", text(school, R.id.tv_intro_train_address));
		ImagePagerView banner = (ImagePagerView) school.findViewById(R.id.img_pager);
		// The banner's first child is its ViewPager, which has two pages for this school.
		assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
		click(school, R.id.btn_school_intro);
		// The school's call dialog lists three numbers.
		assertEquals(3, rows((ListView) dialog().findViewById(R.id.lv_dialog_call_phone)));

		click(school, R.id.rl_driving_details_taocan);
		// Back on the packages tab its indicator shows, and clicking the second row opens that
		// course.
		assertEquals(View.VISIBLE, school.findViewById(R.id.iv_taocan).getVisibility());
		forgetStarted();
		clickItem(list, 1);
		final Activity course = next(school);
		assertTrue(course instanceof TrainingPackageDetailsActivity);
		waitFor("the course", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "C2VIP班".equals(text(course, R.id.tv_packagename));
			}
		});
		assertEquals("C2VIP班", text(course, R.id.tv_packagename));
		assertEquals("09:00-11:00", text(course, R.id.tv_course_time));

		// closed before the introduction arrives; recreated with both tabs open, as after a rotation
		closedBeforeTheAnswers(school.getIntent(), R.id.rl_driving_details_jiesao);
		assertEquals(2, viewsAfterRecreation(school.getIntent(), R.id.rl_driving_details_jiesao,
				R.id.driving_details_container));
	}

	@Test
	public void enrolFromARowNeedsLoginAndAnIdCard() {
		Activity school = school(1);
		ListView list = packages(school);
		forgetStarted();
		// Nobody has logged in yet in this test, so applying starts login with isBack set to true.
		click(row(list, 0).findViewById(R.id.btn_triving_package_apply));
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isBack", false));

		// A student without an ID card gets a toast and the profile screen with tag 2.
		loggedIn(STUDENT_ID, TEL, "");
		click(row(list, 0).findViewById(R.id.btn_triving_package_apply));
		assertEquals("请在个人中心中完善个人信息", toast());
		Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PersonInformationActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(2, profile.getExtras().getInt("tag"));

		// Once fully logged in, a new school screen is used; applying creates an order, and the
		// confirmation shows the first package's name.
		loggedIn();
		list = packages(school(1));
		forgetStarted();
		click(row(list, 0).findViewById(R.id.btn_triving_package_apply));
		waitForToast("下单成功");
		Activity confirm = startIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(confirm instanceof ApplyFormConfirm);
		assertTrue(texts(confirm).contains("课程名称：C1普通班"));
	}

	/** Course details → order → confirmation → pay screen. */
	private Activity payScreen() {
		// Course id 21 leads to training time 08:00-12:00 on confirmation and 3280 on the pay
		// screen.
		loggedIn();
		Activity course = start(TrainingPackageDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TrainingPackageDetailsActivity.class).putExtra("id", 21));
		forgetStarted();
		click(course, R.id.ll_triving_package_createorder);
		Activity confirm = next(course);
		assertTrue(confirm instanceof ApplyFormConfirm);
		assertTrue(texts(confirm).contains("培训时段：08:00-12:00"));
		click(confirm, R.id.btn_apply_form_comfirm_submit);
		Activity pay = next(confirm);
		assertTrue(pay instanceof ApplyFormPay);
		assertEquals("3280", text(pay, R.id.tv_form_pay_money));
		return pay;
	}

	@Test
	public void cardPaymentAnswersUnpaid() {
		Activity pay = payScreen();
		payByCard(pay);
		assertEquals("支付失败！", toast());
		// A failed payment stays on the pay screen, with no next activity started.
		assertEquals(null, nextName(pay));
	}

	@Test
	public void paidCardPaymentGoesToTheMainScreen() {
		Activity pay = payScreen();
		// Sets the card SDK to answer paid, so success leads to the main screen.
		APPayAssistEx.answerPaid(true);
		payByCard(pay);
		assertEquals("支付成功！", toast());
		assertEquals(MainActivity.class.getName(), nextName(pay));
	}

	@Test
	public void alipayAnswersUnpaid() {
		Activity pay = payScreen();
		// Choosing Alipay unticks the card option, so the two work as a single choice; PayTask
		// still answers unpaid here.
		click(pay, R.id.imgBtn_form_pay_cardpay);
		click(pay, R.id.imgBtn_form_pay_alipay);
		assertTrue(!((CheckBox) pay.findViewById(R.id.imgBtn_form_pay_cardpay)).isChecked());
		click(pay, R.id.btn_form_pay_comfirm);
		waitForToast("支付失败");
	}
}
