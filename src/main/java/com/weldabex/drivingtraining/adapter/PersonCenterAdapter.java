/*
 * Shows rows for the personal-center menu, where each PersonCenterBean supplies a left label, a
 * right text and an icon resource. getView reuses rows through a ViewHolder kept in the view tag.
 * It sets all three views on every bind, so a reused row shows nothing from an earlier item. The
 * list is held by reference, so the caller's changes appear once the views are bound again.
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
import com.weldabex.drivingtraining.bean.PersonCenterBean;

import java.util.List;

/**
 * 个人中心子项适配器
 */
public class PersonCenterAdapter extends BaseAdapter {
    /**
     * Shared with the caller, and its size gives the row count.
     */
    private List<PersonCenterBean> list;
    private Context context;

    public PersonCenterAdapter(List<PersonCenterBean> list, Context context) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_person_center, null);
            vh.tvLeft = (TextView) convertView.findViewById(R.id.tv_item_left);
            vh.tvRight = (TextView) convertView.findViewById(R.id.tv_item_right);
            vh.imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        PersonCenterBean bean = list.get(position);
        vh.tvLeft.setText(bean.getItemName());
        vh.tvRight.setText(bean.getItemRightTxt());
        // The bean must give a valid drawable resource id, which is loaded again on each bind.
        vh.imgIcon.setImageResource(bean.getIconResId());
        return convertView;
    }

    class ViewHolder {
        private TextView tvLeft;
        private TextView tvRight;
        private ImageView imgIcon;
    }
}
