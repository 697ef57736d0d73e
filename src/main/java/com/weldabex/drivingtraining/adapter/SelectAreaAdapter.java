/*
 * Lists cities or districts by name, one text row per SortModel, and hands back the chosen model
 * by position.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.sortlistview.SortModel;

import java.util.List;

/**
 * 城市或区域列表
 */
public class SelectAreaAdapter extends BaseAdapter {
	private Context context;
	private List<SortModel> list;

	public SelectAreaAdapter(Context context, List<SortModel> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Same as getItem but typed, so callers such as the city picker get a SortModel without
	 * casting.
	 */
	public SortModel getArea(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no row is recycled. The layout root is cast to TextView, so it must
		// be one.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_school, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}
}
