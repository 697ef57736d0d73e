/*
 * Lists the districts of one city and returns the tapped one to the caller. onCreate reads the
 * cityId extra; a value of 0, which is also the default when the extra is missing, shows an error
 * toast and sends no request. Otherwise a GET with cid as a query parameter fetches a JSON array
 * of objects with id and name. These are shown after a fixed 全部区域 entry with id 0. Tapping a row
 * finishes with result code 200 and puts the row's name and id in the area and areaId extras.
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
import com.weldabex.drivingtraining.adapter.SelectAreaAdapter;
import com.weldabex.drivingtraining.sortlistview.SortModel;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAreaActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tvTitleName;
	private ImageView ivBack;
	private ListView lvSelectArea;
	private SelectAreaAdapter adapter;
	/**
	 * This is passed as the resultCode of setResult, so the caller receives 200 rather than
	 * RESULT_OK.
	 */
	private static final int AREA_CODE = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);
		initView();
		Intent intent = getIntent();
		int cityId = intent.getIntExtra("cityId", 0);
		if (cityId == 0) {
			ToastUtil.showToast(this, "获取区域列表错误");
		} else {
			requestData(cityId);
		}
	}

	private void initView() {
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("区域列表");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		lvSelectArea = (ListView) findViewById(R.id.lv_select_area);
		lvSelectArea.setOnItemClickListener(this);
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
		// adapter is assigned only after the response parses, so rows exist only from then on.
		// Position 0 is the 全部区域 entry with id 0.
		SortModel area = adapter.getArea(position);
		Intent data = new Intent();
		data.putExtra("area", area.getName());
		data.putExtra("areaId", area.getId());
		setResult(AREA_CODE, data);
		finish();

	}

	public void requestData(int cid) {
		// The dialog is shown before the request. onSuccess dismisses it first thing, and again
		// after setting the adapter.
		LoadingFragment.showLodingDialog(getSupportFragmentManager(),
				getResources());
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("cid", String.valueOf(cid));
		http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.19/DrivingTrainingReservation/api/v1/school/districts", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingFragment
								.dismiss(getSupportFragmentManager());
						ToastUtil.showToast(SelectAreaActivity.this, "网络错误");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LoadingFragment
								.dismiss(getSupportFragmentManager());
						// The synthetic 全部区域 entry always comes first. If the server returns an
						// empty array, the list holds only this entry.
						List<SortModel> list = new ArrayList<SortModel>();
						SortModel allModel = new SortModel();
						allModel.setId(0);
						allModel.setName("全部区域");
						list.add(allModel);
						try {
							JSONArray array = new JSONArray(responseInfo.result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);

								SortModel bean = new SortModel();
								// A missing id or name key throws JSONException, which ends the
								// loop before the adapter is created, so the list stays empty on
								// screen.
								bean.setId(object.getInt("id"));
								bean.setName(object.getString("name"));
								list.add(bean);

							}
							adapter = new SelectAreaAdapter(
									SelectAreaActivity.this, list);
							lvSelectArea.setAdapter(adapter);
							LoadingFragment
									.dismiss(getSupportFragmentManager());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

}
