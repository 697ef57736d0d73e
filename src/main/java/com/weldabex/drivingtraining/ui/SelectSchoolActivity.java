/*
 * Shows a paged list of training schools for the city and area ids passed in the intent, and hands
 * the picked school's name and id back to the caller through setResult. Pull-down resets to page 1
 * and clears the lists, while pull-up moves mPage forward and fetches the next page. getSchoolList
 * appends each page to mSchoolList and the parallel mNameList, rebinds a new adapter and scrolls
 * to the first new row. mPage is shared by the refresh listeners and the request callbacks, and a
 * failed load of a later page steps it back so the next pull asks for the same page.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.MyApplyBean;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

/**
 * @description:驾校选择页面
 */
public class SelectSchoolActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Result code passed to setResult when a school is picked; the calling activity sees this
	 * value in its result callback.
	 */
	private static final int SCHOOL_CODE = 400;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	/**
	 * Kept index-aligned with mNameList: every parsed entry is added to both lists together and
	 * both are cleared together, so adapter row i matches mSchoolList.get(i).
	 */
	private List<MyApplyBean> mSchoolList;
	private ImageView mImgView;
	private TextView mTvTitle;
	private int mCityId;
	private int mAreaId;
	private ArrayAdapter<String> mAdapter;
	private List<String> mNameList;
	/**
	 * One-based page number sent as the "page" query parameter.
	 */
	private int mPage;
	/**
	 * Row to scroll to after the adapter is rebuilt. It is set to the list size before a page is
	 * appended, so after two pages of 10 entries it is 20, the first row of page three.
	 */
	private int selection = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_school);
		init();
		getSchoolList(mCityId, mAreaId, mPage);

	}

	private void init() {
		// Missing extras default to 0, and that 0 is sent unchanged as "cid" or "did".
		mCityId = getIntent().getIntExtra("cid", 0);
		mAreaId = getIntent().getIntExtra("did", 0);
		mPage = 1;
		mSchoolList = new ArrayList<MyApplyBean>();
		mNameList = new ArrayList<String>();
		mTvTitle = (TextView) findViewById(R.id.tv_title_name);
		mImgView = (ImageView) findViewById(R.id.iv_back);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.select_school_listview);
		// BOTH turns on both gestures: pull-down reloads from page 1, pull-up loads the next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPage = 1;
						selection = 0;
						mSchoolList.clear();
						mNameList.clear();
						// The adapter stays null until the first successful response, so the
						// notify call is guarded.
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						getSchoolList(mCityId, mAreaId, mPage);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The page is advanced before the request is sent; onFailure steps it back
						// if that load fails.
						++mPage;
						getSchoolList(mCityId, mAreaId, mPage);
					}
				});
		mListView = mPullToRefreshListView.getRefreshableView();
		mTvTitle.setText("驾校选择");
		mListView.setOnItemClickListener(this);
		mImgView.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Clicked positions are one higher than indexes into mSchoolList, so position 1 maps to
		// index 0.
		intent.putExtra("schoolName", mSchoolList.get(position - 1)
				.getTrainingSchoolName());
		intent.putExtra("schoolId", mSchoolList.get(position - 1).getId());
		setResult(SCHOOL_CODE, intent);
		finish();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取当前页面的驾校信息并显示
	 * 
	 * @param cid
	 *            城市ID
	 * @param did
	 *            区域ID
	 * @param mpage
	 *            当前页面
	 */
	private void getSchoolList(int cid, int did, final int mpage) {
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 makes every page request go to the server instead of reusing a
		// cached response.
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("cid", String.valueOf(cid));
		params.addQueryStringParameter("did", String.valueOf(did));
		params.addQueryStringParameter("page", String.valueOf(mpage));
		// The loading dialog is shown for every request and closed in both onFailure and
		// onSuccess.
		LoadingFragment.showLodingDialog(getSupportFragmentManager(),
				getResources());
		http.send(HttpRequest.HttpMethod.GET,
				"http://203.0.113.10/DrivingTrainingReservation/api/v1/school",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingFragment
								.dismiss(getSupportFragmentManager());
						mPullToRefreshListView.onRefreshComplete();
						// 上拉加载失败时，下次仍加载这一页
						if (mPage > 1) {
							mPage--;
						}
						ToastUtil.showToast(SelectSchoolActivity.this, "网络错误");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject object = new JSONObject(response.result);
							int code = object.optInt("resCode");
							int totalPage = object.optInt("totalPages");
							object.optString("resMsg");
							if (code == 0) {
								// The list size is captured before appending, so the scroll target
								// is the first row this page adds.
								selection = mSchoolList.size();
								// When the requested page is beyond totalPages, only a toast is
								// shown and nothing is appended; mPage keeps its advanced value.
								if (mPage > totalPage) {
									ToastUtil.showToast(
											SelectSchoolActivity.this, "没有更多数据啦");
								} else {
									JSONArray array = object
											.getJSONArray("data");
									// Each entry needs id, address, lowPrice, imageUrlList, name,
									// tell and dllNames. A missing key throws JSONException, which
									// stops the loop, keeps the entries already added and skips
									// rebuilding the adapter below.
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = (JSONObject) array
												.get(i);
										int id = obj.getInt("id");
										String address = obj
												.getString("address");
										// lowPrice is kept as a raw Object, so a number or a
										// string from the server passes through unchanged.
										Object lowPrice = obj.get("lowPrice");
										List<String> listImg = new ArrayList<String>();
										JSONArray imgarray = obj
												.getJSONArray("imageUrlList");
										for (int j = 0; j < imgarray.length(); j++) {
											String str = (String) imgarray
													.get(j);
											listImg.add(str);
										}
										String name = obj.getString("name");
										String tell = obj.getString("tell");
										String dllNames = obj
												.getString("dllNames");
										MyApplyBean bean = new MyApplyBean(id,
												listImg, name, lowPrice,
												address, "", tell, dllNames);
										mSchoolList.add(bean);
										mNameList.add(bean
												.getTrainingSchoolName());
									}
								}
								// A new adapter over the same mNameList is built after every
								// successful response, including the no-more-data case. Replacing
								// the adapter resets the scroll position, which is why
								// setSelection follows.
								mAdapter = new ArrayAdapter<String>(
										SelectSchoolActivity.this,
										R.layout.item_select_school,
										mNameList);
								mListView.setAdapter(mAdapter);
								mListView.setSelection(selection);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The refresh indicator and loading dialog are closed after parsing, even
						// when parsing threw.
						mPullToRefreshListView.onRefreshComplete();
						LoadingFragment.dismiss(getSupportFragmentManager());
					}
				});

	}
}
