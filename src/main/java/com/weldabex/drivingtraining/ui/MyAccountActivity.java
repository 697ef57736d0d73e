/*
 * Shows the student's account. The layout is inflated with a loading dialog up, then the stored
 * user id is sent in a GET request for account data. A 200 reply whose data has isCheckOk true
 * reveals the account panel with the remaining class counts. Otherwise the panel is hidden, or the
 * server message is toasted.
 */
package com.weldabex.drivingtraining.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity {

	private TextView titleTv;
	private ImageView backIv;
	private LinearLayout mAccount, mCard;
	private TextView mTwo, mThree,mCardNum;
	private int km2, km3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		initView();
		// The request is made only when the id string is non-empty.
		String id= String.valueOf(Utils.getUserId(this, "USER_INFO"));
		if (id!=null&&!id.equals("")) {
			getRequest(id);
		}
		
	}
	
	private void getRequest(String id) {
		String url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/student/account?id="+id;	
		HttpUtils util =  new HttpUtils();
		util.configCurrentHttpCacheExpiry(0);
		util.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				LoadingFragment.dismiss(getSupportFragmentManager());
				if (!NetUtil.isConn(MyAccountActivity.this)) {
					ToastUtil.showToast(MyAccountActivity.this, "当前无网络连接");
				}else {
					ToastUtil.showToast(MyAccountActivity.this, "服务器繁忙");
				}
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LoadingFragment.dismiss(getSupportFragmentManager());
				String result = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// code is read as an int here, whereas ModifyPhoneNumActivity compares its
					// code as the string "200".
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					if (code==200) {
						JSONObject data = jsonObject.optJSONObject("data");
						// isCheckOk defaults to false, so a missing flag hides the panel. The
						// counts come from optString, so restClassHour2 of 12 shows "12次", and a
						// missing count shows "次" alone.
						if (data.optBoolean("isCheckOk", false)) {
							mAccount.setVisibility(View.VISIBLE);
							mTwo.setText(data.optString("restClassHour2")+"次");
							mThree.setText(data.optString("restClassHour3")+"次");
						}else {
							mAccount.setVisibility(View.GONE);

						}
								
					}else {
						Toast.makeText(MyAccountActivity.this, msg, Toast.LENGTH_SHORT).show();	

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
					
			}
		});
	}

	private void initView() {
		// The dialog is raised before the views are looked up and stays up for the whole request;
		// both callbacks in getRequest dismiss it.
		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
		titleTv = (TextView) findViewById(R.id.tv_title_name);
		titleTv.setText("我的账户");
		backIv = (ImageView) findViewById(R.id.iv_back);
		backIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAccount =(LinearLayout) findViewById(R.id.account);
		mCard =(LinearLayout) findViewById(R.id.card);
		mTwo =(TextView) findViewById(R.id.two);
		mThree =(TextView) findViewById(R.id.three);
		mCardNum = (TextView) findViewById(R.id.card_num);
		
	}

}
