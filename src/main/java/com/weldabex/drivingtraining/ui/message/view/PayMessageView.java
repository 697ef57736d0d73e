/*
 * Shows a payment message with two actions. Pay opens the order details screen for the message's
 * related order, and delete asks for confirmation before sending a delete request. Nothing is
 * fetched when the view is built: the only request MessageNet sends here is the delete. Every
 * reply and error goes straight to the MessageViewAdddataCallback, tagged with this view.
 */
package com.weldabex.drivingtraining.ui.message.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.ApplyFormPayBean;
import com.weldabex.drivingtraining.bean.MessageWarnBean;
import com.weldabex.drivingtraining.net.model.MessageNet;
import com.weldabex.drivingtraining.ui.MessageWarnDetailsActivity;
import com.weldabex.drivingtraining.ui.MyOrderDetailsActivity;
import com.weldabex.drivingtraining.util.MessageDialogManager;
import com.weldabex.drivingtraining.widget.MessageDialog;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYResponseBean;

public class PayMessageView extends RelativeLayout implements View.OnClickListener,
		UIDataListener<XYResponseBean> {
	
	private Context mContext;
	private MessageWarnBean mBean;
	private MessageNet mMsgNet;
	private MessageViewAdddataCallback mViewAdddataCallback;
	
	private Button mBtnDel,mBtnPay;
	
	

	public PayMessageView(MessageWarnDetailsActivity context,MessageWarnBean msgBean,MessageViewAdddataCallback viewAdddataCallback) {
		super(context);
		this.mViewAdddataCallback = viewAdddataCallback;
		this.mContext = context;
		this.mBean = msgBean;
		inflate(context, R.layout.message_warn_detail_pay, this);
		initView();
		// Built with this view as its listener, so the delete reply comes back through onSuccess
		// and onError.
		mMsgNet = new MessageNet(mContext, this);
	}
	
	private void initView() {
		mBtnDel = (Button) this.findViewById(R.id.btn_del);
		mBtnPay = (Button) this.findViewById(R.id.btn_pay);
		mBtnDel.setOnClickListener(this);
		mBtnPay.setOnClickListener(this);
	}

	

	@Override
	public void onSuccess(XYResponseBean bean, int requestCode) {
		// No branch on the request code; every reply is forwarded as it is.
		mViewAdddataCallback.onSuccess(PayMessageView.this, bean, requestCode);
				
	}
	@Override
	public void onError(ResponseError error, int requestCode) {
		mViewAdddataCallback.onError(PayMessageView.this, error, requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			Intent intent = new Intent(mContext, MyOrderDetailsActivity.class);
			// The order bean carries only the order sub-id, taken from the message's relId, and
			// travels under the extra key "order".
			ApplyFormPayBean bean = new ApplyFormPayBean();
			bean.setOrderSubId(mBean.getRelId());
			intent.putExtra("order", bean);
			mContext.startActivity(intent);
			break;
		case R.id.btn_del:
			// Same confirmation flow as the course message: a positive click dismisses the dialog,
			// shows loading and deletes by the message id.
			MessageDialogManager.getSingleton().showDialog(
					mContext,
					"提示",
					"确定删除此消息？",
					"确定",
					"取消",
					true,
					new MessageDialogManager.OnDiaLogClickListener() {
						@Override
						public void onPositiveClick(MessageDialog dialog) {
							dialog.dismiss();
							mViewAdddataCallback.showLoading();
							mMsgNet.deleteMsg(mBean.getId());
						}
						@Override
						public void onCancleClick(MessageDialog dialog) {
							dialog.dismiss();
						}
					});
			break;

		default:
			break;
		}
	}
	

	
}
