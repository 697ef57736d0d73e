/*
 * Shows the user's messages in a pull-to-refresh list with two tabs, whose number (1 or 2) is sent
 * to the server as the status. Paging uses the id of the last loaded item as sinceId. Every
 * request goes through MessageNet with this activity as the listener. onSuccess then branches on
 * the request code: MESSAGE fills or extends the list, MESSAGE_CHECK removes the row that was
 * opened, and MESSAGE_DELETE removes the row that was long-pressed. The settings and detail
 * screens are started for a result and return codes 100 and 200, which onActivityResult uses to
 * empty the list or drop one message.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.adapter.MessageWarnAdapter;
import com.weldabex.drivingtraining.bean.MessageWarnBean;
import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.drivingtraining.net.model.MessageNet;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.MessageDialogManager;
import com.weldabex.drivingtraining.util.NetUtil;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.util.Utils;
import com.weldabex.drivingtraining.widget.MessageDialog;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYResponseBean;
import com.weldabex.library.util.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒
 * 
 */
public class MessageWarnActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, UIDataListener<XYResponseBean>, AdapterView.OnItemLongClickListener {

	/**
	 * An empty string asks for the first page; otherwise it holds the id of the last item already
	 * shown.
	 */
	private String sinceId = "";
	/**
	 * Number of messages asked for per request.
	 */
	private static int MESSAGE_PAGESIZE = 10;
	private MessageNet msgNet;
	private String userId;
	private List<MessageWarnBean> list;
	private RelativeLayout suspendRl,completeRl;
	private ImageView suspendImg,completeImg;
	private ImageView ivBack;
	private TextView tvSetting;
	private TextView tvTitleName;
	private MessageWarnAdapter adapter;
	private PullToRefreshListView mPulltoRefreshLv;
	private ListView listView;
	/**
	 * Raw ListView position of the last tapped row, or -1 before any tap; MESSAGE_CHECK uses it to
	 * find the row to remove.
	 */
	private int itemPosition = -1;
	/**
	 * FROM_SETTING and FROM_DETAIL must equal the result codes set by MessageSettingActivity and
	 * MessageWarnDetailsActivity; FROM_WARN is only the request code used to start them.
	 */
	private static final int FROM_SETTING = 100;
	private static final int FROM_WARN = 1;
	private static final int FROM_DETAIL = 200;
	/**
	 * Current tab: 1 for the suspend tab, 2 for the complete tab. It is sent as the status string
	 * and decides whether opening a row sends messageCheck.
	 */
	private int tab = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_warn);
		initView();
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		userId = Utils.getUserId(this, "USER_INFO");
		msgNet = new MessageNet(this, this);
		list = new ArrayList<MessageWarnBean>();
		list.clear();
		tvTitleName = (TextView) findViewById(R.id.tv_title_name);
		tvTitleName.setText("消息提醒");
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvSetting = (TextView) findViewById(R.id.tv_title_right_text);
		tvSetting.setVisibility(View.VISIBLE);
		tvSetting.setText("设置");
		ivBack.setOnClickListener(this);
		tvSetting.setOnClickListener(this);

		suspendRl = (RelativeLayout) findViewById(R.id.message_warn_suspend_rl);
		completeRl = (RelativeLayout) findViewById(R.id.message_warn_complete_rl);
		suspendImg = (ImageView) findViewById(R.id.message_warn_suspend_img);
		completeImg = (ImageView) findViewById(R.id.message_warn_complete_img);
		suspendRl.setOnClickListener(this);
		completeRl.setOnClickListener(this);
		suspendImg.setVisibility(View.VISIBLE);
		completeImg.setVisibility(View.INVISIBLE);
		
		mPulltoRefreshLv = (PullToRefreshListView) findViewById(R.id.lv_msg_warn);
		// BOTH enables pull-down, which resets sinceId and reloads the first page, and pull-up,
		// which asks for the page after the last loaded item.
		mPulltoRefreshLv.setMode(PullToRefreshBase.Mode.BOTH);
		mPulltoRefreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				sinceId = "";
				getMsgList(userId, tab, sinceId, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With an empty list, sinceId keeps its current value and the request is still
				// sent as a "more" request.
				if(null != list && !list.isEmpty()){
					sinceId = String.valueOf(list.get(list.size()-1).getId());
				}
				getMsgList(userId, tab, sinceId, true);
			}
		});
		listView = mPulltoRefreshLv.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		getMsgList(userId, tab, "", false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_title_right_text:
			Intent intent = new Intent(this, MessageSettingActivity.class);
			startActivityForResult(intent, FROM_WARN);
			break;
		case R.id.message_warn_suspend_rl:
			getSuspendMsg();
			break;
		case R.id.message_warn_complete_rl:
			getCompleteMsg();
			break;
		}
	}
	
	private void getCompleteMsg() {
		// The old tab's rows are cleared and the adapter is notified before the new request, so
		// they disappear at once. sinceId is reset so the new tab starts from its first page.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		sinceId = "";
		suspendImg.setVisibility(View.INVISIBLE);
		completeImg.setVisibility(View.VISIBLE);
		tab = 2;
		getMsgList(userId, tab, sinceId, false);
	}
	
	private void getSuspendMsg() {
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		sinceId = "";
		suspendImg.setVisibility(View.VISIBLE);
		completeImg.setVisibility(View.INVISIBLE);
		tab = 1;
		getMsgList(userId, tab, sinceId, false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MessageWarnDetailsActivity.class);
		// Data rows sit one place after their ListView position, so the tapped position 3 maps to
		// list index 2.
		MessageWarnBean bean = list.get(position-1);
		// messageCheck is sent only on tab 1; its success removes the opened row from the list.
		if(tab == 1) {
			msgNet.messageCheck(bean.getId());
		}
		// The raw position is kept; the MESSAGE_CHECK branch subtracts 1 again when removing.
		itemPosition = position;
		
		intent.putExtra("msg", bean);
		startActivityForResult(intent, FROM_WARN);
	}

	/**
	 * 列表长按事件
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, 
			int position, long id) {
		// Position 0 is not a data row, so it is ignored. Returning true consumes the long press
		// in every case, so no click follows it.
		if (position  > 0) {
			int itemPosition = position - 1; 
			final MessageWarnBean bean = (MessageWarnBean) adapter.getItem(itemPosition);
			
			MessageDialogManager.getSingleton().showDialog(this,
					"提示",
					"确定删除此消息？",
					"确定", 
					"取消",
					true, 
					new MessageDialogManager.OnDiaLogClickListener() {
						
						@Override
						public void onPositiveClick(MessageDialog dialog) {
							dialog.dismiss();
							LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
							// The bean is passed along so the reply can be matched back to the row
							// in the MESSAGE_DELETE branch.
							msgNet.deleteMsg(bean.getId(),bean);
						}
						
						@Override
						public void onCancleClick(MessageDialog dialog) {
							dialog.dismiss();
						}
					});
		}
		return true;
	}
	
	/**
	 * 获取消息列表
	 * @param isMore
	 * @param sinceId 分页
	 */
	private void getMsgList(String studentId, int status, String sinceId, boolean isMore) {
		// With no connection nothing is requested and no loading dialog is shown; a pull in
		// progress is completed so the list can be pulled again.
		if (!NetUtil.isConn(this)) {
			ToastUtil.showToast(this, "当前无网络连接");
			if(mPulltoRefreshLv.isRefreshing()) {
				mPulltoRefreshLv.onRefreshComplete();
			}
		} else {
			LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
			// The status goes out as a string. isMore tells the reply handler whether to append to
			// the list or replace it.
			msgNet.message(studentId, String.valueOf(status),sinceId, "", MESSAGE_PAGESIZE, isMore);
		}
	}

	@Override
	public void onSuccess(XYResponseBean bean, int requestCode) {
		// The loading dialog is closed for every successful reply, whatever its request code.
		LoadingFragment.dismiss(getSupportFragmentManager());
		switch (requestCode) {
			case RequestCode.MESSAGE:
				if(mPulltoRefreshLv.isRefreshing()) {
					mPulltoRefreshLv.onRefreshComplete();
				}
				try {
					List<MessageWarnBean> tempList = JsonUtils
							.getList(bean.getData(), MessageWarnBean.class);
					// A first-page reply replaces the list. A "more" reply is appended, and an
					// empty "more" reply only shows the no-more-data toast.
					if(!bean.isMore()) {
						list.clear();
					} else{
						if(tempList.isEmpty()) {
							ToastUtil.showToast(this, "没有更多数据喽");
						}
					}
					list.addAll(tempList);
					// A new adapter is made when there is none or it is empty. Otherwise it is
					// notified, and after a "more" load the list scrolls to the last item; for
					// example, 10 plus 10 rows selects index 19.
					if (adapter == null || adapter.getCount() == 0) {
						adapter = new MessageWarnAdapter(list, this);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
						if(bean.isMore()) {
							listView.setSelection(list.size() - 1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case RequestCode.MESSAGE_CHECK:
				list.remove(itemPosition-1);
				adapter.notifyDataSetChanged();
				break;
			case RequestCode.MESSAGE_DELETE:
				LoadingFragment.dismiss(getSupportFragmentManager());
				// The tag is the bean passed to deleteMsg. It is removed only if the list still
				// contains it, which the list finds through MessageWarnBean's equals.
				MessageWarnBean messageWarnBean = (MessageWarnBean) bean.getTag();
				if(list.contains(messageWarnBean)) {
					list.remove(messageWarnBean);
					adapter.notifyDataSetChanged();
				}
				ToastUtil.showToast(getApplicationContext(), bean.getMsg());
				break;
		default:
			break;
		}
	}

	@Override
	public void onError(ResponseError error, int requestCode) {
		LoadingFragment.dismiss(getSupportFragmentManager());
		if(mPulltoRefreshLv.isRefreshing()) {
			mPulltoRefreshLv.onRefreshComplete();
		}
		ToastUtil.showToast(this, error.getErrorMsg());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens are started with FROM_WARN, so the resultCode they set, not
		// requestCode, tells them apart.
		if(resultCode == FROM_SETTING){
			boolean isClear = data.getExtras().getBoolean("clear",false);
			if(isClear) {
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		} else if(resultCode == FROM_DETAIL) {
			MessageWarnBean bean = (MessageWarnBean) data.getSerializableExtra("msg");
			if(list.contains(bean)) {
				list.remove(bean);
				adapter.notifyDataSetChanged();
			}
		}	
	}
}
