/*
 * Person centre screen for a visitor who is not logged in: a header titled "请登录" above a fixed
 * list of four entries. Tapping the avatar opens the login screen. Tapping an entry starts a
 * version check or opens the version notes, feedback or about screen.
 */
package com.weldabex.drivingtraining.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.PersonCenterAdapter;
import com.weldabex.drivingtraining.bean.PersonCenterBean;
import com.weldabex.drivingtraining.ui.AboutUsActivity;
import com.weldabex.drivingtraining.ui.LoginActivity;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.ui.SuggestFeedActivity;
import com.weldabex.drivingtraining.ui.VersionIntroductionActivity;
import com.weldabex.drivingtraining.util.UpdateManager;

import java.util.ArrayList;
import java.util.List;

public class UnLoginPersonCenterFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ImageView ivPersonCenterLogin;
	private TextView tvHeadTitle;
	private List<PersonCenterBean> list;
	private PersonCenterAdapter adapter;
	private ListView lv;
	private MainActivity activity;
	private UpdateManager mUpdateManager;
	
	private static final int DOWN_FAILED = 1;
	private static final int CHECK_FAILED = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast requires the host to be MainActivity; any other host throws ClassCastException.
		activity = (MainActivity) getActivity();
		View view = inflater.inflate(R.layout.unlogin_fragment_person_center, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_person_center_header, null);
		
		tvHeadTitle = (TextView) headView.findViewById(R.id.tv_person_head_title);
		tvHeadTitle.setText("请登录");
		
		list = new ArrayList<PersonCenterBean>();
		PersonCenterBean bean1 = new PersonCenterBean("检测更新",R.drawable.icon_version_check);
		PersonCenterBean bean2 = new PersonCenterBean("版本介绍", R.drawable.icon_version_content);
		PersonCenterBean bean3 = new PersonCenterBean("意见反馈", R.drawable.icon_feed);
		PersonCenterBean bean4 = new PersonCenterBean("关于我们", R.drawable.icon_aboutus);
		list.add(bean1);list.add(bean2);list.add(bean3);list.add(bean4);
		
		adapter = new PersonCenterAdapter(list, getActivity());
		lv = (ListView) view.findViewById(R.id.lv_unlogin_person_center);
		// The header is added before setAdapter and takes position 0, so the four entries arrive
		// at positions 1 to 4; for example "意见反馈", list index 2, arrives as position 3.
		lv.addHeaderView(headView);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
		
		// Looked up in the fragment's own layout, not in the header inflated above.
		ivPersonCenterLogin = (ImageView) view.findViewById(R.id.iv_person_head);
		ivPersonCenterLogin.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.iv_person_head:
			intent = new Intent(getActivity(),LoginActivity.class);
			break;
		}
		
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		switch (position) {
		case 1:
			// The UpdateManager is created on the first tap and reused for later checks.
			if (mUpdateManager == null) {
				mUpdateManager = new UpdateManager(getActivity());
			}
			mUpdateManager.CheckVersionUpdate(getActivity(), true);
			break;
		case 2:
			intent = new Intent(getActivity(),VersionIntroductionActivity.class);
			break;
		case 3:
			intent = new Intent(getActivity(),SuggestFeedActivity.class);
			break;
		case 4:
			intent = new Intent(getActivity(),AboutUsActivity.class);
			break;
		}
		
		// Position 0 (the header) and the update check leave intent null, so nothing is started
		// for them.
		if (intent!=null) {
			startActivity(intent);
		}
	}

}
