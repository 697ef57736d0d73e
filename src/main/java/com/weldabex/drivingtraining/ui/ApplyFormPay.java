/*
 * Payment screen for an order bean received under the "package" extra. initView fills the order
 * summary, chosen by order type, and pairs two checkboxes so that changing either one flips the
 * other. The confirm button sends the order to whichever payment method is checked. A card-payment
 * result comes back through onActivityResult, which reports success or failure and opens the main
 * screen on success.
 */
package com.weldabex.drivingtraining.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allinpay.appayassistex.APPayAssistEx;
import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.alipay.PaaCreator;
import com.weldabex.drivingtraining.alipay.PayDemoActivity;
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;
import com.weldabex.drivingtraining.bean.TimingOrderSubBean;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFormPay extends BaseActivity implements View.OnClickListener {
	private ApplyFormPayBean packageBean;
	private TextView tvTitleName, tvTrivingName, tvTrivingClass, tvClass2,
			tvClass3, tvFormMoney;
	private CheckBox cardPay, aliPay;
	private Button btnConfirm;
	private ImageView ivBack;
	/**
	 * payMark, alipayBoo and cardpayBoo are declared but never read in the code shown.
	 */
	private int payMark;

	private Boolean alipayBoo = false, cardpayBoo = false;
	private RelativeLayout rlAlipay, rlCardPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form_pay);
		initView();
	}

	public void initView() {
		packageBean = (ApplyFormPayBean) getIntent().getSerializableExtra(
				"package");

		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("支付订单");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTrivingName = (TextView) findViewById(R.id.tv_form_pay_triving_name);
		tvTrivingClass = (TextView) findViewById(R.id.tv_form_pay_triving_class);
		tvClass2 = (TextView) findViewById(R.id.tv_form_pay_class2);
		tvClass3 = (TextView) findViewById(R.id.tv_form_pay_class3);
		tvFormMoney = (TextView) findViewById(R.id.tv_form_pay_money);
		rlAlipay = (RelativeLayout) findViewById(R.id.rl_alipay);
		rlCardPay = (RelativeLayout) findViewById(R.id.rl_cardpay);

		tvTrivingName.setText("驾校名称：" + packageBean.getSchoolName());
		tvTrivingClass.setText("培训课程：" + packageBean.getCourseName());
		// Order type "1" shows the subject-two and subject-three hours or counts on two lines.
		// Type "2" shows the date and booked time slots on one line and hides the second label.
		// Any other type leaves both labels as they are in the layout.
		if (packageBean.getOrderType().equals("1")) {
			if(packageBean.getCourseType().equals("1")){
				tvClass2.setText("科目二课时 : " + packageBean.getClassHour2() + "个");
				tvClass3.setText("科目三课时 : " + packageBean.getClassHour3() + "个");
			}else{
				tvClass2.setText("科目二次数 : " + packageBean.getClassHour2() + "次");
				tvClass3.setText("科目三次数 : " + packageBean.getClassHour3() + "次");
			}
			tvClass3.setVisibility(View.VISIBLE);	
		} else if (packageBean.getOrderType().equals("2")) {
			List<TimingOrderSubBean> list = packageBean.getOrderSubList();
			if (list != null) {
				String timeBucket = "";
				for (int i = 0; i < list.size(); i++) {
					TimingOrderSubBean bean = list.get(i);
					// Each slot adds "begin-end " with a trailing space, e.g. slots 8:00–9:00 and
					// 9:00–10:00 give "8:00-9:00 9:00-10:00 ".
					timeBucket = timeBucket +bean.getCourseBegin()+"-"+bean.getCouseEnd()+" ";
				}
				tvClass2.setText("培训时段: " + packageBean.getCourseTimeDate() + " " + timeBucket);
				tvClass3.setVisibility(View.GONE);
			} else {
				tvClass2.setText("培训时段: " + packageBean.getCourseTimeDate());
				tvClass3.setVisibility(View.GONE);
			}
		}
		
		tvFormMoney.setText(packageBean.getPrice() + "");
		cardPay = (CheckBox) findViewById(R.id.imgBtn_form_pay_cardpay);
		aliPay = (CheckBox) findViewById(R.id.imgBtn_form_pay_alipay);
		cardPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The two listeners keep the boxes opposite. Checking card unchecks Alipay, whose
				// listener then calls cardPay.setChecked(true). That call is already satisfied, so
				// no further change event fires and the loop stops.
				aliPay.setChecked(!isChecked);

			}
		});
		aliPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Because this sets the opposite state, unchecking Alipay checks card. After
				// either box first changes, exactly one stays selected.
				cardPay.setChecked(!isChecked);

			}
		});
		btnConfirm = (Button) findViewById(R.id.btn_form_pay_comfirm);
		ivBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		aliPay.setOnClickListener(this);
		cardPay.setOnClickListener(this);
		rlAlipay.setOnClickListener(this);
		rlCardPay.setOnClickListener(this);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			this.finish();
			break;
		// A tap on a payment row checks its box.
		case R.id.rl_alipay:
			aliPay.setChecked(true);
			break;
		case R.id.rl_cardpay:
			cardPay.setChecked(true);
			break;
		case R.id.btn_form_pay_comfirm:
			// If neither box has been checked yet, confirm does nothing.
			if (aliPay.isChecked()) {
				PayDemoActivity payDemo = new PayDemoActivity(this);
				String orderNo = packageBean.getOrderId();
				String money = packageBean.getPrice();
				String productName = packageBean.getCourseName();
				// "套餐一" is passed as a fixed description; the product name, amount and order
				// number come from the bean.
				payDemo.pay(productName, "套餐一", money, orderNo);
			} else if (cardPay.isChecked()) {
				String price = packageBean.getPrice();
				if (price != null && !price.equals("")) {
					// 元转换为分
					Double dPrice = Double.valueOf(price) * 100;
					int amount = (int) Math.round(dPrice);
					String orderNo = packageBean.getOrderId();
					String productName = packageBean.getCourseName();
					JSONObject pay = PaaCreator.randomPaa(orderNo, productName,
							amount);
					if (pay != null) {
						// The payment request goes out as the JSON string built by PaaCreator; a
						// null result instead asks the user to retry.
						APPayAssistEx.startPay(this, pay.toString(), "00");
					} else {
						ToastUtil.showToast(this, "请重试");
					}

				} else {
					ToastUtil.showToast(this, "价钱为空");
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with request code 1356 and non-null data are handled; everything else goes
		// straight to super.
		if (1356 == requestCode && data != null) {
			String payRes = null;
			String payAmount = null;
			String payTime = null;
			try {
				JSONObject jobj = new JSONObject(data.getExtras().getString("result"));
				payRes = jobj.getString("allinpay_pay_res");
				payAmount = jobj.getString("payAmount");
				payTime = jobj.getString("payTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(payRes!=null && payRes.equals("allinpay_pay_success") ){
				ToastUtil.showToast(this,"支付成功！" );
				// On success MainActivity is started on top; this screen is not finished.
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			}else{
				ToastUtil.showToast(this,"支付失败！" );
			}
			LogUtil.d("payResult", "payRes: " + payRes + "  payAmount: " + payAmount + "  payTime: " + payTime);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
