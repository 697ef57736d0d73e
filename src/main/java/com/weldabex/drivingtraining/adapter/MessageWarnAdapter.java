/*
 * Shows message reminders as rows of content text plus a type label chosen from the message's
 * numeric type, reusing row views through a tagged holder. It also offers a helper that formats an
 * epoch-millisecond time as text in GMT+8.
 */
package com.weldabex.drivingtraining.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.MessageWarnBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * Description：消息提醒adapter
 * 
 */
@SuppressLint("ResourceAsColor")
public class MessageWarnAdapter extends BaseAdapter {
	private List<MessageWarnBean> list;
	private Context context;
	/**
	 * Holds the holder of the row most recently bound; each getView call reassigns it before use.
	 */
	ViewHolder vh;

	public MessageWarnAdapter(List<MessageWarnBean> list, Context context) {
		this.list = list;
		this.context = context;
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
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			vh = new ViewHolder();
			cv = LayoutInflater.from(context).inflate(
					R.layout.item_mseeage_warn, null);
			vh.tvMsgWarnContent = (TextView) cv
					.findViewById(R.id.tv_item_msg_warn_content);
			vh.tvMsgWarnType = (TextView) cv
					.findViewById(R.id.tv_item_msg_warn_type);
			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		MessageWarnBean bean = list.get(position);
		vh.tvMsgWarnContent.setText(bean.getContent());
		// Made visible on every bind so the label always shows, whatever the recycled view held
		// before.
		vh.tvMsgWarnType.setVisibility(View.VISIBLE);
		// Types 1 to 11 each map to a fixed label; any other value, including 0 or a negative
		// number, falls through to the generic reminder label.
		switch (bean.getType()) {
		case 1:
			vh.tvMsgWarnType.setText("取消订单");
			break;
		case 2:
			vh.tvMsgWarnType.setText("订单支付成功");
			break;
		case 3:
			vh.tvMsgWarnType.setText("申请退款");
			break;
		case 4:
			vh.tvMsgWarnType.setText("订单完成 ");
			break;
		case 5:
			vh.tvMsgWarnType.setText("退款提醒");
			break;
		case 6:
			vh.tvMsgWarnType.setText("已报名待审核");
			break;
		case 7:
			vh.tvMsgWarnType.setText("报名审核提醒");
			break;
		case 8:
			vh.tvMsgWarnType.setText("支付提醒");
			break;
		case 9:
			vh.tvMsgWarnType.setText("课程提醒 ");
			break;
		case 10:
			vh.tvMsgWarnType.setText("退约提醒");
			break;
		case 11:
			vh.tvMsgWarnType.setText("培训结束提醒");
			break;
		default:
			vh.tvMsgWarnType.setText("消息提醒");
			break;
		}

		return cv;
	}

	/**
	 * The timestamp is in milliseconds since the epoch and is shown in GMT+8 whatever the device's
	 * time zone; for example 0 gives "1970-01-01 08:00:00". A new formatter is built on each call,
	 * so calls never share formatter state.
	 */
	public String getStandardTime(long timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault());

		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		// 时间戳转date
		Date date = new Date(timestamp);

		return sdf.format(date);
	}

	class ViewHolder {
		private TextView tvMsgWarnContent;
		private TextView tvMsgWarnType;
	}
}
