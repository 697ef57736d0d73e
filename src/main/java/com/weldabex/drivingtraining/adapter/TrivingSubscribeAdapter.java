/*
 * Binds TimingTrainCarBean coach entries to rows showing the coach's name, driving age, phone
 * number, popularity, training subject and a head image loaded through ImageLoader. It follows the
 * same holder-based binding as the timing adapter but has no school, cost or checkbox. Row views
 * are inflated once and then reused through a ViewHolder kept in the row's tag.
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
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.widget.CircleImageView;
import com.weldabex.library.util.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 系统教练的适配器
 *
 */
public class TrivingSubscribeAdapter extends BaseAdapter {
	private List<TimingTrainCarBean> list;
	private Context context;
	private ClickCallBack callBack;
	/**
	 * Created once in the constructor with fail_head_icon as both arguments, and reused for every
	 * row's image request.
	 */
	private DisplayImageOptions mDisplayImageOptions;

	public TrivingSubscribeAdapter(List<TimingTrainCarBean> list,
			Context context) {
		this.list = list;
		this.context = context;
		mDisplayImageOptions = ImageLoaderManager.getImageOptions(
				R.drawable.fail_head_icon, R.drawable.fail_head_icon);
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
		// The position serves as the id, so ids shift when earlier items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and cache views only when no recycled row is offered. Otherwise every setText
		// below overwrites the old row's values.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_triving_subscribe, null);
			holder.tvCoachName = (TextView) convertView
					.findViewById(R.id.tv_coach_name);
			holder.tvPopularity = (TextView) convertView
					.findViewById(R.id.tv_coach_popularity);
			holder.tvCarAge = (TextView) convertView
					.findViewById(R.id.tv_coach_age);
			holder.tvTelNum = (TextView) convertView
					.findViewById(R.id.tv_coach_tel_num);
			holder.tvKm = (TextView) convertView
					.findViewById(R.id.tv_coach_km);
			holder.ivHead = (CircleImageView) convertView
					.findViewById(R.id.iv_coach_head);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TimingTrainCarBean bean = list.get(position);
		// Driving age is shown without a unit suffix, unlike the timing adapter, which appends 年.
		holder.tvCarAge.setText("驾龄：" + bean.getCarAge());
		holder.tvTelNum.setText("手机号码：" + bean.getTel());
		holder.tvCoachName.setText(bean.getName());
		holder.tvPopularity.setText("人气：" + bean.getPopularity());
		// Only the exact string "2" maps to subject two. Every other subject type falls through to
		// subject three.
		if (bean.getSubjectType().equals("2")) {
			holder.tvKm.setText("培训科目 : 科目二");
		} else {
			holder.tvKm.setText("培训科目 : 科目三");
		}
		// Issued on every bind so a recycled image view is given this coach's photo, with the
		// shared options applied.
		ImageLoader.getInstance().displayImage(bean.getPhotoUrl(),
				holder.ivHead, mDisplayImageOptions);

		return convertView;
	}

	/**
	 * Holds the looked-up child views so getView skips findViewById for reused rows.
	 */
	class ViewHolder {
		private TextView tvCoachName;
		private TextView tvCarAge;
		private TextView tvPopularity;
		private TextView tvTelNum;
		private CircleImageView ivHead;
		private ImageView imgBtnCall;
		private TextView tvKm;
	}

	public interface ClickCallBack {
		void onclick(TimingTrainCarBean bean);
	}

	public void clickCall(ClickCallBack callBack) {
		this.callBack = callBack;
	}
}
