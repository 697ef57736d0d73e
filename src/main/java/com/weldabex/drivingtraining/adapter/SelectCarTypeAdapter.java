/*
 * Lists vehicle types to choose from, showing each CarTypeBean's description in one text view and
 * its name in the other. Rows are reused through a ViewHolder kept in the view tag. getCarType
 * lets a caller read the name of the type at a given position.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.CarTypeBean;

import java.util.List;

public class SelectCarTypeAdapter extends BaseAdapter {
    /**
     * Package-private, and the list is held by reference rather than copied, so the caller's
     * changes show once the rows are bound again.
     */
    Context context;
    List<CarTypeBean> list;

    public SelectCarTypeAdapter(Context context, List<CarTypeBean> list) {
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

        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_car_type, null);
            vh.tvChinese = (TextView) convertView.findViewById(R.id.tv_select_car_type_item_chinese);
            vh.tvEnglish = (TextView) convertView.findViewById(R.id.tv_select_car_type_item_english);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // 给ListView填值
        getCarType(position);
        // 汉字样式
        vh.tvChinese.setText(list.get(position).getDesc());
        // 英文样式
        vh.tvEnglish.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        private TextView tvChinese;
        private TextView tvEnglish;
    }

    /**
     * Returns the same name string that the second text view shows for that row; the position must
     * lie inside the list.
     */
    public String getCarType(int position) {
        return list.get(position).getName();
    }
}
