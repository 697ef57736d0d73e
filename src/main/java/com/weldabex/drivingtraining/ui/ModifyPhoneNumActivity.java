/*
 * Lets a signed-in student replace the account phone number through a two-step SMS check. Pressing
 * the code button validates the number, starts an 80-second TimeCount that locks that button, and
 * asks the server to text a code. Pressing confirm checks the number again, requires a code, and
 * sends the number, the code and the stored student id. On a "200" reply the new number is saved
 * under "mobile" in the USER_INFO preferences and returned to the caller with result code
 * MODIFY_PHONE_CODE before the screen closes.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.TitleBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号
 */
public class ModifyPhoneNumActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText etPhone;
	private Button btnCode;
	private EditText etCode;
	private Button btnConfirm;
	private TitleBar mTitleBar;
	/**
	 * Created once in onCreate and reused, so every code request restarts the same 80,000 ms
	 * countdown with 1,000 ms ticks.
	 */
	private TimeCount timeCount;
	/**
	 * Passed to setResult as the result code, not as a request code; the caller receives it
	 * together with a "phone" extra.
	 */
	private static final int MODIFY_PHONE_CODE = 100;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phonenum);
		
		initTitleBar();
		
		btnCode = (Button) findViewById(R.id.btn_get_code);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);
		etPhone = (EditText) findViewById(R.id.et_phonenumber);
		etCode = (EditText) findViewById(R.id.et_code);
		btnCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		//设置计时器（发送验证码后）
		timeCount = new TimeCount(80000,1000);
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setEnableFinished(true);
		mTitleBar.setTitleText("修改手机号码");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_get_code:
			// The timer starts before the request is sent, so the button locks at once;
			// requestCode's failure callback undoes this.
			if (checkPhoneNumber()) {
				//开始计时
				timeCount.start();
				String tell = etPhone.getText().toString().trim();
				String url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/studentLogin/sendMsg?tel="+tell;
				requestCode(url);
			}
			break;
			
		case R.id.btn_confirm:
			if (checkIsNull()) {
				String tel = etPhone.getText().toString().trim();
				String code = etCode.getText().toString().trim();
				String studentId = Utils.getUserId(this, "USER_INFO");
				requestData(tel,code,studentId);			
			}

			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 验证手机号有效性
	 * @return
	 */
	public Boolean checkPhoneNumber(){
		Boolean b = false;
		if (TextUtils.isEmpty(etPhone.getText().toString())) {
			ToastUtil.showToast(this,"手机号不能为空");
		}else if (etPhone.getText().toString().length() < 11) {
			ToastUtil.showToast(this, "手机号不能少于11位");
		}else if(!isMobileNO(etPhone.getText().toString())){
			ToastUtil.showToast(this, "该手机号无效");
		}else {
			return true;
		}
		
		return b;
	}

	/**
	 * matches() must cover the whole string, so exactly 11 digits are needed: "13812345678"
	 * matches, but a 12-digit "138123456789" does not.
	 */
	private boolean isMobileNO(String mobiles) {
		String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。

		if (TextUtils.isEmpty(mobiles)){
			return false;
		}
		else{
			return mobiles.matches(telRegex);

		}
	}
	
	/**
	 * 请求发送验证码
	 * @param url
	 */
	public void requestCode(String url) {
		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
		final HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);

		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingFragment.dismiss(getSupportFragmentManager());
						if (!NetUtil.isConn(ModifyPhoneNumActivity.this)) {
							NetUtil.setNetworkMethod(ModifyPhoneNumActivity.this);
						}else {
							ToastUtil.showToast(ModifyPhoneNumActivity.this, "服务器繁忙");
						}
						//变成正常状态
						timeCount.cancel();
						// cancel() does not call onFinish by itself, so it is called directly to
						// re-enable the code button and restore its label for an immediate retry.
						timeCount.onFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtil.e("tah", "result = " + result);

						try {
							JSONObject object = new JSONObject(result);												
								// On success the countdown keeps running and the server's resMsg
								// is shown whatever it says; a reply without that key only logs
								// the JSONException, and finally still clears the loading dialog.
								String resMsg = object.getString("resMsg");
								ToastUtil.showToast(ModifyPhoneNumActivity.this, resMsg);		
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							LoadingFragment.dismiss(getSupportFragmentManager());
						}
					}

				});

	}
	
	/**
	 * Unlike requestCode, this reply is read through a "code" field compared as the string "200",
	 * with the error text in "msg".
	 */
	public void requestData(String tel, String code,String studentId) {		
		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
		final HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
				
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("tel", tel);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("studentId", studentId);
	
		http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.19/DrivingTrainingReservation/api/v1/studentLogin/validateTel",params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingFragment.dismiss(getSupportFragmentManager());
						ToastUtil.showToast(ModifyPhoneNumActivity.this, "网络错误");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {																			
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String code = object.getString("code");
							if (code.equals("200")) {
								ToastUtil.showToast(ModifyPhoneNumActivity.this, "修改成功");
								// Storing the number under "mobile" makes it the value that
								// MoreActivity's logout keeps after clearing USER_INFO.
								getSharedPreferences("USER_INFO", MODE_PRIVATE).edit().putString("mobile", etPhone.getText().toString().trim()).commit();
								//返回新手机号
								Intent intent = new Intent();
								intent.putExtra("phone",etPhone.getText().toString().trim());
								// setResult comes before finish so that the caller receives code
								// 100 and the "phone" extra.
								setResult(MODIFY_PHONE_CODE,intent);
								ModifyPhoneNumActivity.this.finish();
							}else {
								String resMsg = object.getString("msg");
								ToastUtil.showToast(ModifyPhoneNumActivity.this, resMsg);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							LoadingFragment.dismiss(getSupportFragmentManager());
						}
					}

				});
	}
	
	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimer  
	{  
		public TimeCount(long millisInFuture, long countDownInterval)   
		{  
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
		}  
		@Override  
		public void onFinish()   
		{  
			//计时完毕时触发  
			btnCode.setClickable(true);
			btnCode.setText("获取验证码");
		}  
		@Override  
		public void onTick(long millisUntilFinished)
		{  
			//计时过程显示 
			btnCode.setClickable(false);
			// Each tick shows the whole seconds left, using integer division: 45,300 ms gives
			// "重新获取(45s)". The button is made unclickable on every tick and becomes clickable
			// again only in onFinish.
			btnCode.setText("重新获取" + "("+millisUntilFinished / 1000 + "s)"); 
		}  
	} 
	
	/**
	 * Despite the name, this returns true only when every check passes: the same three phone
	 * checks as checkPhoneNumber in the same order, then a non-empty code. The first failure shows
	 * one toast and returns false.
	 */
	private boolean checkIsNull() {
		boolean isNull = false;
		if (TextUtils.isEmpty(etPhone.getText().toString())) {
			ToastUtil.showToast(this, "手机号不能为空");
			return isNull;
		}
		if (etPhone.getText().toString().length() < 11) {
			ToastUtil.showToast(this,"手机号不能少于11位");
			return isNull;
		}
		if(!isMobileNO(etPhone.getText().toString())){
			ToastUtil.showToast(this, "该手机号无效");
			return isNull;
		}
		
		if (TextUtils.isEmpty(etCode.getText().toString())) {
			ToastUtil.showToast(this, "验证码不能为空");
			return isNull;
		}

		return true;
	}

}
