/*
 * Loads the driving licence levels from the server on create and returns the tapped one to the
 * caller. The GET response is parsed as a JSON array of objects with id, name and desc. Each
 * becomes a CarTypeBean in the list field created by initView, and that list backs a new
 * SelectCarTypeAdapter. Tapping a row finishes with result code 300, putting the adapter's value
 * for that position in the carType extra. The loading dialog is shown before the request and
 * dismissed by either callback.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.SelectCarTypeAdapter;
import com.weldabex.drivingtraining.bean.CarTypeBean;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCarTypeActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tvTitleName;
	private ImageView ivBack;
	private ListView lvSelectCarType;
	private SelectCarTypeAdapter adapter;
	/**
	 * This is sent as the resultCode of setResult, so the caller sees 300 rather than RESULT_OK.
	 */
	private static final int CARTYPE_CODE = 300;
	private List<CarTypeBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_type);
		initView();
		requestData("http://203.0.113.19/DrivingTrainingReservation/api/v1/school/drivingLicenceLevels");

	}

	private void initView() {
		// initView runs before requestData, so list already exists when onSuccess adds to it.
		list = new ArrayList<CarTypeBean>();
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("报考车型");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		lvSelectCarType = (ListView) findViewById(R.id.lv_select_car_type);
		lvSelectCarType.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// adapter is set only after a successful parse, so no rows can be tapped before then.
		String carType = adapter.getCarType(position);
		Intent intent = new Intent();
		intent.putExtra("carType", carType);
		setResult(CARTYPE_CODE, intent);
		finish();

	}

	public void requestData(String url) {

		LoadingFragment.showLodingDialog(getSupportFragmentManager(),
				getResources());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showToast(SelectCarTypeActivity.this, "网络错误");
				LoadingFragment
						.dismiss(getSupportFragmentManager());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				JSONArray array;
				try {
					array = new JSONArray(result);
					String id;
					String name;
					String desc;
					for (int i = 0; i < array.length(); i++) {
						// Each element needs id, name and desc. A missing key throws
						// JSONException, which skips the adapter, although beans added before the
						// failure stay in list.
						JSONObject obj = (JSONObject) array.get(i);
						id = obj.getString("id");
						name = obj.getString("name");
						desc = obj.getString("desc");

						CarTypeBean carType = new CarTypeBean(id, name, desc);
						if (list != null) {
							list.add(carType);
						}
					}
					adapter = new SelectCarTypeAdapter(
							SelectCarTypeActivity.this, list);
					lvSelectCarType.setAdapter(adapter);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This sits after the try/catch, so the dialog is dismissed even when parsing
				// fails.
				LoadingFragment
						.dismiss(getSupportFragmentManager());

			}
		});
	}

}
