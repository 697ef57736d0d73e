/*
 * Shows a dialog that cannot be cancelled by Back or an outside touch. It lists either reserved
 * time slots to cancel or phone numbers to dial, in a ListView with a header title and a footer
 * that closes it. A constructor builds the dialog, setPhoneNum fills the list and wires the
 * clicks, and show then displays it. Tapping a slot dismisses the dialog and sends a cancel GET
 * through requestData. On success that request removes the slot from the shared coachTimeList and
 * rewrites tvTimeBucket, or finishes the Activity once no slot remains.
 */
package com.weldabex.drivingtraining.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.DialogCallPhoneAdapter;
import com.weldabex.drivingtraining.bean.CoachTimeBucketBean;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义Dialog
 * 
 */
public class PhoneDialog {
	private Dialog mDialog;
	private ListView lv;
	private DialogCallPhoneAdapter adapter;
	private String userId;
	private List<CoachTimeBucketBean> coachTimeList;
	private TextView tvTimeBucket;
	private String calendarData;

	public PhoneDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_call_phone, null);
		lv = (ListView) view.findViewById(R.id.lv_dialog_call_phone);
		mDialog = new Dialog(context, R.style.themeDialog);
		mDialog.setContentView(view);
		// Back presses and outside touches do not close it, so the footer or an item tap is the
		// only way out.
		mDialog.setCancelable(false);
		// Layout params are read only after setContentView, because the view was inflated with a
		// null parent and gets its params when added to the dialog; the width is then four fifths
		// of the screen, e.g. 1080 px gives 864.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		layoutParams.width = width * 4 / 5;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		view.setLayoutParams(layoutParams);
		userId = Utils.getUserId(context, "USER_INFO");
	}
	/**
	 * Unlike the one-argument constructor, this one keeps the slot list, the TextView and the date
	 * text that the success path of requestData updates; with the other constructor those stay
	 * null.
	 */
	public PhoneDialog(Context context, List<CoachTimeBucketBean> coachTimeList, TextView tvTimeBucket,String calendarData) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_call_phone, null);
		lv = (ListView) view.findViewById(R.id.lv_dialog_call_phone);
		mDialog = new Dialog(context, R.style.themeDialog);
		mDialog.setContentView(view);
		mDialog.setCancelable(false);
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		layoutParams.width = width * 4 / 5;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		view.setLayoutParams(layoutParams);
		userId = Utils.getUserId(context, "USER_INFO");
		this.coachTimeList = coachTimeList;
		this.tvTimeBucket = tvTimeBucket;
		this.calendarData = calendarData;
	}
	/**
	 * @param phoneNum 数据
	 * @param context 上下文
	 */
	public void setPhoneNum(int flag, final Context context,
			final String[] phoneNum, final String[] selectTime, final String[] selectTimeId) {
		View headView = LayoutInflater.from(context).inflate(
				R.layout.dialog_call_phone_head, null);
		final TextView tvHead = (TextView) headView
				.findViewById(R.id.tv_dialog_head);
		View footView = LayoutInflater.from(context).inflate(
				R.layout.dialog_call_phone_foot, null);
		TextView tvFoot = (TextView) footView.findViewById(R.id.tv_dialog_foot);

		// Flag 1 lists selectTime and flag 2 lists phoneNum; any other flag leaves the adapter
		// field as it was and sets no item listener.
		if (flag == 1) {// 退约传递过来的时间段
			adapter = new DialogCallPhoneAdapter(context, selectTime);
		} else if (flag == 2) {// 拨打电话传递过来的号码
			adapter = new DialogCallPhoneAdapter(context, phoneNum);
		}
		lv.addHeaderView(headView);
		lv.addFooterView(footView);
		lv.setAdapter(adapter);
		if (flag == 1) {
			tvHead.setText("退约");
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
				// The header counts as position 0, so rows 1..n map to array index position-1 and
				// position n+1 is the footer; with 3 slots, a tap on position 4 only dismisses.
				if(position==0){
					return;
				}
				if(position>selectTime.length){
					dismiss();
				}else{
					dismiss();
					// selectTimeId must line up with selectTime index by index, since the same
					// position picks the id sent to the server.
					String periodId = selectTimeId[position-1];
					String url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/appointment/cancel?periodId="+periodId+"&studentId="+userId;
					requestData(context,url,position);
				}
			}
		});
			
		} else if (flag == 2) {
			tvHead.setText("拨打电话");
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(position==0){
						return;
					}
					if(position>phoneNum.length){
						dismiss();
					}else{
						dismiss();
						// ACTION_CALL places the call directly and needs the CALL_PHONE
						// permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum[position-1]));
	                    context.startActivity(intent);
					}
				}
			});
		}

		tvFoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
	/**
	 * context must be a FragmentActivity for the loading overlay and an Activity for finishing;
	 * position is the tapped row, so position-1 indexes coachTimeList.
	 */
	public void requestData(final Context context, String url,final int position){
		HttpUtils http = new HttpUtils();
		LogUtil.e("取消预约接口", "url = "+url);
		// An expiry of 0 keeps this GET from being answered out of the xUtils response cache.
		http.configCurrentHttpCacheExpiry(0);
		// 开启遮罩效果，显示加载中
		LoadingFragment.showLodingDialog(
				((FragmentActivity) context).getSupportFragmentManager(),
				context.getResources());
		http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// 取消遮罩效果
				LoadingFragment.dismiss(((FragmentActivity) context)
						.getSupportFragmentManager());
				// The overlay is dropped first, then the toast tells a missing connection apart
				// from any other failure.
				if (!NetUtil.isConn(context)) {
					ToastUtil.showToast(context, "当前无网络连接");
				} else {
					ToastUtil.showToast(context, "服务器繁忙");
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 取消遮罩效果
				LoadingFragment.dismiss(((FragmentActivity) context)
						.getSupportFragmentManager());
				try {
					View detailsView = LayoutInflater.from(context).inflate(R.layout.activity_my_triving_sub_details, null);
					Button btnQuit = (Button) detailsView.findViewById(R.id.btn_my_quit_sub_details);
					JSONObject jsonObj = new JSONObject(responseInfo.result);
					String msg = jsonObj.getString("msg");
					// Only code 200 changes the list, while the server's msg is toasted for every
					// response that parses.
					int code = jsonObj.getInt("code");
					if (code == 200) {
						// This relies on coachTimeList being in the same order as selectTime, so
						// the removed entry is the slot just cancelled.
						coachTimeList.remove(position-1);
						String coachTimeBucket = null;
						for (int i = 0; i < coachTimeList.size(); i++) {
							CoachTimeBucketBean timeBean = coachTimeList.get(i);
							LogUtil.e("MyTrivingSubDetailsActivity","timeBean = " + timeBean);
							String begin = timeBean.getBegin();
							String end = timeBean.getEnd();
							// Builds begin-end pairs, each followed by a space; the text stays
							// null only when the list is empty.
							coachTimeBucket = (coachTimeBucket == null ? "" : coachTimeBucket) + begin + "-" + end + " ";
						}
						// Example: with one slot left, removing it empties the list, the loop
						// never runs, and the Activity is closed.
						if (coachTimeBucket == null) {
							Activity activity = (Activity) context;
							activity.finish();
						} else {
							tvTimeBucket.setText("培训时间：" +calendarData + " " + coachTimeBucket);
						}
					}
					ToastUtil.showToast(context, msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
