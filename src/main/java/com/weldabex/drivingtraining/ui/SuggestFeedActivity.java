/*
 * Sends the typed feedback, along with the phone number stored under "mobile" in "USER_INFO", as
 * query parameters on a GET request. A resCode of "0" shows a thank-you toast, opens MainActivity
 * and finishes; any other code shows resMsg, and a network failure is only logged.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SuggestFeedActivity extends BaseActivity implements View.OnClickListener {

	private EditText etContent;
	private Button btnCommit;
	private TextView tvTitleName;
	private ImageView ivBack;
	/**
	 * Base endpoint ending in '?', so onClick appends the parameters directly.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_feed);
		initView();
	}

	public void initView() {
		// 提交反馈信息的url
		url = "http://203.0.113.10/DrivingTrainingReservation/api/v1/feedback/sendFeedback?";

		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("意见反馈");
		etContent = (EditText) findViewById(R.id.et_feedback_content);
		btnCommit = (Button) findViewById(R.id.btn_feedback_submit);
		btnCommit.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_feedback_submit:
			String content = etContent.getText().toString();
			// Only an exactly empty text is rejected; whitespace-only feedback is sent.
			if (content.equals("")) {
				ToastUtil.showToast(SuggestFeedActivity.this, "请您输入反馈内容");
			} else {
				SharedPreferences sp = this.getSharedPreferences("USER_INFO",
						MODE_PRIVATE);
				// Without a stored number, phone is empty and "tel=" is sent with no value.
				String phone = sp.getString("mobile", "");
				// content and phone are encoded, so "a b" is sent as "a%20b"; appType and
				// mobileType are fixed values.
				requestData(url + "content=" + Uri.encode(content) + "&tel="
						+ Uri.encode(phone) + "&" + "appType=1" + "&"
						+ "mobileType=2");
			}
			break;

		}

	}

	/**
	 * 获取网络的数据
	 * 
	 * @param url
	 */
	public void requestData(String url) {
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request is only logged: no toast is shown and the screen stays open.
				LogUtil.e("SuggestFeedActivity", "error = " + error + "msg = "
						+ msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// 判断返回码是否为成功
				String result = response.result;

				try {
					JSONObject object = new JSONObject(result);
					// A missing "resCode" throws JSONException, which is only printed below, so
					// the user sees nothing.
					if (object.getString("resCode").equals("0")) {

						ToastUtil.showToast(SuggestFeedActivity.this,
								"谢谢您！您的意见是车驾通前进的动力");
						Intent intent = new Intent(SuggestFeedActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						String resMsg = object.getString("resMsg");
						ToastUtil.showToast(SuggestFeedActivity.this, resMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
