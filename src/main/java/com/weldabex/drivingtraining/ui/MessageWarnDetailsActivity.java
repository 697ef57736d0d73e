/*
 * Shows one message received as the "msg" extra: its content text, a title chosen by the message
 * type code, and a view for that type added inside layout_msg. The added view reports back through
 * MessageViewAdddataCallback, asking this activity to show or dismiss the loading dialog and
 * passing on request results. A successful MESSAGE_DELETE returns the message with result code 200
 * and closes the screen; MessageWarnActivity then removes that row.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.MessageWarnBean;
import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.drivingtraining.ui.message.view.CourseMessageView;
import com.weldabex.drivingtraining.ui.message.view.MessageViewAdddataCallback;
import com.weldabex.drivingtraining.ui.message.view.PayMessageView;
import com.weldabex.drivingtraining.util.LoadingFragment;
import com.weldabex.drivingtraining.util.ToastUtil;
import com.weldabex.drivingtraining.widget.TitleBar;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.xy.XYResponseBean;

public class MessageWarnDetailsActivity extends BaseActivity implements MessageViewAdddataCallback{

	private MessageWarnBean msgDetail;
	private TitleBar mTitleBar;
	private TextView tvMsgContent;
	private LinearLayout mLayoutMsg;

	/**
	 * Must equal FROM_DETAIL in MessageWarnActivity, which checks resultCode for this value.
	 */
	private static final int FROM_DETAIL = 200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_warn_details);
		msgDetail = (MessageWarnBean) getIntent().getSerializableExtra("msg");
		initView();
	}
	
	public void initView() {
		msgDetail = (MessageWarnBean) getIntent().getSerializableExtra("msg");
		mLayoutMsg = (LinearLayout) findViewById(R.id.layout_msg);
		tvMsgContent = (TextView) findViewById(R.id.tv_msg_content_detail);
		// msgDetail is dereferenced here without a check, so this screen expects the "msg" extra
		// to be present.
		tvMsgContent.setText(msgDetail.getContent());
		initTitleBar();
	}

	private void initTitleBar() {
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setEnableFinished(true);
		// The default branch covers every unlisted type code, so view is always assigned before
		// addView.
		View view = null;
		// title and detail view depend on the message type code
		switch (msgDetail.getType()) {
		case 1:
			mTitleBar.setTitleText("取消订单");
			view = new CourseMessageView(this, msgDetail, this);
			break;
		case 2:
			mTitleBar.setTitleText("订单支付成功");
			view = new CourseMessageView(this, msgDetail, this);
			break;
		case 3:
			mTitleBar.setTitleText("申请退款");
			view = new CourseMessageView(this, msgDetail, this);
			break;
		case 4:
			mTitleBar.setTitleText("订单完成");
			view = new CourseMessageView(this, msgDetail, this);
			break;
		case 5:
			mTitleBar.setTitleText("退款提醒");
			view = new CourseMessageView(this, msgDetail, this);
			break;
		case 6:
			mTitleBar.setTitleText("已报名待审核");
			view = new CourseMessageView(this, msgDetail, this);
			break;
		case 7:
			mTitleBar.setTitleText("报名审核提醒");
			view = new CourseMessageView(this, msgDetail, this);
			break;
		case 8:
			mTitleBar.setTitleText("支付提醒");
			// Type 8 is the only one that gets a PayMessageView; types 9 and 11 build a
			// CourseMessageView with the extra true argument.
			view = new PayMessageView(this, msgDetail, this);
			break;
		case 9:
			mTitleBar.setTitleText("课程提醒");
			view = new CourseMessageView(this, msgDetail,true, this);
			break;
		case 10:
			mTitleBar.setTitleText("退约提醒");
			view = new CourseMessageView(this, msgDetail, this);
			break;
		case 11:
			mTitleBar.setTitleText("培训结束提醒");
			view = new CourseMessageView(this, msgDetail,true, this);
			break;
		default:
			mTitleBar.setTitleText("消息");
			view = new CourseMessageView(this, msgDetail, this);
			break;
		} 
		// The type-specific view is added below the content text inside layout_msg.
		mLayoutMsg.addView(view);
	} 

	@Override
	public void onSuccess(View view, XYResponseBean bean, int requestCode) {
		switch (requestCode) {
		case RequestCode.MESSAGE_DELETE:
			LoadingFragment.dismiss(getSupportFragmentManager());
			// The shown message goes back under the same "msg" key, so MessageWarnActivity can
			// find and remove the matching row.
			Intent intent = new Intent();
			intent.putExtra("msg", msgDetail);
			setResult(FROM_DETAIL, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(View view, ResponseError error, int requestCode) {
		LoadingFragment.dismiss(getSupportFragmentManager());
		ToastUtil.showToast(this, error.getErrorMsg());
	}
	
	@Override
	public void showLoading() {
		LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
	}

	@Override
	public void dismissLoading() {
		LoadingFragment.dismiss(getSupportFragmentManager());
	}
}
