/*
 * Lists a coach's hourly sessions for booking. Each row shows the begin and end time cut to five
 * characters, the price, and a checkbox that is hidden when the session is overdue or full. The
 * checked state lives in each bean's isCheck flag: a click writes the new state into the bean, and
 * every bind reads it back, so checks survive row reuse while scrolling. After updating the flag,
 * a click passes the bean and checkbox to the TimingCoachTimeSelectListener.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.TimingCoachHourBean;
import com.weldabex.drivingtraining.ui.TimingTimeHourActivity;

import java.util.List;

public class TimingCoachHourAdapter extends BaseAdapter {
    private Context context;
    private List<TimingCoachHourBean> list;
    private TimingCoachTimeSelectListener timeSelectListener = new TimingTimeHourActivity();

    /**
     * Told about each checkbox click, after the bean's flag has been updated.
     */
    public interface TimingCoachTimeSelectListener {
        void onSelect(TimingCoachHourBean bean, CheckBox cb);
    }

    /**
     * Replaces the listener; if null is passed, clicks are no longer reported, but the bean flags
     * are still updated.
     */
    public void setTimingCoachTimeSelectListener(TimingCoachTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public TimingCoachHourAdapter(Context context, List<TimingCoachHourBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_timing_coach_hour, null);
            vh.cbTimeBucket = (CheckBox) convertView.findViewById(R.id.item_timing_coachhour_cb);
            vh.tvBeginTime = (TextView) convertView.findViewById(R.id.item_timing_coachhour_begin_tv);
            vh.tvEndTime = (TextView) convertView.findViewById(R.id.item_timing_coachhour_end_tv);
            vh.tvPrice = (TextView) convertView.findViewById(R.id.item_timing_price_tv);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Visibility and background are set in every branch, so a reused row never keeps the
        // hidden box or the color of an earlier session.
        final TimingCoachHourBean bean = list.get(position);
        // 判断该时段是否已过期
        if (bean.isOverdue()) { // 已过期
            vh.cbTimeBucket.setVisibility(View.GONE);
            convertView.setBackgroundColor(Color.parseColor("#c9caca"));
        } else { // 未过期
            // Full means exact equality, so 4 students out of 4 places hides the box; any other
            // count, including more students than places, leaves it shown.
            if (bean.getStudentCount() == bean.getCoursePeople()) { // 报名满员
                vh.cbTimeBucket.setVisibility(View.GONE);
                convertView.setBackgroundColor(Color.parseColor("#c9caca"));
            } else { // 未满员
                vh.cbTimeBucket.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
            }

        }
        // Keeps the first five characters, so "08:30:00" gives "08:30"; both strings need at least
        // five characters.
        vh.tvBeginTime.setText(bean.getBegin().substring(0, 5));
        vh.tvEndTime.setText(bean.getEnd().substring(0, 5));
        vh.tvPrice.setText(bean.getPrice() + "元");
        // 控制单选按钮
        if (bean.getIsCheck() != null && bean.getIsCheck()) {
            vh.cbTimeBucket.setChecked(true);
        } else {
            vh.cbTimeBucket.setChecked(false);
        }
        // The click listener runs after the box has toggled, so isChecked already holds the new
        // state.
        vh.cbTimeBucket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // 设置选中状态
                bean.setIsCheck(cb.isChecked());
                if (timeSelectListener != null) {
                    timeSelectListener.onSelect(bean, cb);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private CheckBox cbTimeBucket;
        private TextView tvBeginTime;
        private TextView tvEndTime;
        private TextView tvPrice;
    }
}
