/*
 * Binds a list of TimingTrainCarBean coaches to rows showing school, name, popularity, driving
 * age, phone, cost, training subject and a head image loaded through ImageLoader. Each row's
 * checkbox is visible only when the bean reports isDeleted, and its checked state is stored on the
 * bean so recycled rows can restore it. Every toggle is passed to the ClickDeleteCallBack set with
 * clickDelete. Row views are looked up once and then reused through a ViewHolder kept in the row's
 * tag.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * 计时约车适配器
 *
 */
public class TimingTrainCarAdapter extends BaseAdapter {
	/**
	 * Held by reference, and getCount, getItem and getView all read it directly, so changes to
	 * this list appear once the rows are redrawn.
	 */
	private List<TimingTrainCarBean> list;
	private Context context;
	private ClickCallBack callBack;
	/**
	 * Built once in the constructor with fail_head_icon as both arguments, and shared by every
	 * row's image load.
	 */
	private DisplayImageOptions mDisplayImageOptions;
	private ClickDeleteCallBack clickDelete;

	public TimingTrainCarAdapter(List<TimingTrainCarBean> list, Context context) {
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
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row: inflate the layout and cache its
		// child views in a new holder. Otherwise reuse the holder stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_timing_traincar, null);
			holder.tvSchoolName = (TextView) convertView
					.findViewById(R.id.timing_school_name_tv);
			holder.tvCoachName = (TextView) convertView
					.findViewById(R.id.timing_coach_name_tv);
			holder.tvPopularity = (TextView) convertView
					.findViewById(R.id.timing_coach_popularity_tv);
			holder.tvAge = (TextView) convertView
					.findViewById(R.id.timing_coach_age_tv);
			holder.tvTelNum = (TextView) convertView
					.findViewById(R.id.timing_coach_tel_tv);
			holder.ivHead = (CircleImageView) convertView
					.findViewById(R.id.timing_coach_head_img);
			holder.tvCost = (TextView) convertView
					.findViewById(R.id.timing_coach_cost_tv);
			holder.tvKm = (TextView) convertView
					.findViewById(R.id.timing_coach_subject_tv);
			holder.cbIsDelete = (CheckBox) convertView
					.findViewById(R.id.timing_coach_delete_cb);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TimingTrainCarBean bean = list.get(position);
		holder.tvSchoolName.setText(bean.getSchoolName());
		holder.tvAge.setText("驾　　龄：" + bean.getCarAge() + "年");
		holder.tvTelNum.setText("电　　话 ：" + bean.getTel());
		holder.tvCoachName.setText(bean.getName());
		holder.tvPopularity.setText("人　　气：" + bean.getPopularity());
		holder.tvCost.setText("培训费用 : " + bean.getLowCoursePrice());
		// Only a subject type of exactly "2" shows subject two. Any other value shows subject
		// three.
		if (bean.getSubjectType().equals("2")) {
			holder.tvKm.setText("培训科目 : 科目二");
		} else {
			holder.tvKm.setText("培训科目 ：科目三");
		}
		// Both branches set visibility because a recycled row may still carry the previous bean's
		// visibility.
		if (bean.isDeleted()) {
			holder.cbIsDelete.setVisibility(View.VISIBLE);
		}else{
			holder.cbIsDelete.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind before the checked state is restored below.
		// Without that, setChecked on a recycled row would fire the previous row's listener and
		// write this state onto the other bean.
		holder.cbIsDelete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					bean.setChecked(true);
				}else{
					bean.setChecked(false);
				}
				// Runs on every change, including changes made by the setChecked calls below when
				// the restored state differs from the row's current state. The clickDelete field
				// is read when the event fires, so it must be set before rows are bound.
				clickDelete.onDeleteChanged(bean);
			}
		});

		//按数据恢复勾选状态
		if (bean.isChecked()) {
			holder.cbIsDelete.setChecked(true);
		} else {
			holder.cbIsDelete.setChecked(false);
		}

		// Requested on every bind so a reused image view shows this row's photo, using the shared
		// display options.
		ImageLoader.getInstance().displayImage(bean.getPhotoUrl(),
				holder.ivHead, mDisplayImageOptions);

		return convertView;
	}

	/**
	 * Caches child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		private TextView tvSchoolName;
		private TextView tvCoachName;
		private TextView tvCarAge;
		private TextView tvPopularity;
		private TextView tvAge;
		private TextView tvTelNum;
		private CircleImageView ivHead;
		private ImageView imgBtnCall;
		private TextView tvKm;
		private TextView tvCost;
		private CheckBox cbIsDelete;
	}

	public interface ClickCallBack {
		void onclick(TimingTrainCarBean bean);
	}

	public void clickCall(ClickCallBack callBack) {
		this.callBack = callBack;
	}
	
	//勾选状态的改变监听回调
	public interface ClickDeleteCallBack {
		void onDeleteChanged(TimingTrainCarBean bean);
	}

	/**
	 * A later call replaces the earlier receiver, and rows already bound use the new one because
	 * their listeners read the field each time they fire.
	 */
	public void clickDelete(ClickDeleteCallBack clickDelete) {
		this.clickDelete = clickDelete;
	}
}
