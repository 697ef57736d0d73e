/*
 * Fetches and shows the logged-in student's training progress for subjects 2 and 3. onCreate reads
 * the user id from USER_INFO and, only when it is non-empty, sends one GET to the studyProgress
 * endpoint behind a loading dialog. A reply with code 200 has its data object parsed into a
 * LearningProgressBean, which fills the four progress views. Any other code toasts msg, and a
 * failed request toasts whether the device is offline or the server is busy.
 */
package com.weldabex.drivingtraining.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.LearningProgressBean;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.library.util.JsonUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LearningProgressActivity extends BaseActivity {

	private TextView tvPackageKm2, tvPackageKm3, tvTimingKm2, tvTimingKm3;
	private TextView titleTv;
	private ImageView backIv;
	/**
	 * Set only by a successful parse of a code-200 reply; while it is null, the progress views
	 * keep their layout text.
	 */
	private LearningProgressBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learning_progress);
		initView();

		String studentId = Utils.getUserId(this, "USER_INFO");
		// With no stored id no request is sent, so the screen shows only its layout defaults.
		if (studentId != null && !studentId.equals("")) {
			getRequest(studentId);
		}
	}

	private void getRequest(String id) {
		LoadingFragment.showLodingDialog(getSupportFragmentManager(),
				getResources());
		String url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/" + "student/studyProgress?" + "id="
				+ id;
		LogUtil.i("kk", "学车进度  url---" + url);
		HttpUtils util = new HttpUtils();
		// A cache expiry of zero keeps xUtils from answering a repeated GET from its cache, so the
		// progress is always fresh.
		util.configCurrentHttpCacheExpiry(0);
		util.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is dismissed before parsing, so it closes even if the JSON is
						// bad.
						LoadingFragment
								.dismiss(getSupportFragmentManager());
						String result = responseInfo.result;
						LogUtil.i("kk", "学习进度  result--" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// getInt and getString throw when code or msg is missing. The catch
							// below swallows that, leaving bean null so no view is updated.
							int code = jsonObject.getInt("code");
							String msg = jsonObject.getString("msg");
							if (code == 200) {
								String info = jsonObject.getString("data");
								bean = JsonUtils.resultData(info,
										LearningProgressBean.class);
							} else {
								Toast.makeText(LearningProgressActivity.this, msg, Toast.LENGTH_SHORT)
								.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// isLimit chooses the package display. When it is false, completed session
						// counts from trainTime2 and trainTime3 are shown. When it is true,
						// remaining over total class hours are shown, for example "科目2剩余/总共 :
						// 4/10" with 4 of 10 left. The timing lines show trainHour2 and trainHour3
						// either way.
						if (bean != null) {
							if (!bean.isLimit()) {
								tvPackageKm2.setText("科目2完成 : "
										+ bean.getTrainTime2() + "次");
								tvPackageKm3.setText("科目3完成 : "
										+ bean.getTrainTime3() + "次");
							} else {
								tvPackageKm2.setText("科目2剩余/总共 : "
										+ bean.getRestClassHour2() + "/"
										+ bean.getClassHour2());
								tvPackageKm3.setText("科目3剩余/总共 : "
										+ bean.getRestClassHour3() + "/"
										+ bean.getClassHour3());
							}
							tvTimingKm2.setText("科目2完成 : "
									+ bean.getTrainHour2() + "次");
							tvTimingKm3.setText("科目3完成 : "
									+ bean.getTrainHour3() + "次");
						}
					}

					@Override
					public void onFailure(HttpException exception,
										  String message) {
						LoadingFragment
								.dismiss(getSupportFragmentManager());
						// Offline and server-side failures get different toasts, both shown after
						// the dialog is closed.
						if (!NetUtil
								.isConn(LearningProgressActivity.this)) {
							ToastUtil.showToast(LearningProgressActivity.this,
									"当前无网络连接");
						} else {
							ToastUtil.showToast(LearningProgressActivity.this,
									"服务器繁忙");
						}

					}
				});
	}

	private void initView() {
		tvPackageKm2 = (TextView) findViewById(R.id.learning_progress_package_km2_tv);
		tvPackageKm3 = (TextView) findViewById(R.id.learning_progress_package_km3_tv);
		tvTimingKm2 = (TextView) findViewById(R.id.learning_progress_timing_km2_tv);
		tvTimingKm3 = (TextView) findViewById(R.id.learning_progress_timing_km3_tv);
		titleTv = (TextView) findViewById(R.id.tv_title_name);
		backIv = (ImageView) findViewById(R.id.iv_back);

		titleTv.setText("学车进度");
		backIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
