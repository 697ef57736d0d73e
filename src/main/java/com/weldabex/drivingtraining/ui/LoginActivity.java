/*
 * Handles student sign-in: it validates the phone and password fields, posts them to the login
 * endpoint and, on a "0" result code, replaces the session data in the private "USER_INFO"
 * preferences. initView runs once from onCreate, reads the isBack extra and prefills the last
 * saved phone number. The login button leads through onClick to requestData, whose success
 * callback writes the session and then calls getMySubscribeStatus. That second request reads
 * userId back from the same preferences and stores the account flags. A successful login then
 * either restarts at MainActivity or simply closes, depending on isBack.
 */
package com.weldabex.drivingtraining.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.BaseApplication;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 手机号
	 */
	private EditText et_username;
	/**
	 * 密码
	 */
	private EditText userpassword;
	/**
	 * 登录按钮
	 */
	private Button btn_login;
	Boolean isCheck = false;
	/**
	 * 注册按钮
	 */
	private Button btn_reg;
	/**
	 * 返回按钮
	 */
	private ImageView iv_back;
	/**
	 * 最顶部的标题，统一的UI
	 */
	private TextView tvTitleName;
	/**
	 * 是否是从个人中心界面到登录界面，如果是，登录的返回点是个人中心，如果不是，为主界面
	 */
	private boolean isBack;
	
	private String url = "";
	/**
	 * 快速注册
	 */
	private TextView tvRegister;
	/**
	 * Trimmed phone and password from the last login attempt; they are set in onClick just before
	 * requestData, and the success handler stores pwd.
	 */
	private String tel = "";
	private String pwd = "";
	
	/**
	 * 忘记密码
	 */
	private TextView tv_find_password;
	
	/**
	 * Opened on "USER_INFO", the same file MainActivity reads isLogin and userId from.
	 */
	private SharedPreferences mSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		// A true value makes a successful login just close this screen instead of restarting at
		// MainActivity.
		isBack = getIntent().getBooleanExtra("isBack", false);
		mSharedPreferences = getSharedPreferences("USER_INFO",MODE_PRIVATE);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("登录");
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);
		tv_find_password.setOnClickListener(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		et_username = (EditText) findViewById(R.id.et_username);
		userpassword = (EditText) findViewById(R.id.userpassword);
		// Prefills the phone saved by the previous successful login; an empty value leaves the
		// field blank.
		String phone = mSharedPreferences.getString("mobile", "");
		if(!TextUtils.isEmpty(phone)){
			et_username.setText(phone);
			// Puts the cursor after the prefilled number so the user can keep typing.
			et_username.setSelection(phone.length());
		}
		
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_reg = (Button) findViewById(R.id.btn_reg);
		btn_login.setOnClickListener(this);
		btn_reg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			iv_back.setImageResource(R.drawable.btn_back);
			finish();
			break;
		case R.id.tv_find_password:
			Intent intent2 = new Intent(this,FindPasswordActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_login:
			// Both checks test the raw text and trimming happens afterwards, so a field of only
			// spaces passes here and is sent as an empty string.
			if (TextUtils.isEmpty(et_username.getText().toString())) {
				ToastUtil.showToast(this,"请输入用户名");
				break;
			}
			if (TextUtils.isEmpty(userpassword.getText().toString())) {
				ToastUtil.showToast(this,"请输入密码");
				break;
			}
			tel = et_username.getText().toString().trim();
			pwd = userpassword.getText().toString().trim();
			requestData(tel,pwd);
			break;
		case R.id.btn_reg:
			Intent intent1 = new Intent(this, RegisterActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
	
	private void entry() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void requestData(String tel,String pwd){
		// The loading dialog shown here is dismissed in both callbacks below.
		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
		HttpUtils http = new HttpUtils();
		//禁用缓存
		http.configCurrentHttpCacheExpiry(0); 
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel",tel);
		params.addBodyParameter("pwd",pwd);
		http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/DrivingTrainingReservation/api/v1/studentLogin", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingFragment.dismiss(getSupportFragmentManager());
						ToastUtil.showToast(LoginActivity.this, "网络错误");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject obj = new JSONObject(responseInfo.result);
							// getString throws when resCode or resMsg is absent; the catch only
							// logs it, and the dismiss after the try still runs.
							String resCode = obj.getString("resCode");
							String resMsg = obj.getString("resMsg");
							// Only the string "0" counts as success; any other code skips the
							// session write and goes straight to the message toast.
							if (resCode.equals("0")) {
								JSONObject object = obj.getJSONObject("repBody");
								int userId = object.optInt("id");
								SharedPreferences.Editor editor = mSharedPreferences.edit();
								// Wipes every key in the file, including sign and needCheck from
								// any earlier account, and commits the wipe before the new session
								// values are written.
								editor.clear();
								editor.commit();
								editor.putBoolean("isLogin", true);
								editor.putString("userId", String.valueOf(userId));
								// The untrimmed field text is saved as mobile, and initView
								// prefills it on the next visit.
								editor.putString("mobile", et_username.getText().toString());
								editor.putString("password", pwd);
								editor.putString("avatar", object.optString("avatar"));
								editor.putString("idCard", object.optString("idCard"));
								editor.commit();
								// Must follow the commit above, because it reads isLogin and
								// userId back from the preferences.
								getMySubscribeStatus();
								if(!isBack){
									Intent intent = new Intent(LoginActivity.this,MainActivity.class);
									// Finishes every activity in the shared list before starting
									// MainActivity, so the main screen is rebuilt with the new
									// login state.
									for(Activity activity : BaseApplication.activitys){
										if(activity != null)
											activity.finish();
									}
									startActivity(intent);
								}else{
									finish();
								}
							}
							// Runs for success and failure codes alike and shows whatever message
							// the server returned.
							ToastUtil.showToast(LoginActivity.this, resMsg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Placed after the try/catch so the dialog closes even when parsing fails.
						LoadingFragment.dismiss(getSupportFragmentManager());
					}
				});
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every finish path, including success, the back arrow and the back key, uses the close
		// animation.
		overridePendingTransition(0, R.anim.activity_close);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is handled here so it gets the same exit animation; returning false
			// skips the superclass handling.
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void getMySubscribeStatus() {
		// Skips the request unless the login flag is set, so it only runs after a successful login
		// has committed.
		boolean loginStatus = mSharedPreferences.getBoolean("isLogin", false);
		if (loginStatus) {
			String id = mSharedPreferences.getString("userId", "");
			HttpUtils httpUtils = new HttpUtils();
			String url = "http://203.0.113.10/DrivingTrainingReservation/"
					+ "api/v1/student/checkAccount?id=" + id;
			httpUtils.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtil.showToast(LoginActivity.this, "网络错误");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject object = new JSONObject(
										responseInfo.result);
								int code = object.getInt("code");
								String msg = object.getString("msg");
								if (code == 200) {
									JSONObject json = object
											.getJSONObject("data");
									// A missing sign defaults to false and a missing needCheck to
									// true; a non-200 code leaves both keys unset after the
									// earlier clear.
									boolean sign = json.optBoolean("sign",
											false);
									boolean needCheck = json.optBoolean(
											"needCheck", true);
									SharedPreferences.Editor edit = mSharedPreferences.edit();
									edit.putBoolean("sign", sign);
									edit.putBoolean("needCheck", needCheck);
									edit.commit();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
}
