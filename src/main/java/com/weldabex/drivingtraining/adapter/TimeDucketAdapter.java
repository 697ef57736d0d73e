/*
 * Lists bookable time periods, and each row shows a TimeBucketBean's period text and charge. Rows
 * are inflated once and then reused through a ViewHolder saved as the view tag. The list is held
 * by reference, and its size gives the row count.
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
import com.weldabex.drivingtraining.bean.TimeBucketBean;

import java.util.List;

/**
 * 预约时段适配器
 */
public class TimeDucketAdapter extends BaseAdapter {
    private Context context;
    private List<TimeBucketBean> list;

    public TimeDucketAdapter(Context context, List<TimeBucketBean> list) {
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
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.time_bucket_item, null);
            // The check image is looked up and cached, but getView never changes it afterwards.
            vh.ivCheck = (ImageView) convertView.findViewById(R.id.iv_time_bucket_item_checkbox);
            vh.tvTimeBucket = (TextView) convertView.findViewById(R.id.tv_time_bucket_item);
            vh.tvCharge = (TextView) convertView.findViewById(R.id.tv_time_bucket_item_charge);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Both text views are set on every bind, so a reused row shows only the current bean's
        // period and charge.
        TimeBucketBean bean = list.get(position);
        vh.tvTimeBucket.setText(bean.getTimeBucket());
        vh.tvCharge.setText(bean.getTrivingCharge());
        return convertView;
    }

    class ViewHolder {
        private ImageView ivCheck;
        private TextView tvTimeBucket;
        private TextView tvCharge;
    }
}
