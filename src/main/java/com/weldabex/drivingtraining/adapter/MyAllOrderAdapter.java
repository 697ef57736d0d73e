/*
 * Binds order records to list rows. Each order's status code sets a status label, a text colour
 * and which of two action buttons is shown, and the row also shows course name, order sub id,
 * price and creation time. Button taps are forwarded: the right button goes to againOrderInterface
 * with code 1 for unpaid orders or 0 for cancelled ones, the left button goes to OnClickInterface
 * with the order sub id, and the delete text goes to OnDelOrderListener with the position and the
 * bean. A missing left or right listener makes those taps do nothing.
 */
package com.weldabex.drivingtraining.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;

import java.util.List;

/**
 * @ClassName: MyAllOrderAdapter
 * @Description: 我的全部订单Adapter
 */
public class MyAllOrderAdapter extends BaseAdapter {
	private Context context;
	private List<ApplyFormPayBean> list;
	/**
	 * Holds the holder of the last bound row; setRightText acts through it. The click handlers hand
	 * on the tapped view itself.
	 */
	private ViewHolder vh;
	private OnClickInterface onClick;
	private againOrderInterface againOrderClick;

	public MyAllOrderAdapter(Context context, List<ApplyFormPayBean> list,
			OnDelOrderListener onDelOrderListener) {

		// Must be non-null whenever the delete text can be tapped, because its handler calls this
		// listener directly.
		mOnDelOrderListener = onDelOrderListener;
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is never asked for a position in that
		// case.
		return list != null && !list.isEmpty() ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && !list.isEmpty() ? list.get(position) : null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		if (cv == null) {
			vh = new ViewHolder();
			cv = LayoutInflater.from(context).inflate(R.layout.item_my_all_order,
					null);
			vh.tvOperateRight = (TextView) cv
					.findViewById(R.id.myorder_operate_right_item_tv);
			vh.tvOperateLeft = (TextView) cv
					.findViewById(R.id.myorder_operate_left_item_tv);
			vh.tvStatus = (TextView) cv.findViewById(R.id.myorder_status_item_tv);
			vh.firstTv = (TextView) cv.findViewById(R.id.myorder_first_item_tv);
			vh.secondTv = (TextView) cv.findViewById(R.id.myorder_second_item_tv);
			vh.fourthTv = (TextView) cv.findViewById(R.id.myorder_fourth_item_tv);
			vh.thirdTv = (TextView) cv.findViewById(R.id.myorder_third_item_tv);
			vh.tvOrderDel = (TextView) cv.findViewById(R.id.tv_order_del);

			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		// Status and order type are compared by calling equals on the string itself, so both must
		// be non-null for every bean.
		final ApplyFormPayBean bean = list.get(position);
		String status = bean.getStatus();
		// Each status branch sets visibility itself; statuses without a branch, such as "3", show
		// no status and no buttons rather than what a recycled view last showed.
		vh.tvStatus.setText("");
		vh.tvOperateLeft.setVisibility(View.GONE);
		vh.tvOperateRight.setVisibility(View.GONE);
		// Only status "1" shows both buttons, and only statuses "1" and "0" attach a right-button
		// handler.
		if (status.equals("1")) {
			vh.tvStatus.setText("未支付");
			vh.tvOperateLeft.setVisibility(View.VISIBLE);
			vh.tvOperateRight.setVisibility(View.VISIBLE);
			vh.tvOperateRight.setText("去支付");
			vh.tvStatus.setTextColor(context.getResources().getColor(R.color.order_two));
			vh.tvOperateRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != againOrderClick) {
						againOrderClick.onclickOrder(1, position,
								(TextView) v);
					}
				}
			});
		}
		if (status.equals("0")) {
			vh.tvStatus.setText("已取消");
			vh.tvOperateLeft.setVisibility(View.GONE);
			vh.tvOperateRight.setVisibility(View.VISIBLE);
			// An order type other than "1" or "2" leaves whatever text the recycled right button
			// showed before.
			if ("1".equals(bean.getOrderType())) {
				vh.tvOperateRight.setText("再次报名");
			} else if ("2".equals(bean.getOrderType())) {
				vh.tvOperateRight.setText("再次预约");
			}
			vh.tvStatus.setTextColor(context.getResources().getColor(R.color.order_one));
			// Reports code 0, distinct from the 1 used by the unpaid branch, and passes the tapped
			// view as the TextView.
			vh.tvOperateRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != againOrderClick) {
						againOrderClick
								.onclickOrder(0, position, (TextView) v);
					}
				}
			});
		}
		if (status.equals("2")) {
			vh.tvStatus.setText("已支付");
			vh.tvOperateLeft.setVisibility(View.GONE);
			vh.tvOperateRight.setVisibility(View.GONE);
			vh.tvStatus.setTextColor(context.getResources().getColor(R.color.order_three));

		}
		if (status.equals("4")) {
			vh.tvStatus.setText("待退款");
			vh.tvOperateLeft.setVisibility(View.GONE);
			vh.tvOperateRight.setVisibility(View.GONE);
			vh.tvStatus.setTextColor(context.getResources().getColor(R.color.order_five));
		}
		// Statuses "5" and "6" share the same label and differ only in colour.
		if (status.equals("5")) {
			vh.tvStatus.setText("已完成");
			vh.tvOperateLeft.setVisibility(View.GONE);
			vh.tvOperateRight.setVisibility(View.GONE);
			vh.tvStatus.setTextColor(context.getResources().getColor(R.color.order_six));
		}
		if (status.equals("6")) {
			vh.tvStatus.setText("已完成");
			vh.tvOperateLeft.setVisibility(View.GONE);
			vh.tvOperateRight.setVisibility(View.GONE);
			vh.tvStatus.setTextColor(context.getResources().getColor(R.color.order_seven));
		}
		if (status.equals("7")) {
			vh.tvStatus.setText("待审核");
			vh.tvOperateLeft.setVisibility(View.GONE);
			vh.tvOperateRight.setVisibility(View.GONE);
			vh.tvStatus.setTextColor(context.getResources().getColor(R.color.order_eight));
		}
		if (status.equals("8")) {
			vh.tvStatus.setText("审核通过");
			vh.tvOperateLeft.setVisibility(View.GONE);
			vh.tvOperateRight.setVisibility(View.GONE);
			vh.tvStatus.setTextColor(context.getResources().getColor(R.color.order_nine));
		}

		String orderType = bean.getOrderType();

		if (orderType.equals("1")) {
			vh.firstTv.setText("培训预约");
		} else if (orderType.equals("2")) {
			vh.firstTv.setText("计时练车");
		}

		vh.firstTv.setText("课程名称 : " + bean.getCourseName());
		vh.secondTv.setText("订单编号 ：" + bean.getOrderSubId());
		vh.thirdTv.setText("订单金额 ：" + bean.getPrice());
		vh.fourthTv.setText("生成时间 : " + bean.getcTime());

		// Bound for every status, though the left button is visible only for status "1"; the order
		// sub id is read from the list when tapped, not when bound.
		vh.tvOperateLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != onClick) {
					onClick.onclick(
							list.get(position).getOrderSubId(),
							(TextView) v);
				}

			}
		});

		vh.tvOrderDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the bean captured at bind time along with its position.
				mOnDelOrderListener.onDel(position, bean);
			}
		});

		return cv;
	}

	class ViewHolder {
		private TextView firstTv, secondTv, thirdTv, fourthTv, tvStatus,
				tvOperateLeft, tvOperateRight, tvOrderDel;

	}

	public void setOnClickListen(OnClickInterface click) {
		this.onClick = click;
	}

	public void setAgainOrderClick(againOrderInterface againOrder) {
		this.againOrderClick = againOrder;
	}

	/**
	 * 
	 * @Title: setRightText
	 * @Description: 设置右侧text文字
	 * @param str 右侧文字
	 */
	public void setRightText(String str) {
		vh.tvOperateRight.setText(str);
	}

	public interface againOrderInterface {
		/**
		 * status is 1 for the right-button tap on an unpaid order and 0 for the tap on a cancelled
		 * one; orderItemView is the right-hand text that was tapped.
		 */
		public void onclickOrder(int status, int position,
				TextView orderItemView);
	}

	/**
	 * 
	 * Description：文字点击监听
	 * 
	 */
	public interface OnClickInterface {
		/**
		 * Receives the order sub id of the tapped row and the left-hand text that was tapped.
		 */
		public void onclick(String orderSubId, TextView tvLeft);
	}

	// 删除订单监听
	private OnDelOrderListener mOnDelOrderListener;

	public interface OnDelOrderListener {
		public void onDel(int position, ApplyFormPayBean orderInfo);
	}

}
