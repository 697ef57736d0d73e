/*
 * Shows the student's orders in a paged list that loads more on pull-up, filtered by three status
 * tabs, and lets the user open, cancel, re-order or delete an order. initView reads the user id,
 * builds the list query from userId, status and page, and loads page 1. Tab clicks reset page to 1
 * and change status, while pull-up increments page. requestData fetches JSON, clears list on page
 * 1, appends parsed beans and reattaches the adapter callbacks. Cancelling is a direct GET that
 * reloads page 1; deleting goes through OrderNet, whose result arrives in onSuccess or onError and
 * removes the bean locally.
 */
package com.weldabex.drivingtraining.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseFragmentActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.MyAllOrderAdapter;
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;
import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.drivingtraining.net.model.OrderNet;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.drivingtraining.util.MessageDialogManager;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.widget.MessageDialog;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.zz.ZZResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns off the Android lint "Recycle" check for the whole class.
 */
@SuppressLint("Recycle")
public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, UIDataListener<ZZResponseBean>, MyAllOrderAdapter.OnDelOrderListener {

    /**
     * Each tab has a RelativeLayout that takes clicks, a TextView label and an ImageView
     * indicator; the selected tab gets blue text and a visible indicator, and the other two get
     * black text and hidden indicators.
     */
    private ImageView ivBack, ivAll, ivFinished, ivUnFinished;
    private TextView tvAll, tvFinished, tvUnFinished, tvTitleName;
    private PullToRefreshListView mPulltoReference;
    private RelativeLayout rlAll, rlFinished, rlUnfinished;

    /**
     * Backing data for every adapter this class creates; after each change to it the code calls
     * notifyDataSetChanged or sets a new adapter.
     */
    private List<ApplyFormPayBean> list = new ArrayList<ApplyFormPayBean>();
    // 全部订单,包括未完成、已完成、已取消
    private MyAllOrderAdapter adapter;

    /**
     * Read from the USER_INFO preferences in initView and reused in every list query.
     */
    private String userId;
    private SharedPreferences mSharedpreference;
    /**
     * 网络获取接口地址
     */
    private String url = "";

    /**
     * Page numbers start at 1. Value 1 also means "first load": requestData shows the loading
     * dialog and the response replaces list instead of appending to it.
     */
    private int page = 1;
    private int status = 0; // 订单状态筛选：0全部、1未完成、5已完成
    /**
     * Issues the delete request; its DELETE_ORDER result is handled in onSuccess and onError
     * below.
     */
    private OrderNet mOrderNet;
    /**
     * Written only in the re-order callback, from the tapped bean, to pick which screen to open.
     */
    private String orderType;//订单类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_order);

        // Created before initView so it already exists by the time the list can offer a delete
        // action.
        mOrderNet = new OrderNet(this, this);
        initView();

    }

    public void initView() {
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        ivAll = (ImageView) this.findViewById(R.id.iv_all_finish);
        ivFinished = (ImageView) this.findViewById(R.id.iv_finished);
        ivUnFinished = (ImageView) this.findViewById(R.id.iv_unfinished);
        tvAll = (TextView) this.findViewById(R.id.tv_all_finish);
        tvFinished = (TextView) this.findViewById(R.id.tv_finished);
        tvUnFinished = (TextView) this.findViewById(R.id.tv_unfinished);
        tvTitleName = (TextView) this.findViewById(R.id.tv_title_name);
        rlAll = (RelativeLayout) this.findViewById(R.id.rl_my_order_all_finish);
        rlUnfinished = (RelativeLayout) this.findViewById(R.id.rl_my_order_unfinished);
        rlFinished = (RelativeLayout) this.findViewById(R.id.rl_my_order_finished);
        tvTitleName.setText("我的订单");
        ivBack.setOnClickListener(this);
        rlAll.setOnClickListener(this);
        rlUnfinished.setOnClickListener(this);
        rlFinished.setOnClickListener(this);

        mSharedpreference = getSharedPreferences("USER_INFO",
                MODE_PRIVATE);
        userId = mSharedpreference.getString("userId", "");
        // First query: status 0 and page 1.
        url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/order?studentId=" + userId
                + "&status=" + status + "&page=" + page;
        mPulltoReference = (PullToRefreshListView) findViewById(R.id.lv_my_order_all);
        // Only pulling up from the end triggers onRefresh, so the refresh gesture acts as "load
        // next page" and there is no pull-down reload.
        mPulltoReference.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPulltoReference.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances to the next page before building the query; if that request fails,
                // onFailure decrements page so the next pull retries the same page.
                page = page + 1;
                url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/order?studentId=" + userId
                        + "&status=" + status + "&page=" + page;
                requestData(url);
            }
        });

        // The third argument is this activity as OnDelOrderListener, which routes the adapter's
        // delete action to onDel.
        adapter = new MyAllOrderAdapter(this, list, this);

        mPulltoReference.setAdapter(adapter);
        mPulltoReference.setOnItemClickListener(this);
        // Initial load of page 1, which also shows the loading dialog.
        requestData(url);
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets page back to 1 before building the query, so requestData shows the
        // loading dialog and the response replaces the previous tab's orders.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_my_order_all_finish:
                page = 1;
                status = 0;
                url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/order?studentId=" + userId
                        + "&status=" + status + "&page=" + page;
                requestData(url);
                LogUtil.e("MyOrderActivity", "url--0 = " + url);
                tvAll.setTextColor(Color.parseColor("#00abec"));
                tvUnFinished.setTextColor(Color.parseColor("#000000"));
                tvFinished.setTextColor(Color.parseColor("#000000"));
                ivAll.setVisibility(View.VISIBLE);
                ivFinished.setVisibility(View.INVISIBLE);
                ivUnFinished.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_my_order_unfinished:
                page = 1;
                status = 1;
                url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/order?studentId=" + userId
                        + "&status=1&page=" + page;
                requestData(url);
                tvUnFinished.setTextColor(Color.parseColor("#00abec"));
                tvAll.setTextColor(Color.parseColor("#000000"));
                tvFinished.setTextColor(Color.parseColor("#000000"));
                ivUnFinished.setVisibility(View.VISIBLE);
                ivAll.setVisibility(View.INVISIBLE);
                ivFinished.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_my_order_finished:
                page = 1;
                status = 5;
                url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/order?studentId=" + userId
                        + "&status=" + status + "&page=" + page;
                requestData(url);
                LogUtil.i("kk", "已完成----" + url);
                tvFinished.setTextColor(Color.parseColor("#00abec"));
                tvUnFinished.setTextColor(Color.parseColor("#000000"));
                tvAll.setTextColor(Color.parseColor("#000000"));
                ivFinished.setVisibility(View.VISIBLE);
                ivAll.setVisibility(View.INVISIBLE);
                ivUnFinished.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // onItemClick positions run one ahead of list indexes, so list.get(position - 1) is used;
        // a tap that arrives as position 1 opens list item 0.
        Intent intent = new Intent(this, MyOrderDetailsActivity.class);
        intent.putExtra("order", list.get(position - 1));
        startActivity(intent);
    }

    /**
     * 原理：从服务器端获取数据
     *
     * @param url
     */
    public void requestData(String url) {
        // Only the first page shows the blocking loading dialog; later pages rely on the list's
        // own pull-up indicator.
        if (page == 1) {
            LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
        }

        HttpUtils http = new HttpUtils();
        // 设置时间为 0 去除缓存
        http.configCurrentHttpCacheExpiry(0);
        // Both callbacks read the page field when the response arrives, not the value it had at
        // send time. A tab switch made while a later page is loading therefore changes which
        // branch the older response takes.
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                LoadingFragment.dismiss(getSupportFragmentManager());
                if (mPulltoReference.isRefreshing()) {
                    mPulltoReference.onRefreshComplete();
                }
                // A failed first page empties the list, so orders from the previous tab never stay
                // on screen under a newly selected tab.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // 上拉加载失败时，下次仍加载这一页
                    page--;
                }
                // The toast tells a missing connection apart from a request that failed while the
                // device was online.
                if (!NetUtil.isConn(MyOrderActivity.this)) {
                    ToastUtil.showToast(MyOrderActivity.this, "当前无网络连接");
                } else {
                    ToastUtil.showToast(MyOrderActivity.this, "服务器繁忙");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                try {
                    // Clearing happens before parsing, so a page-1 response empties the list even
                    // if resCode is not "0" or the JSON fails to parse.
                    if (page == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    JSONObject object = new JSONObject(str);
                    String code = object.getString("resCode");
                    String msg = object.getString("resMsg");
                    // resCode "0" means success; any other code shows resMsg as a toast and stops
                    // the pull-up indicator.
                    if (code.equals("0")) {
                        JSONObject json = object.getJSONObject("repBody");
                        JSONArray jcontentArray = json.getJSONArray("data");
                        // Each array element becomes one bean: common fields first, then fields
                        // chosen by orderType. getString throws when a key is missing, which ends
                        // the loop; beans added before that point stay in the list.
                        for (int i = 0; i < jcontentArray.length(); i++) {
                            JSONObject orderObj = (JSONObject) jcontentArray.get(i);
                            ApplyFormPayBean bean = new ApplyFormPayBean();
                            bean.setSchoolName(orderObj.getString("schoolName"));
                            bean.setIsPay(orderObj.getString("isPay"));
                            bean.setPrice(orderObj.getString("price"));
                            bean.setStatus(orderObj.getString("status"));
                            bean.setOrderSubId(orderObj.getString("orderSubId"));
                            bean.setcTime(orderObj.getString("cTime"));
                            bean.setCourseName(orderObj.getString("courseName"));
                            // Type "1" also reads licence level, hours and address; type "2" reads
                            // course begin, end and unit. Any other type leaves orderType unset,
                            // but the bean is still added.
                            if (orderObj.getString("orderType").equals("1")) { // orderType  1、驾校招生，2、科目一二三网络课程
                                bean.setOrderType("1");
                                bean.setDrivingLicenceLevel(orderObj.getString("drivingLicenceLevel"));
                                bean.setClassHour2(orderObj.getString("classHour2"));
                                bean.setClassHour3(orderObj.getString("classHour3"));
                                bean.setTrainAddress(orderObj.getString("trainAddress"));
                            } else if (orderObj.getString("orderType").equals("2")) {
                                bean.setOrderType("2");
                                bean.setCourseBegin(orderObj.getString("courseBegin"));
                                bean.setCourseEnd(orderObj.getString("courseEnd"));
                                bean.setCourseUnit(orderObj.getString("courseUnit"));
                            }
                            list.add(bean);
                        }
                        // When the adapter reports no rows, a fresh adapter over list is created
                        // and set on the view; otherwise the existing one is notified. The cancel
                        // and re-order listeners are attached after this step so they land on
                        // whichever adapter is current.
                        if (adapter.getCount() == 0) {
                            adapter = new MyAllOrderAdapter(MyOrderActivity.this, list, MyOrderActivity.this);
                            mPulltoReference.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Ends the pull-up indicator so the user can pull for the next page again.
                        mPulltoReference.onRefreshComplete();
                        // 取消订单点击监听器
                        adapter.setOnClickListen(new MyAllOrderAdapter.OnClickInterface() {
                            @Override
                            public void onclick(final String id, TextView tv) {
                                final MessageDialog dialog = new MessageDialog(MyOrderActivity.this);
                                dialog.setTitle("取消订单");
                                dialog.setMessage("取消之后将无法恢复");
                                dialog.setCancleButtonText("取消");
                                // The close button and the cancel button both only dismiss the
                                // dialog; nothing is sent.
                                dialog.setCloseButtonClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setCancleClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.setPositiveButtonText("确认");
                                // Confirming logs the cancel query, sends it through
                                // cancleOrderRequest and then dismisses the dialog without waiting
                                // for the response.
                                dialog.setPositiveClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        LogUtil.e("MyOrderAllFragment",
                                                "url = http://203.0.113.19/DrivingTrainingReservation"
                                                        + "/api/v1/order/cancelOrder?orderSubId="
                                                        + id);
                                        cancleOrderRequest("http://203.0.113.19/DrivingTrainingReservation"
                                                + "/api/v1/order/cancelOrder?orderSubId="
                                                + id);
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();
                            }
                        });

                        // 再次下订单
                        adapter.setAgainOrderClick(new MyAllOrderAdapter.againOrderInterface() {
                            @Override
                            public void onclickOrder(int orderStatus, int position, TextView tv) {
                                if (orderStatus == 0) { // 未完成>>缴纳学费
                                    ApplyFormPayBean bean = list.get(position);
                                    orderType = bean.getOrderType();

                                    // The constant comes first in equals, so a null orderType
                                    // falls through both branches without throwing.
                                    if ("1".equals(orderType)) { // 驾校
                                        Intent intent = new Intent(MyOrderActivity.this, TrivingSubscribe.class);
                                        startActivity(intent);
                                    } else if ("2".equals(orderType)) { //考试培训网络课程
                                        Intent intent = new Intent(MyOrderActivity.this, MainActivity.class);
                                        intent.putExtra("tag", 1);
                                        startActivity(intent);
                                    }

                                } else if (orderStatus == 1) { // 已完成>>评价订单
                                    Intent intent = new Intent(MyOrderActivity.this, MyOrderDetailsActivity.class);
                                    intent.putExtra("order", list.get(position));
                                    startActivity(intent);
                                }
                            }
                        });

                    } else {
                        ToastUtil.showToast(MyOrderActivity.this, msg);
                        mPulltoReference.onRefreshComplete();
                    }
                    // Success and non-zero resCode both reach this line, so the first-page loading
                    // dialog always closes once a parsed response arrives; the failure path closes
                    // it in onFailure.
                    LoadingFragment.dismiss(getSupportFragmentManager());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoadingFragment.dismiss(getSupportFragmentManager());
                    mPulltoReference.onRefreshComplete();
                }
            }
        });
    }

    // 取消订单请求
    public void cancleOrderRequest(String orderUrl) {
        HttpUtils http = new HttpUtils();
        // 设置时间为 0 去除缓存
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, orderUrl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure handling matches requestData's toasts, but the list and page are left
                // untouched.
                if (!NetUtil.isConn(MyOrderActivity.this)) {
                    ToastUtil.showToast(MyOrderActivity.this, "当前无网络连接");
                } else {
                    ToastUtil.showToast(MyOrderActivity.this, "服务器繁忙");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                try {
                    JSONObject object = new JSONObject(str);
                    String code = object.getString("resCode");
                    if (code.equals("0")) {
                        ToastUtil.showToast(MyOrderActivity.this, "取消订单成功");
                        // Reloads from page 1 under the current status, which also clears the list
                        // and shows the loading dialog in requestData.
                        page = 1;
                        url = "http://203.0.113.19/DrivingTrainingReservation/api/v1/order?studentId=" + userId
                                + "&status=" + status + "&page=" + page;
                        requestData(url);
                    } else {
                        String msg = object.getString("resMsg");
                        ToastUtil.showToast(MyOrderActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onSuccess(ZZResponseBean bean, int requestCode) {
        switch (requestCode) {
            case RequestCode.DELETE_ORDER:
                // Closes the loading dialog that onDel opened before sending the delete.
                LoadingFragment.dismiss(getSupportFragmentManager());
                ApplyFormPayBean formPayBean = (ApplyFormPayBean) bean.getTag();
                if (list.contains(formPayBean)) {
                    list.remove(formPayBean);
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.showToast(getApplicationContext(), bean.getResMsg());
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(ResponseError error, int requestCode) {
        switch (requestCode) {
            case RequestCode.DELETE_ORDER:
                LoadingFragment.dismiss(getSupportFragmentManager());
                if (error.getBean() == null) {
                    ToastUtil.showToast(this, error.getErrorMsg());
                    return;
                }
                ZZResponseBean bean = (ZZResponseBean) error.getBean();
                ToastUtil.showToast(this, bean.getResMsg());
                break;
            default:
                break;
        }
    }

    @Override
    public void onDel(final int position, final ApplyFormPayBean bean) {
        MessageDialogManager.getSingleton().showDialog(this, "提示", "是否删除此订单", "确定", "取消", true, new MessageDialogManager.OnDiaLogClickListener() {

            @Override
            public void onPositiveClick(MessageDialog dialog) {
                // The confirm dialog is dismissed before the loading dialog appears, so the two
                // are never on screen together.
                dialog.dismiss();
                LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
                mOrderNet.deleteOrder(bean.getOrderSubId(), bean);
            }

            @Override
            public void onCancleClick(MessageDialog dialog) {
                dialog.dismiss();
            }
        });
    }


}
