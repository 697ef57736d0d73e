/*
 * Fills a list of driving-school sign-ups, where each row shows the school name, class, starting
 * price, first phone number, training place and a thumbnail. getView inflates a row or reuses one
 * through its ViewHolder, binds one MyApplyBean and sizes the name with setTextToView. The call
 * button passes its row's bean to the ClickCallBack given to onclickTell. That callback has to be
 * set before a button is pressed on a row whose phone is not blank. A blank phone shows a toast
 * instead and the callback is not called.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.MyApplyBean;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.library.util.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的报名适配器
 *
 */
public class MyApplyAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and may be null, which getCount and getItem treat as an empty
     * list.
     */
    private List<MyApplyBean> list;
    private Context context;
    /**
     * Built once in the constructor, with the default school header drawable passed for both image
     * arguments.
     */
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * Called by the call button; it stays null until onclickTell is called.
     */
    private ClickCallBack click;

    @SuppressWarnings("unused")
    class ViewHolder {
        private TextView name;
        private TextView name2;
        private TextView price;
        private TextView tell;
        private TextView mClass;
        private TextView address;
        private TextView trivingAddress;
        private ImageView iv;
        private Button btnTell;
    }

    public MyApplyAdapter(List<MyApplyBean> list, Context context) {
        this.list = list;
        this.context = context;
        mDisplayImageOptions = ImageLoaderManager.getImageOptions(R.drawable.default_school_header, R.drawable.default_school_header);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means no row is free for reuse, so a new one is inflated and its
        // holder stored as the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_apply_list_item, null);
            vh.name = (TextView) convertView
                    .findViewById(R.id.tv_my_apply_item_school_name);
            vh.name2 = (TextView) convertView
                    .findViewById(R.id.tv_my_apply_item_school_name2);
            vh.price = (TextView) convertView
                    .findViewById(R.id.tv_my_apply_item_apply_money);
            vh.tell = (TextView) convertView
                    .findViewById(R.id.tv_my_apply_item_apply_phone);
            vh.iv = (ImageView) convertView
                    .findViewById(R.id.iv_my_apply_school_image);
            vh.mClass = (TextView) convertView
                    .findViewById(R.id.tv_my_apply_item_training_class);
            vh.trivingAddress = (TextView) convertView
                    .findViewById(R.id.tv_my_apply_item_training_place);
            vh.btnTell = (Button) convertView.findViewById(R.id.btn_my_apply_item_call);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final MyApplyBean bean = list.get(position);
        setTextToView(vh.name, bean.getTrainingSchoolName());
        vh.mClass.setText(bean.getTrainingClass());
        vh.price.setText(bean.getTrainingStartPrice() + " 元起");
        // Only the first comma-separated number is shown, so "111,222" gives "111". The else
        // branch covers text made only of commas, such as ",", for which split drops the trailing
        // empty parts and returns no elements.
        String[] phones = bean.getTrainingApplyPhone().split(",");
        if (phones.length >= 1) {
            vh.tell.setText(phones[0]);
        } else {
            vh.tell.setText(bean.getTrainingApplyPhone());
        }
        vh.trivingAddress.setText(bean.getTrainingApplyPlace());
        // The listener is replaced on each bind, so a reused button reports the bean of the row
        // now shown, not the row it was built for.
        vh.btnTell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone made only of spaces counts as missing, so the toast is shown and the
                // callback is not reached.
                if (bean.getTrainingApplyPhone().trim().equals("")) {
                    ToastUtil.showToast(context, "该驾校暂无电话");
                    return;
                }
                click.onclick(list.get(position), vh.btnTell);
            }
        });
        // Only the first URL is shown. A null or empty URL list, or a null first entry, falls back
        // to the default header, which also replaces any image left in a reused row.
        if (bean.getImgUrl() != null && !bean.getImgUrl().isEmpty()) {
            if (bean.getImgUrl().get(0) == null) {
                vh.iv.setImageResource(R.drawable.default_school_header);
            } else {
                ImageLoader.getInstance().displayImage(bean.getImgUrl().get(0), vh.iv, mDisplayImageOptions);
            }
        } else {
            vh.iv.setImageResource(R.drawable.default_school_header);
        }
        return convertView;
    }

    /**
     * Stores the callback used by every call button; a later call replaces the earlier one.
     */
    public void onclickTell(ClickCallBack click) {
        this.click = click;
    }

    public interface ClickCallBack {
        void onclick(MyApplyBean bean, Button tell);
    }

    /**
     * Text size depends on name length: up to 5 characters gets size 14 centred with top padding,
     * 6 to 10 gets size 10 centred, longer names get size 10 with the default gravity. Each branch
     * sets size, gravity and padding, so a recycled view keeps nothing from an earlier name.
     */
    private void setTextToView(TextView tv, String name) {
        // For example, a 7-character name takes the second branch: size 10, centred, no padding.
        if (name.length() <= 5) {
            tv.setTextSize(14);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(0, 10, 0, 0);
            tv.setText(name);
        } else if (name.length() > 5 && name.length() <= 10) {
            tv.setTextSize(10);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(0, 0, 0, 0);
            tv.setText(name);
        } else if (name.length() > 10) {
            tv.setTextSize(10);
            tv.setGravity(Gravity.TOP | Gravity.START);
            tv.setPadding(0, 0, 0, 0);
            tv.setText(name);
        }
    }
}
