/*
 * Changes the logged-in user's password. A click on confirm checks the old, new and repeated
 * fields in order and stops at the first failure with a toast. When all checks pass, it sends a
 * GET changePwd request with the stored mobile number and the URL-encoded old and new passwords.
 * When resCode "0" comes back, the new password is saved under "password" in the "USER_INFO"
 * preferences and the page closes. In every case the server's resMsg is toasted.
 */
package com.weldabex.drivingtraining.ui;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 * 
 */
public class PasswordModifyActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivBack; // 返回键
	private TextView tvTitleName; // 标题
	private EditText et_new_passwor; // 新密码
	private EditText et_repeat_passwor; // 重复输入新密码
	private EditText et_old_passwor; // 原密码
	private Button btn_confirm; // 确定修改
	private SharedPreferences mSharedPreferences;
	/**
	 * Mobile number read from "USER_INFO", or empty if it is missing. It is sent as the tel
	 * parameter without encoding.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_modify);
		initView();
	}

	private void initView() {
		mSharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		phone = mSharedPreferences.getString("mobile", "");

		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("修改密码");
		et_old_passwor = (EditText) findViewById(R.id.et_old_passwor);
		et_new_passwor = (EditText) findViewById(R.id.et_new_passwor);
		et_repeat_passwor = (EditText) findViewById(R.id.et_repeat_passwor);

		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_confirm:
			// Each check returns at its first failure, so only one toast is shown per click.
			if (TextUtils.isEmpty(et_old_passwor.getText().toString().trim())) {
				ToastUtil.showToast(this, "请输入原密码");
				return;
			}
			if (TextUtils.isEmpty(et_new_passwor.getText().toString().trim())) {
				ToastUtil.showToast(this, "请输入新密码");
				return;
			}
			// Length is measured before trimming, so "12345 " counts as 6 and passes, while the
			// trimmed value sent has 5 characters.
			if (et_new_passwor.getText().toString().length() < 6) {
				ToastUtil.showToast(this, "密码不能少于6位");
				return;
			}
			if (TextUtils.isEmpty(et_repeat_passwor.getText().toString().trim())) {
				ToastUtil.showToast(this, "请再次输入新密码");
				return;
			}
			if (et_repeat_passwor.getText().toString().length() < 6) {
				ToastUtil.showToast(this, "密码不能少于6位");
				return;
			}
			// Both values are compared after trimming. A mismatch clears only the repeat field, so
			// the user can retype it.
			if (!et_new_passwor.getText().toString().trim().equals(et_repeat_passwor.getText().toString().trim())) {
				ToastUtil.showToast(this, "两次输入的新密码不一致，请重新输入");
				et_repeat_passwor.setText("");
				return;
			}
			// The loading dialog is shown here rather than in requestData. Both callbacks dismiss
			// it.
			LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
			String pwd = et_old_passwor.getText().toString().trim();
			String newPwd = et_new_passwor.getText().toString().trim();
			// Uri.encode percent-encodes both passwords, so characters such as & or = cannot split
			// the query.
			String updatePwdUrl = "http://203.0.113.10/DrivingTrainingReservation/api/v1/studentLogin/changePwd?tel="
					+ phone + "&pwd=" + Uri.encode(pwd) + "&newPwd=" + Uri.encode(newPwd);
			requestData(updatePwdUrl);

			// passwords are left out of the log
			LogUtil.e("kk", "updatePwdUrl = http://203.0.113.10/DrivingTrainingReservation/api/v1/studentLogin/changePwd?tel="
					+ phone);

			break;
		default:
			break;
		}

	}

	/**
	 * 检测字符串是否全数字组成
	 * 
	 * @param str
	 * @return
	 */
	private boolean isNumeric(String str) {
		// Walks from the last character toward the first. It returns true once the index drops
		// below 0 and false at the first non-digit. An empty string gives true, and "12a" gives
		// false at index 2.
		int i = str.length();
		do {
			if (--i < 0)
				return true;
		} while (Character.isDigit(str.charAt(i)));
		return false;
	}

	/**
	 * xutil联网请求数据
	 * 
	 * @param url
	 */
	public void requestData(String url) {
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 keeps the GET from being answered from the cache.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingFragment.dismiss(getSupportFragmentManager());
				Toast.makeText(PasswordModifyActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				try {
					JSONObject object = new JSONObject(str);
					// This endpoint answers with the string keys "resCode" and "resMsg". Success
					// is the string "0".
					String code = object.getString("resCode");
					String msg = object.getString("resMsg");
					LoadingFragment.dismiss(getSupportFragmentManager());
					ToastUtil.showToast(PasswordModifyActivity.this, msg);
					if (code.equals("0")) {
						// commit() writes the new password before finish() closes the page.
						mSharedPreferences.edit().putString("password", et_new_passwor.getText().toString().trim()).commit();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

}
