/*
 * Shows a paged list of trainers for subject two or three, which the student can search, filter
 * and sort from a sliding menu on the right. The subject, period, sort type, search text and page
 * live in fields, and every call to requestData sends all of them to SubscribeNet.trainer. Results
 * come back through onSuccess or onError, which append to or replace the shared allBeans list
 * behind the adapter. The subject and sort choice are saved to shared preferences on confirm and
 * read back when the menu views are set up, before the first request. Period and subject values
 * come back from child activities through onActivityResult.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.TrivingSubscribeAdapter;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.drivingtraining.net.model.SubscribeNet;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.PhoneDialog;
import com.weldabex.drivingtraining.widget.wheelview.SelectTimeActivity;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYResponseBean;
import com.weldabex.library.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目二 科目三 的 教练筛选页面
 * Function:
 * 1.查询
 * 2.筛选
 */
public class TrivingSubscribe extends FragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener,UIDataListener<XYResponseBean>,TrivingSubscribeAdapter.ClickCallBack {
    /**
     * Each of these codes is used both as the request code and as the result code the picker must
     * return, so a result is only applied when the two match.
     */
    private static final int KM_CODE = 500;
    private static final int PERIOD_CODE = 1001;
    /**
     * Number of rows asked for per page; page numbers start at 1.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * These three values are sent to the server unchanged as the sort parameter; NAME is the value
     * chosen by the stars radio button.
     */
    private static final String DRIVING_AGE="carAge";
    private static final String POPULAR="popularity";
    private static final String NAME="name";//星级

    private ImageButton imgBtnSearch;        //搜索按钮
    private EditText etSearch;                //搜索内容
    private ListView listView;
    private ImageView ivBack;
    private PullToRefreshListView mPulltoReference;
    private TextView filterTv;            //筛选
    private TextView tvTitleName;        //标题
    private TrivingSubscribeAdapter adapter;
    private SlidingMenu menu;            //滑动菜单
    /**
     * Taken from the edit box only when the search button is pressed, not while typing.
     */
    private String search = "";
    /**
     * The adapter is built on this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<TimingTrainCarBean> allBeans;
    /**
     * Passed unchanged to PhoneDialog.setPhoneNum.
     */
    private int flag = 2;

    private RelativeLayout mRlKm,mRlPeriod,mRlSortCondition;
    private TextView mTvKm,mTvPeriod;
    private Button mBtnConfirm;
    private ImageView imgSortArrows;

    /**
     * 排序条件
     */
    private RadioGroup rgSortCondition;
    private RadioButton rbDrivingAge,rbStars,rbPopular;

    private String mStudentId;
    private String mSortType=POPULAR;//排序方式
    /**
     * Empty until a period is picked; empty strings are sent to the server as they are.
     */
    private String mWorkStartTime = "";
    private String mWorkEndTime = "";
    /**
     * Never changed in this class, so every request carries an empty car type.
     */
    private String mCarType = "";
    /**
     * Kept in step with mSubjectName: "2" goes with 科目二 and "3" with 科目三.
     */
    private String mSubjectType = "2";
    private String mSubjectName = "科目二";
    private SubscribeNet mSubscribeNet;
    private SharedPreferences sp;//存储用户选择条件
    private int page = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_triving_subscribe);
        // This activity is the network listener, and the object must exist before requestData runs
        // below.
        mSubscribeNet=new SubscribeNet(getApplicationContext(),this);
        initView();
        // The menu must be attached and its layout set first, because the menu's views can only be
        // found after setMenu has inflated them.
        initSlidingMenu();
        initSlidingMenuView();
        // The first load already uses the subject and sort restored from preferences.
        requestData(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_right_text:
                menu.toggle();
                break;
            case R.id.imgBtn_triving_subscribe_search:
                // The list is emptied and the page reset so the search results replace the old
                // rows instead of being appended.
                allBeans.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                search = etSearch.getText().toString();
                page = 1;
                requestData(false);
                break;
            case R.id.tssm_period_time_rl:
                intent=new Intent(this, SelectTimeActivity.class);
                startActivityForResult(intent, PERIOD_CODE);
                break;
            case R.id.tssm_km_rl:
                Intent intentKM=new Intent(this, SelectKMActivity.class);
                startActivityForResult(intentKM, KM_CODE);
                break;
            case R.id.tssm_sort_condition_rl:
                if (rgSortCondition.getVisibility()==View.GONE) {
                    rgSortCondition.setVisibility(View.VISIBLE);
                    imgSortArrows.setImageResource(R.drawable.btn_arrows_up);
                }else {
                    rgSortCondition.setVisibility(View.GONE);
                    imgSortArrows.setImageResource(R.drawable.btn_arrows_below);
                }
                break;
            case R.id.tssm_confirm_btn:
                // The menu is open when confirm is pressed, so this closes the menu rather than
                // finishing the activity.
                onBackPressed();//关闭 menu
                // Only the subject and sort are saved; the period and search text are not.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("subject", mSubjectName);
                // Stored as the raw request value ("carAge", "name" or "popularity"), so the saved
                // value can be passed to the request as it is.
                edit.putString("sortCondition", mSortType);
                edit.commit();
                allBeans.clear();
                page = 1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                requestData(false);
                break;
            default:
                break;
        }
    }

    public void initView() {
        allBeans = new ArrayList<TimingTrainCarBean>();
        mStudentId= Utils.getUserId(this,"USER_INFO");
        mPulltoReference = (PullToRefreshListView) findViewById(R.id.lv_triving_subscribe);
        // BOTH allows a pull down, which reloads page 1, and a pull up, which loads the next page.
        mPulltoReference.setMode(PullToRefreshBase.Mode.BOTH);
        mPulltoReference.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Old rows stay visible until the reply arrives; onSuccess clears them because the
                // indicator is still refreshing.
                page = 1;
                requestData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is raised before the request is sent; a failed request lowers it
                // again, a page with no rows does not.
                page++;
                requestData(true);
            }
        });
        listView = mPulltoReference.getRefreshableView();
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvTitleName.setText("培训预约");
        filterTv = (TextView) findViewById(R.id.tv_title_right_text);
        filterTv.setText("筛选");
        filterTv.setTextSize(15);
        filterTv.setVisibility(View.VISIBLE);
        filterTv.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_triving_subscribe_search);
        imgBtnSearch = (ImageButton) findViewById(R.id.imgBtn_triving_subscribe_search);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        imgBtnSearch.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves the current sort unchanged.
        if (checkedId==R.id.tssm_sort_drivingage_rb) {
            mSortType=DRIVING_AGE;
        }else if (checkedId==R.id.tssm_sort_popular_rb) {
            mSortType=POPULAR;
        }else if (checkedId==R.id.tssm_sort_stars_rb) {
            mSortType=NAME;
        }
    }

    /***
     * 数据请求
     */
    private void requestData(boolean isMore) {
        // During a pull gesture only the pull indicator shows; the loading dialog is used for
        // every other request.
        if (!mPulltoReference.isRefreshing()) {
            LoadingFragment.showLodingDialog(getSupportFragmentManager(),getResources());
        }
        this.mSubscribeNet.trainer(mStudentId, mCarType, mSubjectType, mWorkStartTime, mWorkEndTime, mSortType, search, page, PAGE_SIZE, isMore);
    }

    //当菜单显示时关闭菜单
    @Override
    public void onBackPressed() {
        // While the menu is showing, back closes it; otherwise the activity handles back as usual.
        if (menu.isSlidingEnabled()) {
            if (menu.isMenuShowing()) {
                menu.toggle();
                return;
            }
        }
        super.onBackPressed();
    }
    private void initSlidingMenuView() {
        mRlKm=(RelativeLayout) findViewById(R.id.tssm_km_rl);
        mRlPeriod=(RelativeLayout) findViewById(R.id.tssm_period_time_rl);
        mRlSortCondition=(RelativeLayout) findViewById(R.id.tssm_sort_condition_rl);
        imgSortArrows=(ImageView) findViewById(R.id.tssm_sort_arrows_img);
        mTvKm=(TextView) findViewById(R.id.tssm_km_tv);
        mTvPeriod=(TextView) findViewById(R.id.tssm_period_time_tv);
        rgSortCondition=(RadioGroup) findViewById(R.id.tssm_sort_condition_rg);
        rbDrivingAge=(RadioButton) findViewById(R.id.tssm_sort_drivingage_rb);
        rbStars=(RadioButton) findViewById(R.id.tssm_sort_stars_rb);
        rbPopular=(RadioButton) findViewById(R.id.tssm_sort_popular_rb);
        mBtnConfirm=(Button) findViewById(R.id.tssm_confirm_btn);
        mRlKm.setOnClickListener(this);
        mRlPeriod.setOnClickListener(this);
        mRlSortCondition.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        rgSortCondition.setOnCheckedChangeListener(this);
        sp = getSharedPreferences("trivingSubscribeFilter", Context.MODE_PRIVATE);
        String subjectName = sp.getString("subject", "");
        String sortType = sp.getString("sortCondition", POPULAR);
        // A saved name is mapped back to its code; any other non-empty name is kept as the label,
        // but the code stays at its current value.
        if (!subjectName.isEmpty()&&subjectName!=null) {
            mSubjectName=subjectName;
            if (subjectName.equals("科目二")) {
                mSubjectType="2";
            }else if (subjectName.equals("科目三")) {
                mSubjectType="3";
            }
        }else {
            mSubjectType="2";
            mSubjectName="科目二";
        }
        if (!sortType.isEmpty()&&sortType!=null) {
            mSortType=sortType;
        }
        // Only the subject label is restored; the period label keeps its layout text.
        mTvKm.setText(mSubjectName);
    }
    private void initSlidingMenu() {
        // configure the SlidingMenu
        menu = new SlidingMenu(this);
        // 使SlidingMenu附加在Activity右边
        menu.setMode(SlidingMenu.RIGHT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Sets how much of the content stays visible beside the open menu.
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 渐入渐出效果的值
        menu.setFadeDegree(0.35f);
        // 使SlidingMenu附加在Activity上
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // 为侧滑菜单设置布局
        menu.setMenu(R.layout.triving_subscribe_slidingmenu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(TrivingSubscribe.this, CoachDetailActivity.class);
        // The bean index is one less than the row position, because position 0 of the refreshable
        // list is not a bean row.
        intent.putExtra("trainerId", String.valueOf(allBeans.get(position - 1).getTrainerId()));
        intent.putExtra("triving", allBeans.get(position - 1));
        startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case KM_CODE:
                // Results that come back with any other code, such as a cancelled picker, are
                // ignored.
                if ( KM_CODE==resultCode) {
                    // The subject code comes back as an int (2 if the extra is missing) and is
                    // stored as text, for example 3 becomes "3".
                    mSubjectType = String.valueOf(data.getIntExtra("subjectType", 2));
                    mSubjectName = data.getStringExtra("subjectName");
                    mTvKm.setText(mSubjectName);
                }
                break;
            case PERIOD_CODE:
                if (PERIOD_CODE==resultCode) {
                    mWorkStartTime=data.getStringExtra("start");
                    mWorkEndTime=data.getStringExtra("end");
                    mTvPeriod.setText(mWorkStartTime+"—"+mWorkEndTime);//工作时间
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onSuccess(XYResponseBean data, int requestId) {
        switch (requestId) {
            // TRAINER is the request id used for the trainer list; other ids are ignored here.
            case RequestCode.TRAINER://教练列表
                LoadingFragment.dismiss(getSupportFragmentManager());
                // Stays null if the JSON cannot be parsed into trainer beans.
                List<TimingTrainCarBean>beans=null;
                try {
                    beans= JsonUtils.getList(data.getData(), TimingTrainCarBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If parsing fails, beans stays null. Nothing is added and the list is not
                // touched, but the pull indicator is not completed either.
                if (beans!=null) {
                    // A pull-up page completes the indicator and is appended. Example: page 1
                    // holds 10 rows, a pull up asks for page 2, and 0 rows come back, so the toast
                    // shows and page stays at 2.
                    if (data.isMore()) {
                        mPulltoReference.onRefreshComplete();
                        if (beans.isEmpty()) {
                            ToastUtil.showToast(getApplicationContext(), "没有更多数据了");
                        }
                    } else {
                        // For a non-paging reply, stale rows are only cleared here after a pull
                        // down; search, confirm and the first load clear the list before they send
                        // the request.
                        if (mPulltoReference.isRefreshing()) {
                            allBeans.clear();
                            mPulltoReference.onRefreshComplete();
                        }
                    }
                    allBeans.addAll(beans);
                    // The adapter is created on the first result or whenever it is empty;
                    // otherwise the existing adapter is told the list changed.
                    if (adapter == null||adapter.getCount()==0) {
                        adapter = new TrivingSubscribeAdapter(allBeans, this);
                        adapter.clickCall(this);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                        // Leaves the switch at once; the outer break is then only reached by the
                        // other paths.
                        break;
                    }
                }
                break;
        }
    }
    @Override
    public void onError(ResponseError error, int requestId) {
        ToastUtil.showToast(this, error.getErrorMsg());
        // A failed pull is completed, and a failed pull-up page is asked for again next time.
        if (mPulltoReference.isRefreshing()) {
            mPulltoReference.onRefreshComplete();
        }
        // The page never drops below 1. Example: a failed request for page 3 sets page back to 2.
        if (page > 1) {
            page--;
        }
        // This exact server message sends the student to the apply screen and closes this one.
        if (error.getErrorMsg().equals("请先报名再点击培训预约！")) {
			Intent intent = new Intent(this, MyApply.class);
			startActivity(intent);
			finish();
		}
        // The loading dialog is closed on every error, after the page and indicator are handled.
        LoadingFragment.dismiss(getSupportFragmentManager());
    }

    @Override
    public void onclick(TimingTrainCarBean bean) {
        // Each comma-separated number becomes one entry in the phone dialog; the time arrays are
        // passed empty.
        String tels[] = bean.getTel().split(",");
        String selectTime[] = {};
        String selectTimeId[] = {};
        PhoneDialog phoneDialog = new PhoneDialog(this);
        phoneDialog.show();
        phoneDialog
                .setPhoneNum(flag, this, tels, selectTime, selectTimeId);
    }
}
