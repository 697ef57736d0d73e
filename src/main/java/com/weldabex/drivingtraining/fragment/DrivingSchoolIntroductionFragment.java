/*
 * Shows one driving school's details: the school id comes from the host activity's intent, a GET
 * request fetches the school record, and its JSON fields are written into the text views and the
 * image pager. initView must run before requestData, because the request URL is built from the id
 * that initView reads. The two phone numbers parsed in onSuccess are kept in fields, so a later
 * tap on the call button can offer them in a PhoneDialog.
 */
package com.weldabex.drivingtraining.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.widget.ImagePagerView;
import com.weldabex.drivingtraining.widget.PhoneDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明:驾校介绍页面
 * 
 */
public class DrivingSchoolIntroductionFragment extends BaseFragment implements View.OnClickListener{
	
	private Button btnCall;
	private ImagePagerView mPagerView;
	private TextView tvServiceTell,tvName,tvIntroduction,tvClass,tvPrice,tvApplyTel,
						tvAddress,tvTrainAddress,tvRule;
	/**
	 * Starts at 0 and is replaced in initView by the intent's "id" extra, which also falls back to
	 * 0 when the extra is absent.
	 */
	private int id=0;
	private int flag=2;
	/**
	 * Set only by onSuccess. Until a response arrives they are null, and onClick would join them
	 * as the text "null".
	 */
	private String applyTell;
	private String customerTell;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_driving_school_introduction, null);
		initView(view);
		// Called after initView so the URL carries the intent's id rather than the field default.
		requestData("http://203.0.113.10/DrivingTrainingReservation/api/v1/school/details?id="+id);
		return view;
	}

	public void initView(View view){
		id=getActivity().getIntent().getIntExtra("id", 0);
		tvServiceTell = (TextView) view.findViewById(R.id.tv_service_tell);
		tvName = (TextView) view.findViewById(R.id.tv_intro_name);
		btnCall = (Button) view.findViewById(R.id.btn_school_intro);
		btnCall.setOnClickListener(this);
		tvIntroduction = (TextView) view.findViewById(R.id.tv_introduction);
		mPagerView = (ImagePagerView) view.findViewById(R.id.img_pager);
		tvClass = (TextView) view.findViewById(R.id.tv_intro_class);
		tvPrice = (TextView) view.findViewById(R.id.tv_intro_price);
		tvAddress = (TextView) view.findViewById(R.id.tv_intro_address);
		tvTrainAddress = (TextView) view.findViewById(R.id.tv_intro_train_address);
		tvRule = (TextView) view.findViewById(R.id.tv_intro_rule);
		tvApplyTel = (TextView) view.findViewById(R.id.tv_intro_applytel);
	}

	public void requestData(String url){
		// The dialog shown here is dismissed by both callbacks, except when the activity is
		// already gone by then.
		LoadingFragment.showLodingDialog(getActivity()
				.getSupportFragmentManager(), getActivity().getResources());
		HttpUtils http = new HttpUtils();
		// A cache expiry of zero keeps xUtils from answering this GET from its HTTP cache, so each
		// visit fetches the record again.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, url,
		        new RequestCallBack<String>(){
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	// 页面已关闭
		        	if (getActivity() == null) {
		        		return;
		        	}
		        	LoadingFragment.dismiss(getActivity()
							.getSupportFragmentManager());
					ToastUtil.showToast(getActivity(), "网络错误");
		        }

		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
		        	// The response can arrive after the fragment has left its activity. Returning
		        	// here skips both the view updates and the dismiss.
		        	if (getActivity() == null) {
		        		return;
		        	}
		        	// A missing key makes the getters throw, which skips every later setText but
		        	// not the dismiss after the catch. schoolTrainSites uses optString, so it
		        	// becomes an empty string instead of throwing.
		        	try {
		        		JSONObject jsonObject=new JSONObject(responseInfo.result);
						String schoolTrainSites=jsonObject.optString("schoolTrainSites");
		        		JSONObject school=jsonObject.getJSONObject("school");
		        		school.getInt("id");
		        		String address=school.getString("address");
		        		String name=school.getString("name");
						applyTell=school.getString("tell");
						customerTell=school.getString("customerService");
		        		String introduction=school.getString("introduction");
		        		String refund=school.getString("refund");
		        		String price=school.getString("priceArea");
		        		String dllNames=school.getString("dllNames");
		        		JSONArray jsonArray=school.getJSONArray("imageUrlList");
		        		// The array is sized from the JSON length, and each element is read with
		        		// optString, so an odd entry does not throw.
		        		String[] imgs=new String[jsonArray.length()];
		        		for (int i = 0; i < imgs.length; i++) {
							imgs[i]=jsonArray.optString(i);
						}
		        		mPagerView.setImgUrls(imgs);
						tvApplyTel.setText(applyTell);
		        		tvName.setText(name);
		        		tvClass.setText(dllNames);
		        		tvPrice.setText(price);
						tvApplyTel.setText(applyTell);
						tvServiceTell.setText(customerTell);
		        		tvAddress.setText(address);
		        		tvTrainAddress.setText(schoolTrainSites);
		        		tvRule.setText(refund);
		        		tvIntroduction.setText(introduction);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        	
		        	LoadingFragment.dismiss(getActivity()
							.getSupportFragmentManager());
		        }
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_school_intro:
			// Joining with a comma and splitting again lets either field hold several
			// comma-separated numbers. For example, "111,222" and "333" give three entries: "111",
			// "222" and "333".
			String [] phones=(applyTell+","+customerTell).split(",");
			String [] selectTime={};
			String [] selectTimeId={};
			PhoneDialog dialog=new PhoneDialog(getActivity());
			dialog.show();
			dialog.setPhoneNum(flag,getActivity(),phones,selectTime,selectTimeId);
			break;

		default:
			break;
		}
	}

}
