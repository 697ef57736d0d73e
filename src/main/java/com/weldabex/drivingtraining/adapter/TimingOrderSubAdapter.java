/*
 * Shows the sub-orders of a timed training order, one row per TimingOrderSubBean. Each row holds
 * the order number, school, course, price, subject, training place, coach and the date with
 * begin-end time, each behind a fixed label. Rows are inflated once and then reused through a
 * ViewHolder in the view tag. getTimeBucket builds the same begin-end text without the date, for
 * callers that need only the range.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.TimingOrderSubBean;

import java.util.ArrayList;
import java.util.List;

public class TimingOrderSubAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The empty list set here is replaced in the constructor by the caller's list, which is then
     * shared rather than copied.
     */
    private List<TimingOrderSubBean> beans = new ArrayList<TimingOrderSubBean>();

    public TimingOrderSubAdapter(Context context, List<TimingOrderSubBean> beans) {
        this.beans = beans;
        // The inflater is taken once from the context and reused for each new row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_timing_order_detail, null);
            holder = new ViewHolder();
            holder.tvCourseName = (TextView) convertView.findViewById(R.id.timing_od_coursename_item);
            holder.tvOrderSubId = (TextView) convertView.findViewById(R.id.timing_od_ordersubid_item);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.timing_od_price_item);
            holder.tvSchoolName = (TextView) convertView.findViewById(R.id.timing_od_schoolname_item);
            holder.tvSubjectType = (TextView) convertView.findViewById(R.id.timing_od_subjectType_item);
            holder.tvTrainAddress = (TextView) convertView.findViewById(R.id.timing_od_trainaddress_item);
            holder.tvTrainerName = (TextView) convertView.findViewById(R.id.timing_od_trainername_item);
            holder.tvTrainTime = (TextView) convertView.findViewById(R.id.timing_od_traintime_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field is read again from the list by position; all eight text views are set on
        // every bind, so a reused row keeps nothing from an earlier order.
        holder.tvOrderSubId.setText("订单号码 : " + beans.get(position).getOrderSubId());
        holder.tvSchoolName.setText("驾校名称 : " + beans.get(position).getSchoolName());
        holder.tvCourseName.setText("课程名称 : " + beans.get(position).getCourseName());
        holder.tvPrice.setText("培训费用 : " + beans.get(position).getPrice());
        // The subject word appears both in the label and before the value, so a subject type of 2
        // shows the label followed by the subject word and 2.
        holder.tvSubjectType.setText("科目 : " + "科目" + beans.get(position).getSubjectType());
        holder.tvTrainAddress.setText("训练场地 : " + beans.get(position).getTrainAddress());
        holder.tvTrainerName.setText("教练名字 : " + beans.get(position).getTrainerName());
        // Date, then a space, then begin and end joined by a hyphen.
        holder.tvTrainTime.setText("培训时段 : " + beans.get(position).getCourseTimeDate() + " "
            + beans.get(position).getCourseBegin() + "-" + beans.get(position).getCouseEnd());

        return convertView;
    }

    class ViewHolder {
        TextView tvOrderSubId;// 订单号码
        TextView tvSchoolName;// 驾校名称
        TextView tvCourseName;// 课程名称
        TextView tvTrainTime;// 培训时段
        TextView tvPrice;// 价格
        TextView tvSubjectType;// 科目
        TextView tvTrainAddress;// 训练场地
        TextView tvTrainerName;// 教练名称
    }

    /**
     * Joins begin and end with a hyphen, so "08:00" and "09:00" give "08:00-09:00"; unlike the row
     * text, it leaves out the date.
     */
    public String getTimeBucket(int position) {
        return beans.get(position).getCourseBegin() + "-" + beans.get(position).getCouseEnd();
    }
}
