/*
 * Shows the signed-in user's personal center: a ListView of five menu rows between a header
 * holding the avatar and a footer "more" row, each opening its own screen or, for the last row,
 * running an update check. When the view is created it loads the "USER_INFO" preferences and
 * fetches the student's profile by the stored user id. A successful reply is kept in
 * personInformationBean, which a tap on the avatar forwards to the profile screen. The avatar
 * picture comes from the "avatar" preference and is reloaded on every resume, not from the fetched
 * profile.
 */
package com.weldabex.drivingtraining.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.PersonCenterAdapter;
import com.weldabex.drivingtraining.bean.PersonCenterBean;
import com.weldabex.drivingtraining.bean.PersonInformationBean;
import com.weldabex.drivingtraining.ui.LearningProgressActivity;
import com.weldabex.drivingtraining.ui.MoreActivity;
import com.weldabex.drivingtraining.ui.MyAccountActivity;
import com.weldabex.drivingtraining.ui.MyCollectActivity;
import com.weldabex.drivingtraining.ui.MyOrderActivity;
import com.weldabex.drivingtraining.ui.PersonInformationActivity;
import com.weldabex.drivingtraining.util.BitmapUtil;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.UpdateManager;
import com.weldabex.drivingtraining.util.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginedPersonCenterFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView lv;
	private List<PersonCenterBean> list;
	private PersonCenterAdapter adapter;
	private ImageView headImg;
	private RelativeLayout rlMore;
	private SharedPreferences mSharedPreferences;
	/**
	 * Null until requestData gets a code-200 reply; it stays null if the request fails or the JSON
	 * lacks a field.
	 */
	private PersonInformationBean personInformationBean;
	private TextView tvPersonCenter;
	/**
	 * Created on the first update-check tap and reused for later taps.
	 */
	private UpdateManager mUpdateManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Prefs must be loaded before onResume, which reads the avatar key from them.
		mSharedPreferences=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
		View view = inflater.inflate(R.layout.logined_fragment_person_center, container, false);
		initView(view);
		requestData("http://203.0.113.19/DrivingTrainingReservation/api/v1/student?"+"id="+Utils.getUserId(getActivity(),"USER_INFO"));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both the empty default and the literal text "null" count as no avatar, so the layout's
		// default image stays in place.
		if(!"".equals(mSharedPreferences.getString("avatar", ""))&&!"null".equals(mSharedPreferences.getString("avatar", ""))){
			setHeadImg();
		}
	}

	/** 初始化控件 */
	private void initView(View view) {
		lv = (ListView) view.findViewById(R.id.lv_person_center);
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_person_center_header, null);
		tvPersonCenter=(TextView) headerView.findViewById(R.id.tv_person_head_title);
		tvPersonCenter.setText("个人信息");
		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_person_center, null);
		headImg = (ImageView) headerView.findViewById(R.id.iv_person_head);
		rlMore = (RelativeLayout) footerView.findViewById(R.id.rl_person_center_more);
		rlMore.setOnClickListener(this);
		// The header takes ListView position 0, so the five rows below land at positions 1 to 5 in
		// onItemClick and the footer at 6.
		lv.addHeaderView(headerView);
		lv.addFooterView(footerView);
		// Row order here fixes the case numbers in onItemClick; inserting or reordering a row
		// shifts every case after it.
		list = new ArrayList<>();
		PersonCenterBean bean1 = new PersonCenterBean("我的订单", R.drawable.icon_order);
		PersonCenterBean bean2 = new PersonCenterBean("我的收藏", R.drawable.icon_collect);
		PersonCenterBean bean3 = new PersonCenterBean("学车进度", R.drawable.icon_start_progress);
		PersonCenterBean bean4 = new PersonCenterBean("我的账户", R.drawable.icon_account);
		PersonCenterBean bean5 = new PersonCenterBean("检测更新", R.drawable.icon_version_check);
		list.add(bean1);
		list.add(bean2);
		list.add(bean3);
		list.add(bean4);
		list.add(bean5);
		adapter = new PersonCenterAdapter(list, getActivity());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		headImg.setOnClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		// Positions count the header: 1 is the first menu row, 5 is the fifth ("检测更新"), and 0
		// (header) or 6 (footer) fall to default and do nothing.
		switch (position) {
		case 1:
			intent = new Intent(getActivity(), MyOrderActivity.class);
			break;
		case 2:
			intent = new Intent(getActivity(), MyCollectActivity.class);
			break;
		case 3:
			intent = new Intent(getActivity(), LearningProgressActivity.class);
			break;
		case 4:
			intent = new Intent(getActivity(), MyAccountActivity.class);
			break;
		case 5:
			// The update check runs in place and sets no intent, so nothing is started after the
			// switch for this row.
			if(mUpdateManager==null){
	        	mUpdateManager=new UpdateManager(getActivity());
	        }
		    mUpdateManager.CheckVersionUpdate(getActivity(),true);
			break;
		default:
			break;
		}
		if (null != intent) {
			startActivity(intent);
		}
	}

	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_person_center_more:
			intent = new Intent(getActivity(), MoreActivity.class);
			break;
		case R.id.iv_person_head:
			Bundle bundle = new Bundle();
			// If the profile request has not yet succeeded, the bean put here is null.
			bundle.putSerializable("personInformationBean", personInformationBean);
			bundle.putInt("tag", 1);
			intent = new Intent(getActivity(), PersonInformationActivity.class);
			intent.putExtras(bundle);
			break;
		default:
			break;
		}
		if (null != intent) {
			startActivity(intent);
		}
	}

	// 设置头像
	private void setHeadImg() {
		new BitmapUtil(getActivity());
		// Rounded displayer with radius 180 px, plus an in-memory cache so repeated resumes reuse
		// the decoded bitmap.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();// 设置圆角图片
		ImageLoader.getInstance().displayImage(mSharedPreferences.getString("avatar", ""), headImg, options);
	}

	/** 根据URL请求个人信息 */
	public void requestData(String url) {
		final HttpUtils http = new HttpUtils();
		// Expiry 0 disables the xUtils GET cache, so each call reaches the server.
		http.configCurrentHttpCacheExpiry(0);// 设置为不缓存
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			public void onFailure(HttpException error, String msg) {
				// 已切换到其他标签页时不再提示
				if (getActivity() == null) {
					return;
				}
				// Connectivity picks the message: no network gives "当前无网络连接", otherwise the
				// failure is reported as a busy server.
				if (!NetUtil.isConn(getActivity())) {
					ToastUtil.showToast(getActivity(), "当前无网络连接");
				} else {
					ToastUtil.showToast(getActivity(), "服务器繁忙");
				}
			}
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject object = new JSONObject(response.result);
					int code = object.getInt("code");
					// Only code 200 builds the profile; any other code shows the server's msg
					// text.
					if (code == 200) {
						JSONObject dataObj = object.getJSONObject("data");
						// getInt and getString throw JSONException on a missing key, so one absent
						// field abandons the whole profile and leaves the previous bean in place.
						int id = dataObj.getInt("id");
						String address = dataObj.getString("address");
						String email = dataObj.getString("email");
						String idCard = dataObj.getString("idCard");
						String name = dataObj.getString("name");
						String sex = dataObj.getString("sex");
						String tell = dataObj.getString("tell");
						String postcode = dataObj.getString("postcode");
						String avatar = dataObj.getString("avatar");
						String debitCard = dataObj.getString("debitCard");
						personInformationBean = new PersonInformationBean(id, address, email, idCard, name, sex, tell,
								postcode, avatar, debitCard);
					} else {
						String msg = object.getString("msg");
						ToastUtil.showToast(getActivity(), msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
