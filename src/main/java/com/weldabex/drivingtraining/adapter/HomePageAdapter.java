/*
 * Fills the home grid. Each HomePageBean gives an icon resource and a label, which are bound to a
 * recycled cell through a ViewHolder kept in the view's tag.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.HomePageBean;

import java.util.List;

/**
 * 首页九宫格：图标和名称
 */
public class HomePageAdapter extends BaseAdapter {
	private Context context;
	private List<HomePageBean> list;

	public HomePageAdapter(Context context, List<HomePageBean> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new cell looks up its two child views once and stores them in the tag. Recycled cells
		// reuse them, so the tag must stay a ViewHolder.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_page, null);
			vh.ivIcon = (ImageView) convertView.findViewById(R.id.iv_home_item);
			vh.tvName = (TextView) convertView.findViewById(R.id.tv_home_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The value is passed to setImageResource, so it must be a drawable resource id, not an
		// image address.
		vh.ivIcon.setImageResource(list.get(position).getImgView());
		vh.tvName.setText(list.get(position).getTvSubscribe());
		return convertView;
	}

	class ViewHolder {
		private ImageView ivIcon;
		private TextView tvName;
	}
}
