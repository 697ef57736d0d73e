/*
 * Shows a fixed array of strings, such as phone numbers or time ranges, as one-line text rows in a
 * dialog list.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;

/**
 * 对话框中的电话号码或时间段
 */
public class DialogCallPhoneAdapter extends BaseAdapter {
	private Context context;
	private String[] items;

	public DialogCallPhoneAdapter(Context context, String[] items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply positions in the array.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given. The layout's root must be a TextView,
		// because the cast below assumes it.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_call_phone, parent, false);
		}
		((TextView) convertView).setText(items[position]);
		return convertView;
	}
}
