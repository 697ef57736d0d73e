/*
 * Shows the student's saved trainers in a pull-to-refresh list and lets them unsave trainers,
 * either one at a time by long press or in batches through a selection mode. onCreate fetches the
 * list once with a GET request. Its success handler replaces beanList, builds a new adapter and
 * attaches the adapter's call and checkbox callbacks. The right title text also serves as the mode
 * flag: "编辑" means browse mode, where a tap opens a trainer, and "删除" means selection mode, where
 * taps toggle beans into deleteList. Each request shows the shared loading dialog and dismisses it
 * from its callbacks.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.TimingTrainCarAdapter;
import com.weldabex.drivingtraining.bean.TimingTrainCarBean;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.MessageDialog;
import com.weldabex.drivingtraining.widget.PhoneDialog;
import com.weldabex.library.util.JsonUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class MyCollectActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView pullListView;
	private ImageView ivBack;
	private TextView tvTitleName, tvRightText,tvCollect;
	private TimingTrainCarAdapter adapter;
	/**
	 * Rows behind the adapter. Each successful load replaces this reference, so the adapter is
	 * rebuilt there as well.
	 */
	private List<TimingTrainCarBean> beanList;
	/**
	 * Beans checked in selection mode. They are the same objects as in beanList, so removeAll can
	 * drop them after a batch unsave.
	 */
	private List<TimingTrainCarBean> deleteList;
	private int page = 1;
	private String studentId;
	/**
	 * Passed unchanged to PhoneDialog.setPhoneNum.
	 */
	private int flag = 2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_collect_layout);
		// Must run before the request: it reads studentId and creates both lists, which the two
		// clear calls below need to be non-null.
		initView();
		beanList.clear();
		deleteList.clear();
		getCollectTrainer(page);
	}

	/**
	 * 获取收藏的教练
	 */
	private void getCollectTrainer(int page) {
		HttpUtils http = new HttpUtils();
		// Setting the cache expiry to 0 makes each call reach the server rather than reuse a
		// cached response.
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("studentId", studentId);
		params.addQueryStringParameter("page", String.valueOf(page));
		LoadingFragment.showLodingDialog(getSupportFragmentManager(),getResources());
		http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.19/DrivingTrainingReservation/api/v1/studentTrainer/myTrainers",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingFragment.dismiss(getSupportFragmentManager());
						ToastUtil.showToast(MyCollectActivity.this, "网络错误");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LoadingFragment.dismiss(getSupportFragmentManager());
						try {
							JSONObject object = new JSONObject(result);
							if (object.optInt("resCode")==0) {
								String jsonResult = object.optString("repBody");
								try {
									// If parsing throws, beanList keeps its previous contents and
									// those rows are shown again.
									beanList = JsonUtils.getList(jsonResult,TimingTrainCarBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (beanList.size()==0) {
									tvCollect.setVisibility(View.VISIBLE);
								}else {
									tvCollect.setVisibility(View.INVISIBLE);
								}					
								// A fresh adapter is built on every load, which is why the click
								// and delete callbacks are attached after this point rather than
								// in initView.
								adapter = new TimingTrainCarAdapter(beanList,MyCollectActivity.this);
								pullListView.setAdapter(adapter);
								pullListView.onRefreshComplete();
							}else {
								 ToastUtil.showToast(getApplicationContext(), object.optString("resMsg"));
						 }
							// no list has been loaded yet, nothing to attach the callbacks to
							if (adapter == null) {
								return;
							}
							adapter.clickCall(new TimingTrainCarAdapter.ClickCallBack() {
								public void onclick(TimingTrainCarBean bean) {
									// Tel may hold several comma-separated numbers, e.g. "111,222"
									// gives the dialog two entries. The time arrays are passed
									// empty.
									String[] phones = bean.getTel().split(",");
									String[] selectTime = new String[0];
									String[] selectTimeId = new String[0];
									PhoneDialog phoneDialog = new PhoneDialog(
											MyCollectActivity.this);
									phoneDialog.show();
									phoneDialog.setPhoneNum(flag,
											MyCollectActivity.this, phones,
											selectTime, selectTimeId);
								}
							});
							adapter.clickDelete(new TimingTrainCarAdapter.ClickDeleteCallBack() {
								@Override
								public void onDeleteChanged(TimingTrainCarBean bean) {
									// Called for each checkbox change: a checked bean is added and
									// an unchecked one removed. contains and remove compare using
									// the bean's equals.
									if (bean.isChecked()) {
										deleteList.add(bean);
									} else {
										if (deleteList.contains(bean)) {
											deleteList.remove(bean);
										}
									}
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void initView() {
		studentId = Utils.getUserId(this, "USER_INFO");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvCollect = (TextView) findViewById(R.id.tv_collect);
		tvTitleName.setText("我的收藏");
		tvRightText = (TextView) findViewById(R.id.tv_title_right_text);
		tvRightText.setVisibility(View.VISIBLE);
		tvRightText.setText("编辑");
		tvRightText.setOnClickListener(this);
		pullListView = (PullToRefreshListView) findViewById(R.id.timing_traincar_listview);
		// Browse mode allows pulling only from the bottom. Entering selection mode or submitting a
		// batch switches this to DISABLED.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullListView.setOnItemClickListener(this);
		// Long clicks are registered on the inner ListView returned by getRefreshableView, not on
		// the wrapper.
		pullListView.getRefreshableView().setOnItemLongClickListener(this);
		beanList = new ArrayList<TimingTrainCarBean>();
		deleteList = new ArrayList<TimingTrainCarBean>();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.tv_title_right_text:
			// In selection mode the same title button submits the checked trainers; otherwise it
			// switches the screen into selection mode.
			if (tvRightText.getText().equals("删除")) {
				if (deleteList.isEmpty()||deleteList.size()== 0) {
					ToastUtil.showToast(this, "请选择要删除的教练");
				}else {
					pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
					batchDeleteCoach();
				}
			} else {
				tvRightText.setText("删除");
				pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
				// Sets every bean's deleted flag and redraws so the adapter can show selection
				// rows. The null check covers a screen whose list never loaded.
				for (TimingTrainCarBean bean : beanList) {
					bean.setDeleted(true);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 取消收藏
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
		final MessageDialog dialog = new MessageDialog(MyCollectActivity.this, false, true);
		dialog.setTitle("提示");
		dialog.setMessage("删除收藏");
		dialog.setPositiveButtonText("确定");
		dialog.setCancleButtonText("取消");
		dialog.setCancleClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setPositiveClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured when the long press happened, not one read again at
				// confirm time.
				cancelCollect(position,dialog);
			}
		});
		dialog.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	
	private void cancelCollect(final int position,final MessageDialog dialog){
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("studentId", studentId);
		// List positions are one greater than beanList indexes (position 1 is beanList[0]), so
		// every lookup here and in onItemClick subtracts 1.
		params.addQueryStringParameter("trainerId", String.valueOf(beanList.get(position - 1).getTrainerId()));
		LoadingFragment.showLodingDialog(getSupportFragmentManager(),getResources());
		http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.19/DrivingTrainingReservation/api/v1/studentTrainer/cancelTrainer", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingFragment.dismiss(getSupportFragmentManager());
						ToastUtil.showToast(MyCollectActivity.this, "网络错误");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							JSONObject object = new JSONObject(result);
							int code = object.getInt("resCode");
							if (code == 0) {
								// Removes the row locally only when resCode is 0, at the same
								// index the request was built from.
								beanList.remove(position - 1);
								if (beanList.size()==0) {
									tvCollect.setVisibility(View.VISIBLE);
								}else {
									tvCollect.setVisibility(View.INVISIBLE);
								}
								adapter.notifyDataSetInvalidated();
							}
							// The dialog closes and the server message is shown for any resCode.
							// If the JSON fails to parse, the dialog stays open, but the loader
							// below is dismissed either way.
							dialog.dismiss();
							ToastUtil.showToast(MyCollectActivity.this,object.optString("resMsg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LoadingFragment.dismiss(getSupportFragmentManager());						
					}
				});
	}
	

	/**
	 * 批量取消收藏
	 */
	private void batchDeleteCoach() {
		// Builds a bracketed, comma-separated id list, e.g. trainers 3 and 7 give "[3,7]". onClick
		// only calls this when deleteList is non-empty, so the closing bracket is always appended.
		String ids = "[";
		for (int i = 0; i < deleteList.size(); i++) {
			TimingTrainCarBean bean = deleteList.get(i);
			if (i != deleteList.size() - 1) {
				ids += (bean.getTrainerId() + ",");
			} else {
				ids += (bean.getTrainerId() + "]");
			}
		}
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("trainerIds", ids);
		params.addQueryStringParameter("studentId", studentId);
		LoadingFragment.showLodingDialog(getSupportFragmentManager(),getResources());
		utils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.19/DrivingTrainingReservation/api/v1/studentTrainer/batchUnsaveTrainer",params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						LoadingFragment.dismiss(getSupportFragmentManager());
						// Tells an offline device apart from a reachable but failing server.
						if (!NetUtil.isConn(MyCollectActivity.this)) {
							ToastUtil.showToast(MyCollectActivity.this, "网络错误");
						} else {
							ToastUtil.showToast(MyCollectActivity.this, "服务器繁忙");
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject object;
						try {
							object = new JSONObject(result);
							// This endpoint is judged by code and msg rather than resCode. It
							// counts as success when code is 200 or msg equals the exact success
							// text.
							int code = object.optInt("code");
							String msg = object.optString("msg");
							if (code == 200 || msg.equals("批量取消收藏教练成功")) {
								// The adapter is refreshed only when removeAll actually removed
								// something. deleteList is cleared either way, so a later submit
								// starts empty.
								if (beanList.removeAll(deleteList)) {
									adapter.notifyDataSetChanged();
								}
								deleteList.clear();
								// Shows the empty hint once every saved trainer has been removed.
								if (beanList.size()==0) {
									tvCollect.setVisibility(View.VISIBLE);
								}
								ToastUtil.showToast(MyCollectActivity.this, msg);
							} else {

								ToastUtil.showToast(MyCollectActivity.this, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						LoadingFragment.dismiss(getSupportFragmentManager());
					}
				});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Browse mode: the tap opens the trainer's page instead of toggling a checkbox.
		if (tvRightText.getText().equals("编辑")) {
			deleteList.clear();
			// Trainers whose courseType is "2" open TimingTrainCoachActivity with only the id. All
			// others open CoachDetailActivity with the whole bean and iscollect set to true.
			if ("2".equals(beanList.get(position - 1).getCourseType())) {
				Intent intent = new Intent(this,TimingTrainCoachActivity.class);
				intent.putExtra("trainerId", String.valueOf(beanList.get(position - 1).getTrainerId()));
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, CoachDetailActivity.class);
				intent.putExtra("iscollect", true);
				intent.putExtra("triving", beanList.get(position - 1));
				intent.putExtra("trainerId", String.valueOf(beanList.get(position - 1).getTrainerId()));
				startActivity(intent);
			}
		} else {
			// Selection mode: the tap flips the bean's checked state and redraws the list.
			// deleteList itself is updated through the adapter's delete callback.
			TimingTrainCarBean bean = beanList.get(position - 1);
			boolean isChecked = bean.isChecked();
			if (isChecked) {
				bean.setChecked(false);
			} else {
				bean.setChecked(true);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void onBackPressed() {
		// In selection mode, back returns to browse mode instead of closing the screen. It clears
		// every deleted flag and resets the title; checked flags and deleteList are left as they
		// are.
		if (tvRightText.getText().equals("删除")) {
			for (TimingTrainCarBean bean : beanList) {
				bean.setDeleted(false);
			}
			adapter.notifyDataSetChanged();
			tvRightText.setText("编辑");
		} else {
			finish();
		}
	}
}
