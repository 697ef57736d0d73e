/*
 * Shows the city picker. It parses the city list from a JSON string resource and sorts it by
 * pinyin. On a tap it returns the chosen SortModel under the "city" extra with result code
 * CITY_CODE, then closes.
 */
package com.weldabex.drivingtraining.sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.SelectAreaAdapter;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.library.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市：按拼音排序的城市列表，选中的城市以"city"返回
 */
public class SortCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Sent as the result code, not as a request code, so callers must compare resultCode against
	 * it.
	 */
	public static final int CITY_CODE = 100;

	private SelectAreaAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort_city);
		((TextView) findViewById(R.id.tv_title_name)).setText("选择城市");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If parsing throws, this empty list stays and the screen shows no cities. If only the
		// sort throws, the parsed list is shown unsorted.
		List<SortModel> cities = new ArrayList<SortModel>();
		try {
			cities = JsonUtils.getList(getResources().getString(R.string.cityList), SortModel.class);
			Collections.sort(cities, new PinyinComparator());
		} catch (Exception e) {
			LogUtil.e("SortCityActivity", String.valueOf(e));
		}
		adapter = new SelectAreaAdapter(this, cities);
		ListView lvCity = (ListView) findViewById(R.id.lv_sort_city);
		lvCity.setAdapter(adapter);
		lvCity.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// SortModel is Serializable, which lets the whole object travel in the Intent.
		data.putExtra("city", adapter.getArea(position));
		setResult(CITY_CODE, data);
		finish();
	}
}
