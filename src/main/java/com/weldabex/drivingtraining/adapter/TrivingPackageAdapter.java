/*
 * Binds TrivingPackageBean entries to training package rows showing name, price, subject, car
 * brand, description, people count, course times and lesson counts. Each row's apply button passes
 * the package id and this adapter's context to an OnClickApplyListener. That listener starts as a
 * new TrainingPackageFragment and can be replaced with setClickApplyListener. Row views are reused
 * through a ViewHolder stored in the row's tag.
 */
package com.weldabex.drivingtraining.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.TrivingPackageBean;
import com.weldabex.drivingtraining.fragment.TrainingPackageFragment;

import java.util.List;

/**
 * 我的培训套餐的适配器
 *
 */
public class TrivingPackageAdapter extends BaseAdapter {
	private List<TrivingPackageBean> list;
	private Context context;
	private OnClickApplyListener listener;

	public TrivingPackageAdapter(List<TrivingPackageBean> list, Context context) {
		// This default listener is used until setClickApplyListener is called. Click handlers read
		// the field when clicked, so a later replacement also applies to rows already bound.
		listener = new TrainingPackageFragment();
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
		// The position is used as the id. The package's own id is read from the bean only when
		// apply is clicked.
		return position;
	}

	//报名按钮点击回调
	public interface OnClickApplyListener {
		void onClickApply(int id, Context context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// When there is no recycled row, inflate one and cache its views in a holder. Otherwise
		// take the holder back from the tag.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_triving_package, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_triving_package_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_triving_package_price);
			holder.tvCarType = (TextView) convertView.findViewById(R.id.tv_triving_package_cartype);
			holder.tvCarBrand = (TextView) convertView.findViewById(R.id.tv_triving_package_carbrand);
			holder.tvIntroduce = (TextView) convertView.findViewById(R.id.tv_triving_package_introduce);
			holder.tvKm2 = (TextView) convertView.findViewById(R.id.tv_triving_package_km2);
			holder.tvPeopleNum = (TextView) convertView.findViewById(R.id.tv_triving_package_peoplenum);
			holder.tvPeriod = (TextView) convertView.findViewById(R.id.tv_triving_package_period);
			holder.tvApply = (TextView) convertView.findViewById(R.id.btn_triving_package_apply);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		TrivingPackageBean bean = list.get(position);
		holder.tvName.setText(bean.getName());
		holder.tvPrice.setText("¥ " + bean.getPrice());
		holder.tvCarType.setText(bean.getSubject());
		holder.tvCarBrand.setText(bean.getCarBrandName());
		holder.tvIntroduce.setText("描述 : " + bean.getCourseDesc());
		holder.tvPeopleNum.setText(bean.getPeople() + "");
		// Commas become spaces, so for example "a,b" is shown as "a b".
		holder.tvPeriod.setText(bean.getCourseTimeString().replace(",", " "));
		/*
		 * 根据人数填写科目二和科目三的课时个数或次数
		 */
		if (bean.getPeople() == 1) {
			holder.tvKm2.setText("科目二课时 : " + bean.getClassHour2() +
					"个\n科目三课时 : " + bean.getClassHour3() + "个");

		} else {
			holder.tvKm2.setText("科目二次数 : " + bean.getClassHour2() +
					"次\n科目三次数 : " + bean.getClassHour3() + "次");
		}
		// A new listener is set on each bind so that a recycled row's button uses this row's
		// position. The bean is looked up in list at click time, so the id reflects the list
		// contents at that moment.
		holder.tvApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field can be set to null through setClickApplyListener, and in that case a
				// click does nothing.
				if (listener !=null) {
					listener.onClickApply(list.get(position).getId(), context);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so lookups happen only when a row is first inflated.
	 */
	class ViewHolder {
		private TextView tvName;
		private TextView tvPrice;
		private TextView tvCarType;
		private TextView tvCarBrand;
		private TextView tvIntroduce;
		private TextView tvKm2;
		private TextView tvPeopleNum;
		private TextView tvPeriod;
		private TextView tvApply;
	}

	public void setClickApplyListener(OnClickApplyListener listener) {
		this.listener = listener;
	}
}
