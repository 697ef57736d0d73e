/*
 * Shows a paged, pull-to-refresh list of coaches for timed driving practice, filtered by choices
 * made in a right-hand sliding menu. onCreateView builds the list and network client.
 * onActivityCreated then restores saved or located filter values, attaches the menu, wires its
 * views and requests page 1. Each filter row opens a picker activity whose result onActivityResult
 * copies into fields, and the confirm button stores those fields in SharedPreferences and reloads
 * from page 1. Responses arrive in onSuccess or onError, which merge rows into coachList (shared
 * with the adapter), finish the pull gesture and keep the page counter in step.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.TimingTrainCarAdapter;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.drivingtraining.net.model.SubscribeNet;
import com.weldabex.drivingtraining.sortlistview.SortCityActivity;
import com.weldabex.drivingtraining.sortlistview.SortModel;
import com.weldabex.drivingtraining.ui.SelectAreaActivity;
import com.weldabex.drivingtraining.ui.SelectCarTypeActivity;
import com.weldabex.drivingtraining.ui.SelectKMActivity;
import com.weldabex.drivingtraining.ui.SelectSchoolActivity;
import com.weldabex.drivingtraining.ui.TimingTrainCoachActivity;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.wheelview.SelectTimeActivity;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYResponseBean;
import com.weldabex.library.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 计时练车
 */
public class TimingTrainCarFragment extends BaseFragment implements
	AdapterView.OnItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, UIDataListener<XYResponseBean> {

	private ListView listView;// 计时列表
	/**
	 * Number of the last page requested. Pull-down and each new query reset it to 1, pull-up
	 * increments it before asking, and onError steps it back after a failed later page.
	 */
	private int page = 1;
	private static final int PAGE_SIZE = 10;
	/**
	 * Backs the adapter directly, so rows change by clearing or adding here and then notifying the
	 * adapter; the list object itself is never replaced.
	 */
	private List<TimingTrainCarBean> coachList;
	private TimingTrainCarAdapter adapter;
	private SubscribeNet net;
	/**
	 * Holds the keyword as of the last search-icon tap only; typing alone does not change the
	 * query.
	 */
	private String search = "";
	private ImageView backImg;
	private TextView titleTv, titleRightTv;
	private EditText searchEt;
	private ImageView searchImg;
	private PullToRefreshListView pullListView;
	//侧滑
	private static final int CITY_CODE = 100, AREA_CODE = 200,
			CARTYPE_CODE = 300, SCHOOL_CODE = 400,KM_CODE = 500,
			PERIOD_CODE =1001;
	private SlidingMenu menu;//侧滑


	/**
	 * Read only in setSlidingMenuData, for a previously located city name stored under the key
	 * cityname.
	 */
	private SharedPreferences mlocationShredPrefer;//定位

	// 侧滑控件

	private RelativeLayout rlArea, rlCity, rlCarType, rlKm, rlPeriod,
			rlSortCondition, rlSchool;
	private TextView tvKm, tvPeriod, tvArea, tvCity, tvCarType, tvSchool;
	private RadioGroup rgSortCondition;
	private RadioButton rbDrivingAge, rbStars, rbPopular;
	private ImageView imgSortArrows;
	private Button btnConfirm;

	// 侧滑数据变量

	private String workStartTime = "", workEndTime = "";
	private String carType = "";
	private String schoolId = "",schoolName;
	private String cityName = "", areaName ="";
	/**
	 * 0 stands both for no resolved city and for all areas. The area picker refuses to open while
	 * cityId is 0, and choosing a city resets areaId to 0.
	 */
	private int cityId,areaId;
	/**
	 * Empty until a sort option is picked or restored; otherwise holds one of the three constants
	 * below, which are sent as the sort field.
	 */
	private String sortConditionFlag = "";// 排序字段
	private final static String DRIVING_AGE = "carAge";// 驾龄
	private final static String NAME = "name";//星级
	private final static String POPULAR = "popularity";// 人气
	/**
	 * Sent as a string in the request; stays 0 until a subject is picked or restored.
	 */
	private int subjectType=0;
	private String subjectName="";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_timing_traincar, container, false);
		// Must run here, because onActivityCreated and getCoachList rely on net, pullListView and
		// listView, which init sets up.
		init(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: the filter fields must be filled before initSlidingMenuView writes them
		// into the menu, and initSlidingMenu must attach the menu layout before its views can be
		// found through the activity.
		setSlidingMenuData();//定位侧滑

		initSlidingMenu();
		initSlidingMenuView();
		getCoachList(1, PAGE_SIZE,false);
	}


	/**
	 * 获取计时列表
	 */
	public void getCoachList(int page, int pageSize,boolean more) {
		// The pull-to-refresh view shows its own indicator during a gesture, so the loading dialog
		// appears only for loads started by code or buttons; onSuccess and onError both dismiss
		// it.
		if (!pullListView.isRefreshing()) {
			LoadingFragment.showLodingDialog(getFragmentManager(),
					getResources());
		}
		// Sends every current filter field along with the page, with subjectType as a string. The
		// reply comes back to this fragment's onSuccess or onError because net was built with this
		// fragment as listener.
		net.trainerTiming(Utils.getUserId(getActivity(),
				"USER_INFO"), this.carType, "" + this.subjectType,
				this.workStartTime, this.workEndTime, this.sortConditionFlag,
				this.search, page, pageSize,more,"2",cityId,areaId,schoolId,"1");

	}

	private void init(View view) {
		net = new SubscribeNet(getActivity(), this);
		coachList = new ArrayList<TimingTrainCarBean>();

		adapter = new TimingTrainCarAdapter(coachList, getActivity());
		backImg = (ImageView) view.findViewById(R.id.iv_back);
		titleTv = (TextView) view.findViewById(R.id.tv_title_name);
		titleRightTv = (TextView) view.findViewById(R.id.tv_title_right_text);

		searchEt = (EditText) view.findViewById(R.id.timing_traincar_search_et);
		searchImg = (ImageView) view.findViewById(R.id.timing_traincar_search_img);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.timing_traincar_listview);

		titleTv.setText("计时练车");
		titleRightTv.setText("筛选");
		backImg.setVisibility(View.GONE);
		titleRightTv.setVisibility(View.VISIBLE);

		// 侧滑
		titleRightTv.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		// BOTH enables pull-down for a refresh and pull-up for the next page, both handled by the
		// listener below.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		searchEt.requestFocus();
		searchEt.setCursorVisible(true);

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down does not clear coachList here. onSuccess clears it when the response
				// arrives while the view is still refreshing, so the old rows stay visible until
				// then.
				TimingTrainCarFragment.this.page = 1;
				getCoachList(TimingTrainCarFragment.this.page, PAGE_SIZE,false);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after pages 1 and 2 have loaded, page becomes 3, and the request asks
				// for page 3 with size 10 and more set to true.
				TimingTrainCarFragment.this.page += 1;
				getCoachList(TimingTrainCarFragment.this.page, PAGE_SIZE,true);

			}

		});
		// The adapter is set on the inner ListView, which is also the view onSuccess refreshes.
		listView = pullListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), TimingTrainCoachActivity.class);
		Bundle bundle = new Bundle();
		// position is reduced by one before indexing coachList, so the list's first row is not
		// treated as a coach; row 1 opens coachList element 0.
		bundle.putString("trainerId", coachList.get(position-1).getTrainerId());
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.tv_title_right_text:
				//侧滑点击
				menu.toggle();
				break;
			case R.id.timing_traincar_search_img:
				// The keyword is read only at this point, so a later pull-down reuses it.
				this.search = searchEt.getText().toString();
				coachList.clear();	//每次重新查询需要清空列表数据
				page = 1;
				getCoachList(this.page, PAGE_SIZE,false);
				break;
		//选择城市
		case R.id.ttcsd_city_filter_rl:
			intent = new Intent(getActivity(), SortCityActivity.class);
			startActivityForResult(intent, CITY_CODE);
			break;
		//选择区县
		case R.id.ttcsd_area_filter_rl:
			// Areas are listed per city, so the picker needs a chosen city name and a nonzero id.
			// A city that the location lookup could not match leaves cityId at 0 and blocks it.
			if(cityName.equals("")||cityId==0)
				ToastUtil.showToast(getActivity(), "请选择城市");
			else
			{
				intent = new Intent(getActivity(), SelectAreaActivity.class);
				intent.putExtra("cityName", cityName);
				intent.putExtra("cityId", cityId);
				startActivityForResult(intent, AREA_CODE);
			}

			break;
		//选择驾校
		case R.id.ttcsd_school_rl:
			intent = new Intent(getActivity(), SelectSchoolActivity.class);
			// cityId and areaId are passed as they are, including 0 when no city or all areas are
			// chosen.
			intent.putExtra("cid",cityId);
			intent.putExtra("did",areaId);
			startActivityForResult(intent, SCHOOL_CODE);
			break;
		//选择科目
		case R.id.ttcsd_km_rl:
			intent = new Intent(getActivity(), SelectKMActivity.class);
			startActivityForResult(intent, KM_CODE);
			break;
		case R.id.ttcsd_cartype_rl:
			intent = new Intent(getActivity(), SelectCarTypeActivity.class);
			startActivityForResult(intent, CARTYPE_CODE);
			break;
		//选择时间
		case R.id.ttcsd_periodtime_rl:
			intent = new Intent(getActivity(), SelectTimeActivity.class);
			startActivityForResult(intent, PERIOD_CODE);
			break;
		case R.id.ttcsd_sortcondition_rl:
			// Only toggles the visibility of the sort options and the arrow icon; picking a sort
			// is handled in onCheckedChanged.
			if(rgSortCondition.getVisibility()==View.GONE){
				rgSortCondition.setVisibility(View.VISIBLE);
				imgSortArrows.setImageResource(R.drawable.btn_arrows_up);
			}
			else{
				rgSortCondition.setVisibility(View.GONE);
				imgSortArrows.setImageResource(R.drawable.btn_arrows_below);
			}
			break;
		// 侧滑确认按钮
		case R.id.ttcsd_confirm_btn:
			//保存数据
			SharedPreferences sp = getActivity().getSharedPreferences("timingTrainCar", Context.MODE_PRIVATE);
			// These are the keys setSlidingMenuData reads at the next start. The time range is not
			// among them, so it starts empty each time.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("city",cityName);
			editor.putInt("cityId",cityId);
			editor.putString("area",areaName);
			editor.putInt("areaId",areaId);
			editor.putString("school",schoolName);
			editor.putString("schoolId",schoolId);
			editor.putString("sortCondition",sortConditionFlag);
			editor.putInt("subjectType",subjectType);
			editor.putString("subjectName",subjectName);
			editor.putString("carType",carType);
			// commit writes synchronously, so the values are stored before the new request goes
			// out.
			editor.commit();
			// 关闭侧滑
			menu.toggle();

			// With the filters changed, the list restarts at page 1 with its rows cleared. Because
			// no gesture is refreshing, onSuccess simply appends the new page to the empty list.
			page =1;
			coachList.clear();
			getCoachList(this.page, PAGE_SIZE,false);
			break;
		}
	}

	// 关闭侧滑
	public void closeSliding() {
		// Only disables swipe gestures on the content; the title button's toggle still opens the
		// menu. initSlidingMenu must have run first, or menu is null.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	/**
	 * 初始化侧滑控件
	 */
	private void initSlidingMenuView() {
		// The menu layout is attached to the activity rather than to this fragment's view, so its
		// views are found through getActivity(). This needs initSlidingMenu to have run first.
		rlArea = (RelativeLayout) getActivity().findViewById(R.id.ttcsd_area_filter_rl);
		rlCarType = (RelativeLayout) getActivity().findViewById(R.id.ttcsd_cartype_rl);
		rlCity = (RelativeLayout) getActivity().findViewById(R.id.ttcsd_city_filter_rl);
		rlSchool = (RelativeLayout) getActivity().findViewById(R.id.ttcsd_school_rl);
		rlKm = (RelativeLayout) getActivity().findViewById(R.id.ttcsd_km_rl);
		rlPeriod = (RelativeLayout) getActivity().findViewById(R.id.ttcsd_periodtime_rl);
		rlSortCondition = (RelativeLayout) getActivity().findViewById(R.id.ttcsd_sortcondition_rl);
		imgSortArrows = (ImageView) getActivity().findViewById(R.id.ttcsd_sort_arrows_img);
		tvKm = (TextView) getActivity().findViewById(R.id.ttcsd_km_tv);
		tvPeriod = (TextView) getActivity().findViewById(R.id.ttcsd_periodtime_tv);
		tvArea = (TextView) getActivity().findViewById(R.id.ttcsd_area_filter_tv);
		tvCity = (TextView) getActivity().findViewById(R.id.ttcsd_city_name_tv);
		tvCarType = (TextView) getActivity().findViewById(R.id.ttcsd_cartype_tv);
		tvSchool = (TextView) getActivity().findViewById(R.id.ttcsd_school_filter_tv);
		rgSortCondition = (RadioGroup) getActivity().findViewById(R.id.ttcsd_sortcondition_rg);
		rbDrivingAge = (RadioButton) getActivity().findViewById(R.id.ttcsd_sort_drivingage_rb);
		rbStars = (RadioButton) getActivity().findViewById(R.id.ttcsd_sort_stars_rb);
		rbPopular = (RadioButton) getActivity().findViewById(R.id.ttcsd_sort_popular_rb);
		btnConfirm = (Button) getActivity().findViewById(R.id.ttcsd_confirm_btn);

		rlKm.setOnClickListener(this);
		rlPeriod.setOnClickListener(this);
		rlSortCondition.setOnClickListener(this);
		rlArea.setOnClickListener(this);
		rlCarType.setOnClickListener(this);
		rlCity.setOnClickListener(this);
		rlSchool.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		rgSortCondition.setOnCheckedChangeListener(this);
		// 设置初始值
		tvArea.setText(areaName);
		tvCity.setText(cityName);
		tvCarType.setText(carType);
		tvKm.setText(subjectName);
		tvPeriod.setText(workStartTime+"至"+workEndTime);
		tvSchool.setText(schoolName);
	}

	/**
	 * 初始化侧滑
	 */
	private void initSlidingMenu() {
		menu = new SlidingMenu(getActivity());
		menu.setMode(SlidingMenu.RIGHT);// 设置是左滑还是右滑，还是左右都可以滑
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置触摸屏幕的模式这里设置为全屏
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设置界面偏移量
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(getActivity(), SlidingMenu.SLIDING_CONTENT);// 设置依附的activity
		menu.setMenu(R.layout.timing_train_car_slidingmenu);// 为侧滑菜单设置布局
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only stores the flag; the list is reloaded with it when confirm is tapped.
		switch (checkedId) {
		case R.id.ttcsd_sort_popular_rb:
			sortConditionFlag = POPULAR;
			break;
		case R.id.ttcsd_sort_drivingage_rb:
			sortConditionFlag = DRIVING_AGE;
			break;
		case R.id.ttcsd_sort_stars_rb:
			sortConditionFlag = NAME;
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each picker is expected to return its own request code as the result code. Any other
		// result, such as a cancel, leaves the fields unchanged.
		switch (requestCode) {
		case CITY_CODE:
			if (CITY_CODE == resultCode) {
				SortModel sm = (SortModel) data.getSerializableExtra("city");
				tvCity.setText(sm.getName());
				cityId = sm.getId();
				cityName = sm.getName();
				// A new city invalidates the old area, so the area resets to all areas with id 0.
				areaName = "全部区域";
				areaId = 0;
				tvArea.setText("全部区域");

			}
			break;
		case AREA_CODE:
			if (AREA_CODE == resultCode) {

				areaName = data.getStringExtra("area");
				areaId = data.getIntExtra("areaId",0);
				tvArea.setText(areaName);

			}
			break;
		case CARTYPE_CODE:
			if (CARTYPE_CODE == resultCode) {
				carType = data.getStringExtra("carType");
				tvCarType.setText(carType);
			}
			break;
		case SCHOOL_CODE:
			if (SCHOOL_CODE == resultCode) {
				schoolName= data.getStringExtra("schoolName");
				// The school id arrives as an int and is kept as a string; it becomes "0" when the
				// extra is missing.
				schoolId = String.valueOf(data.getIntExtra("schoolId",0));
				tvSchool.setText(schoolName);
			}
			break;
			case KM_CODE:
				if(KM_CODE== resultCode){
					subjectType=data.getIntExtra("subjectType",0);
					subjectName = data.getStringExtra("subjectName");
					tvKm.setText(subjectName);
				}
				break;
			case PERIOD_CODE:
				if(PERIOD_CODE== resultCode){
					workStartTime = data.getStringExtra("start");
					workEndTime = data.getStringExtra("end");
					tvPeriod.setText(workStartTime+"至"+workEndTime);
				}
		default:
			break;
		}
	}

	@Override
	public void onSuccess(XYResponseBean bean, int requestCode) {
		// Stays null if parsing fails. In that case the list is left untouched and only the dialog
		// is dismissed.
		List<TimingTrainCarBean> tempCoachList = null;
		switch (requestCode) {
		case RequestCode.TRAINER:// 计时列表请求
			try {
				tempCoachList = JsonUtils.getList(bean.getData(), TimingTrainCarBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != tempCoachList) {
				// 下拉刷新或首次加载
				if (!bean.isMore()) {
					// A first load, or a reload after search or confirm, is not refreshing, and
					// its list was already cleared by the caller. So only a pull-down clears the
					// list here before the new rows are added.
					if(pullListView.isRefreshing()){
						coachList.clear();
						pullListView.onRefreshComplete();
					}

				}else{//上拉到底部
					// A pull-up response always ends the gesture, and an empty page is reported to
					// the user as having no more data.
					pullListView.onRefreshComplete();
					if(tempCoachList.isEmpty()){
						ToastUtil.showToast(getActivity(), "没有更多数据了");
					}
				}
				coachList.addAll(tempCoachList);
				// When the adapter reports no rows, a fresh adapter over the same coachList is
				// set; otherwise the existing adapter is told the data changed.
				if (null == adapter || 0 == adapter.getCount()) {
					adapter = new TimingTrainCarAdapter(coachList, getActivity());
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
			break;
		default:
			break;
		}
		// Runs for every request code, so the dialog shown in getCoachList is always dismissed.
		LoadingFragment.dismiss(getFragmentManager());
	}

	@Override
	public void onError(ResponseError error, int requestCode) {
		ToastUtil.showToast(getActivity(), error.getErrorMsg());
		// A failed pull is completed, and a failed pull-up page is asked for again next time.
		if (pullListView.isRefreshing()) {
			pullListView.onRefreshComplete();
		}
		// Example: a failed request for page 3 sets page back to 2, so the next pull-up asks for
		// page 3 again; a failure on page 1 leaves page at 1.
		if (page > 1) {
			page--;
		}
		LoadingFragment.dismiss(getFragmentManager());
	}


	/**
	 * 定位侧滑数据
	 */
	private void setSlidingMenuData()
	{
		mlocationShredPrefer = getActivity().getSharedPreferences("location", Context.MODE_PRIVATE);
		SharedPreferences sp=getActivity().getSharedPreferences("timingTrainCar",Context.MODE_PRIVATE);
		// The city key is written only by the confirm button, so its presence means filters were
		// saved before, and they take priority over location.
		if(sp.contains("city"))
		{
			//等于 不是第一次启动app
			areaName = sp.getString("area","");
			areaId = sp.getInt("areaId",0);
			cityName = sp.getString("city","");
			cityId = sp.getInt("cityId",0);
			carType = sp.getString("carType","");
			schoolName = sp.getString("school","");
			schoolId = sp.getString("schoolId","");
			sortConditionFlag = sp.getString("sortCondition","");
			subjectType = sp.getInt("subjectType",0);
			subjectName = sp.getString("subjectName","");

		}else
		{
			// Without saved filters, a stored located city name is used if there is one. Its id is
			// looked up in the bundled city list, and the car type defaults to C1.
			if(mlocationShredPrefer.contains("cityname"))
			{
				//等于 不是第一次定位
				String locCityname = mlocationShredPrefer.getString("cityname","");
				if(!locCityname.isEmpty() && locCityname!=null)
				{
					//定位成功 自己定位的
					cityName = locCityname;
					cityId = getCityId(cityName);
					areaName="全部区域";
					areaId = 0;
					//默认车型
					carType ="C1";
				}
			}else
			{
				// With neither saved filters nor a located city, a fixed default city and id are
				// used.
				cityName ="济宁";
				areaName = "全部区域";
				cityId = 142;
				areaId  = 0;
				carType ="C1";
			}
		}

	}

	/**
	 * 获取定位城市的id
	 */

	private int getCityId(String cityName)
	{
		int cityId = 0;
		// The city list is a JSON array held in a string resource, and it is parsed into SortModel
		// entries on every call.
		String strCityName = getResources().getString(R.string.cityList);
		SortModel model ;
		try {
			List<SortModel> list = JsonUtils.getList(strCityName,SortModel.class);
			Iterator<SortModel>  it = list.iterator();
			// Matches names exactly, and the first match wins. A missing name or a parse failure
			// returns 0, which keeps the area picker closed until a city is chosen.
			while (it.hasNext())
			{
				model = it.next();
				if(model.getName().equals(cityName))
				{
					cityId = model.getId();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityId;
	}


}
