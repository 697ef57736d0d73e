/*
 * Shows a paged list of driving schools loaded from a remote API, with a sliding filter menu on
 * the right for city, area, car type and a cost sort. onCreate restores the filter from two
 * SharedPreferences files, builds the list and the menu, then loads page 1. Search, filter confirm
 * and pull-up all call getSchoolList with the current field values. Picker activities hand back
 * city, area and car type through onActivityResult, which only updates fields and labels; nothing
 * is fetched until the filter is confirmed. The page and list fields are shared by the request
 * callbacks: each successful response appends rows and rebuilds the adapter, while a failure or an
 * empty page moves page back.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.MyApplyAdapter;
import com.weldabex.drivingtraining.bean.MyApplyBean;
import com.weldabex.drivingtraining.sortlistview.SortCityActivity;
import com.weldabex.drivingtraining.sortlistview.SortModel;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.PhoneDialog;
import com.weldabex.library.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 驾校报名列表页面
 */
public class MyApply extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Request codes for the city, area and car-type pickers. onActivityResult compares each one
     * with both resultCode and requestCode, so a picker must finish with the same value as its
     * result code.
     */
    private static final int CITY_CODE = 100;
    private static final int AREA_CODE = 200;
    private static final int CARTYPE_CODE = 300;
    /**
     * Values sent as sortName; only COST_FLAG is ever assigned, by the cost checkbox. ASC is sent
     * as sortType on every request.
     */
    private static final String DISTANCE_FLAG = "distance";
    private static final String COST_FLAG = "lowPrice";
    private static final String ASC = "asc";

    private PullToRefreshListView mPullRefreshListView;

    private TextView tvFilter, tvTitleName;
    private ImageView ivBack;
    //filter content part
    private Button btnFilterConfirm;
    private RelativeLayout rlFilterCity, rlFilterArea, rlFilterCarType, rlFilterSortCondition;
    private TextView tvFilterCityName, tvFilterAreaName, tvFilterCarType;
    private ImageView ivSortConditionArrows;
    private CheckBox cbCostSort;

    private EditText etSearch;
    private ImageButton imgBtnSearch;
    private ListView listView;
    private SlidingMenu menu;
    private MyApplyAdapter adapter;
    /**
     * search holds the last submitted search text, not the live contents of etSearch, so pull-up
     * pages keep using the query that was submitted.
     */
    private String studentId, search = "";
    /**
     * 1-based number of the last requested page; pull-up increments it before requesting, and the
     * callbacks decrement it when the page fails or lies past the end.
     */
    private int page = 1;
    /**
     * Accumulates beans across pages; it is cleared before a new search or a confirmed filter so
     * that page 1 starts empty.
     */
    private List<MyApplyBean> list;
    /**
     * "location" is read only for a located city name; "myLocation" holds the filter written by
     * saveSearchInfo.
     */
    private SharedPreferences mlocationShredPrefer, mSharedpreference;
    /**
     * Current filter state; an empty sortConditionFlag is sent as an empty sortName.
     */
    private String cityName = "", areaName = "", sortConditionFlag = "", carType = "";
    private int cityId = 0, areaId = 0;
    /**
     * flag is passed unchanged to PhoneDialog.setPhoneNum. mSelectPosition is the list size before
     * a page is appended, so the list can scroll to the first new row.
     */
    private int flag = 2, mSelectPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_apply);
        // setSlidingMenuData must run before initSlidingMenuView, which copies cityName, areaName
        // and carType into the filter labels; initSlidingMenu must also come first, because it
        // sets the filter layout whose views initSlidingMenuView looks up.
        setSlidingMenuData();
        initView();
        initSlidingMenu();
        initSlidingMenuView();//填充搜索筛选菜单
        // The first load uses the restored filter, page 1 and an empty search.
        getSchoolList(cityId, areaId, page, studentId, search, carType, sortConditionFlag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right_text:
                menu.toggle();
                break;
            case R.id.imgBtn_my_apply_search://本页搜索
                // A new search resets paging and clears the list so its results are not appended
                // to the previous query's pages.
                search = etSearch.getText().toString();
                page = 1;
                list.clear();
                getSchoolList(cityId, areaId, page, studentId, search, carType, sortConditionFlag);
                break;
//        筛选的点击事件
            case R.id.rl_filter_city:
                Intent intentCity = new Intent(MyApply.this, SortCityActivity.class);
                startActivityForResult(intentCity, CITY_CODE);
                break;
            case R.id.rl_filter_area:
                // The area picker needs a city. getCityId returns 0 for an unmatched name, so an
                // unmatched located city also blocks area selection.
                if (cityName.equals("") || cityId == 0) {
                    ToastUtil.showToast(this, "请选择城市");
                } else {
                    Intent intentArea = new Intent(MyApply.this, SelectAreaActivity.class);
                    intentArea.putExtra("cityName", cityName);
                    intentArea.putExtra("cityId", cityId);
                    startActivityForResult(intentArea, AREA_CODE);
                }
                break;
            case R.id.rl_filter_car_type:
                Intent intentCarType = new Intent(MyApply.this, SelectCarTypeActivity.class);
                startActivityForResult(intentCarType, CARTYPE_CODE);
                break;
            case R.id.rl_filter_sort_condition:
                //隐藏或者显示排序条件的选择
                if (cbCostSort.getVisibility() == View.GONE) {
                    cbCostSort.setVisibility(View.VISIBLE);
                    ivSortConditionArrows.setImageResource(R.drawable.btn_arrows_up);
                } else {
                    cbCostSort.setVisibility(View.GONE);
                    ivSortConditionArrows.setImageResource(R.drawable.btn_arrows_below);
                }
                break;
            case R.id.btn_my_apply_filter_confirm:
                // Confirm needs a car type. It then saves the filter, restarts from page 1,
                // fetches and closes the menu.
                if (carType.isEmpty() || carType == null) {
                    ToastUtil.showToast(this, "请选择培训车型");
                } else {
                    list.clear();
                    page = 1;
                    // The filter is saved before the request, so it is restored on the next launch
                    // even if the request fails.
                    saveSearchInfo();
                    getSchoolList(cityId, areaId, page, studentId, search, carType, sortConditionFlag);
                    menu.toggle();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker is expected to finish with its request code as the result code and with an
        // Intent carrying the named extra.
        switch (resultCode) {
            case CITY_CODE:
                if (requestCode == CITY_CODE) {
                    SortModel model = (SortModel) data.getSerializableExtra("city");
                    tvFilterCityName.setText(model.getName());
                    cityId = model.getId();
                    cityName = model.getName();
                    //当城市改变时，将区域重置为默认的0
                    areaName = "全部区域";
                    areaId = 0;
                    tvFilterAreaName.setText("全部区域");
                }
                break;
            case AREA_CODE:
                if (requestCode == AREA_CODE) {
                    areaName = data.getStringExtra("area");
                    // areaId falls back to 0, the all-areas id, when the extra is absent.
                    areaId = data.getIntExtra("areaId", 0);
                    tvFilterAreaName.setText(areaName);
                }
                break;
            case CARTYPE_CODE:
                if (requestCode == CARTYPE_CODE) {
                    carType = data.getStringExtra("carType");
                    tvFilterCarType.setText(carType);
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        // studentId is read once here and sent with every request. The list is created here,
        // before any request can append to it.
        studentId = Utils.getUserId(this, "USER_INFO");
        list = new ArrayList<MyApplyBean>();
//        查找listview
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_my_apply);
        // 上拉加载更多
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; the callbacks undo this on failure or
                // when the page lies past the end.
                page++;
                getSchoolList(cityId, areaId, page, studentId, search, carType, sortConditionFlag);
            }
        });

        listView = mPullRefreshListView.getRefreshableView();
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvTitleName.setText("驾校列表");

        etSearch = (EditText) findViewById(R.id.et_my_apply_search);
        imgBtnSearch = (ImageButton) findViewById(R.id.imgBtn_my_apply_search);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvFilter = (TextView) findViewById(R.id.tv_title_right_text);  //筛选按钮
        tvFilter.setVisibility(View.VISIBLE);
        tvFilter.setText("筛选");
        tvFilter.setOnClickListener(this);

        imgBtnSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void initSlidingMenuView() {
        btnFilterConfirm = (Button) findViewById(R.id.btn_my_apply_filter_confirm);

        rlFilterCity = (RelativeLayout) findViewById(R.id.rl_filter_city);
        rlFilterArea = (RelativeLayout) findViewById(R.id.rl_filter_area);
        rlFilterCarType = (RelativeLayout) findViewById(R.id.rl_filter_car_type);
        rlFilterSortCondition = (RelativeLayout) findViewById(R.id.rl_filter_sort_condition);
        tvFilterCityName = (TextView) findViewById(R.id.tv_filter_city_name);
        tvFilterAreaName = (TextView) findViewById(R.id.tv_filter_city_all_area);
        tvFilterCarType = (TextView) findViewById(R.id.tv_filter_car_type);
        ivSortConditionArrows = (ImageView) findViewById(R.id.iv_filter_sort);
        cbCostSort = (CheckBox) findViewById(R.id.rl_filter_cost_rb);
        // Starts hidden; the sort-condition row shows or hides it.
        cbCostSort.setVisibility(View.GONE);
        cbCostSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sorts by lowPrice; unchecked sends an empty sortName. The choice takes
                // effect only on the next request.
                if (isChecked) {
                    sortConditionFlag = COST_FLAG;
                } else {
                    sortConditionFlag = "";
                }
            }
        });
        btnFilterConfirm.setOnClickListener(this);
        rlFilterCity.setOnClickListener(this);
        rlFilterCarType.setOnClickListener(this);
        rlFilterArea.setOnClickListener(this);
        rlFilterSortCondition.setOnClickListener(this);
        // Fills the labels with the state restored by setSlidingMenuData.
        tvFilterCityName.setText(cityName);
        tvFilterAreaName.setText(areaName);
        tvFilterCarType.setText(carType);

    }

    private void initSlidingMenu() {

        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.RIGHT);//设置由右边滑入
        // Full-screen touch mode lets a swipe anywhere over the content open the menu.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);//菜单距离右侧的位置
        menu.setFadeDegree(0.35f);//设置渐变的程度
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);//将slidingMenu绑定到Activity上形成一个完整的控件，其中SLIDING_CONTENT表示整个内容拖动出来，SLIDING_WINDOW表示活动界面不动，只将滑动界面拖动出来。
        menu.setMenu(R.layout.my_apply_filter);//设置布局文件显示筛选内容
    }

    /**
     * Builds the GET query from the arguments. The callbacks and the loading-dialog check read the
     * page field rather than mpage, so callers pass page itself.
     */
    private void getSchoolList(int cid, int did, final int mpage, String studentId, String query, String level, String sortName) {

        // 15-second timeout. Cache expiry 0 keeps xUtils from serving a repeated identical GET
        // from its response cache.
        HttpUtils http = new HttpUtils(15 * 1000);
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("cid", String.valueOf(cid));
        params.addQueryStringParameter("did", String.valueOf(did));
        params.addQueryStringParameter("studentId", studentId);
        params.addQueryStringParameter("page", String.valueOf(mpage));
        params.addQueryStringParameter("level", level);
        params.addQueryStringParameter("query", query);
        params.addQueryStringParameter("sortName", sortName);
        params.addQueryStringParameter("sortType", ASC);
        // The blocking loading dialog is shown for page 1 only; pull-up relies on the list's own
        // refresh indicator.
        if (page == 1) {
            LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
        }
        http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.19/DrivingTrainingReservation/api/v1/school", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingFragment.dismiss(getSupportFragmentManager());
                mPullRefreshListView.onRefreshComplete();
                // A failed pull-up page is asked for again next time.
                if (page > 1) {
                    page--;
                }
                // Distinguishes having no connection from any other failure when choosing the
                // toast text.
                if (!NetUtil.isConn(MyApply.this)) {
                    ToastUtil.showToast(MyApply.this, "网络错误");
                } else {
                    ToastUtil.showToast(MyApply.this, "服务器繁忙");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    final JSONObject object = new JSONObject(responseInfo.result);
                    // optInt yields 0 for a missing key, so a missing resCode counts as success
                    // and a missing totalPages makes even page 1 count as past the end.
                    int code = object.optInt("resCode");
                    int totalPage = object.optInt("totalPages");
                    String msg = object.optString("resMsg");
                    if (code == 0) {
                        // Example: 10 rows from page 1 give mSelectPosition 10, so after page 2 is
                        // appended the list scrolls to row 10, the first new school.
                        mSelectPosition = list.size();
                        // Example: with totalPages 3, pulling up to page 4 shows the no-more-data
                        // toast, moves page back to 3 and adds no rows.
                        if (page > totalPage) {
                            ToastUtil.showToast(MyApply.this, "没有更多数据啦");
                            page--;
                        } else {
                            JSONArray array = object.optJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                // get, getJSONArray and getString throw JSONException when a key
                                // is missing. The catch below then skips the adapter rebuild, but
                                // rows added before the bad one stay in list and appear with the
                                // next successful response.
                                JSONObject obj = (JSONObject) array.get(i);
                                int id = obj.optInt("id");
                                String address = obj.optString("address");
                                // lowPrice is kept as a raw JSON value and handed to the bean
                                // unconverted.
                                Object lowPrice = obj.get("lowPrice");
                                //图片地址列表
                                List<String> listImg = new ArrayList<String>();
                                JSONArray imgarray = obj.getJSONArray("imageUrlList");
                                for (int j = 0; j < imgarray.length(); j++) {
                                    String str = (String) imgarray.get(j);
                                    listImg.add(str);
                                }
                                String name = obj.getString("name");
                                String tell = obj.getString("tell");
                                String dllNames = obj.getString("dllNames");
                                MyApplyBean bean = new MyApplyBean(id, listImg, name,
                                        lowPrice, address, "", tell, dllNames);
                                list.add(bean);
                            }
                        }
                        // Each response builds a new adapter over the whole accumulated list, so
                        // setSelection is needed to restore the scroll position.
                        adapter = new MyApplyAdapter(list, MyApply.this);
                        listView.setAdapter(adapter);
                        listView.setSelection(mSelectPosition);
                        adapter.onclickTell(new MyApplyAdapter.ClickCallBack() {

                            @Override
                            public void onclick(MyApplyBean bean, Button btn) {
                                // The tell field is split on commas into the numbers offered by
                                // the dialog. Empty time arrays are passed because this dialog
                                // only lists phones.
                                String[] phones = bean.getTrainingApplyPhone().split(",");
                                String[] selectTime = new String[]{};
                                String[] selectTimeId = new String[]{};
                                final PhoneDialog dialog = new PhoneDialog(MyApply.this);
                                dialog.show();
                                dialog.setPhoneNum(flag, MyApply.this, phones, selectTime, selectTimeId);
                            }
                        });
                    } else {
                        // A non-zero resCode shows the server's resMsg and closes the screen.
                        ToastUtil.showToast(MyApply.this, msg);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after success, error codes and JSONException alike, so the pull
                // indicator and the loading dialog are always cleared.
                mPullRefreshListView.onRefreshComplete();
                LoadingFragment.dismiss(getSupportFragmentManager());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyApply.this, DrivingDetailsActivity.class);
        // The position is reduced by one before indexing list, treating row 0 as a header row
        // rather than a school.
        intent.putExtra("id", list.get(position - 1).getId());
        startActivity(intent);
    }

    private void saveSearchInfo() {
        // Writes to "myLocation", the file setSlidingMenuData checks first. commit writes
        // synchronously before the request starts.
        SharedPreferences.Editor editor = getSharedPreferences("myLocation", MODE_PRIVATE).edit();
        editor.putString("mcity", cityName);
        editor.putInt("mcityId", cityId);
        editor.putString("marea", areaName);
        editor.putInt("mareaId", areaId);
        editor.putString("mSortCondition", sortConditionFlag);
        editor.putString("mCarType", carType);
        editor.commit();
    }

    private void setSlidingMenuData() {

        mlocationShredPrefer = getSharedPreferences("location", MODE_PRIVATE);
        mSharedpreference = getSharedPreferences("myLocation", MODE_PRIVATE);
        // Priority order: the saved filter, then a located city name, then a fixed default city.
        if (mSharedpreference.contains("mcity") && mSharedpreference.contains("marea")) {
            String mcity = mSharedpreference.getString("mcity", "济宁");
            String marea = mSharedpreference.getString("marea", "全部区域");
            String mcarType = mSharedpreference.getString("mCarType", "");
            // City and area are applied only when both saved names are non-empty; otherwise they
            // keep their initial empty values. The car type falls back to C1 in either case.
            if (!mcity.equals("") && !marea.equals("") && mcity != null && marea != null) {
                cityName = mcity;
                areaName = marea;
                cityId = mSharedpreference.getInt("mcityId", 0);
                areaId = mSharedpreference.getInt("mareaId", 0);
            }
            if (!mcarType.isEmpty() && mcarType != null) {
                carType = mcarType;
            } else {
                carType = "C1";
            }
        } else if (mlocationShredPrefer.contains("cityname")) {
            String locCityname = mlocationShredPrefer.getString("cityname", "");
            // An empty located name leaves every field unset, including carType, so confirming the
            // filter asks for a car type.
            if (!locCityname.isEmpty() && locCityname != null) {
                cityName = locCityname;
                //根据中间库中的城市名来获得城市id
                cityId = getCityId(locCityname);
                areaName = "全部区域";
                areaId = 0;
                carType = "C1";
            }
        } else {
            // A fixed default city whose name and id are set as a pair.
            cityName = "济宁";
            areaName = "全部区域";
            cityId = 142;
            areaId = 0;
            carType = "C1";
        }
    }

    // 从中间库获得城市id
    private int getCityId(String cityName) {
        // Parses the city list stored as a JSON string resource into SortModel objects and returns
        // the id of the first exact name match. It returns 0 when nothing matches or parsing
        // fails.
        String cityStr = getResources().getString(R.string.cityList);
        try {
            List<SortModel> allCityList = JsonUtils.getList(cityStr, SortModel.class);
            for (SortModel model : allCityList) {
                if (model.getName().equals(cityName)) {
                    return model.getId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter menu first and leaves the screen only when the menu is
        // closed.
        if (menu.isSlidingEnabled() && menu.isMenuShowing()) {// 如果右侧滑动窗显示，先将其关闭
            menu.toggle();
        } else {
            super.onBackPressed();
        }
    }
}
