/*
 * Shows booked driving sessions, one row per MySubscribeBean, with the school name, the coach name
 * and the date plus begin-end time. Data arrives only through setData, which replaces the
 * adapter's own list and asks the list view to redraw. Until setData is called the list is empty
 * and no rows appear.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.MySubscribeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约适配器
 *
 */
public class MyOrderAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and never reassigned, so getCount needs no null check.
     */
    private List<MySubscribeBean> list = new ArrayList<MySubscribeBean>();
    private Context context;

    public MyOrderAdapter(Context context) {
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

    /**
     * Clears the list and then copies in the given items, so later changes to the caller's list
     * are not shown until setData runs again. notifyDataSetChanged makes the list view bind the
     * rows again.
     */
    public void setData(List<MySubscribeBean> lists) {
        list.clear();
        list.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_order, null);
            vh.tvSchoolName = (TextView) convertView.findViewById(R.id.tv_item_train_school_name);
            vh.tvTrainerName = (TextView) convertView.findViewById(R.id.tv_item_trainer_name);
            vh.tvTimeBucket = (TextView) convertView.findViewById(R.id.tv_item_triving_time_bucket);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MySubscribeBean bean = list.get(position);
        vh.tvSchoolName.setText("驾校名称：" + bean.getSchoolName());
        vh.tvTrainerName.setText("教练姓名：" + bean.getCoachName());
        // Date, then a space, then the range, so a start of "08:00" and an end of "09:00" show as
        // the date followed by "08:00-09:00".
        vh.tvTimeBucket.setText("培训时间：" + bean.getData() + " " + bean.getBegin() + "-" + bean.getEnd());
        return convertView;
    }

    class ViewHolder {
        private TextView tvSchoolName;
        private TextView tvTrainerName;
        private TextView tvTimeBucket;
    }
}
