/*
 * Shows the details of a course message: it inflates its layout, and when asked to, it fetches the
 * appointment details through MessageNet and fills the text fields from the reply. The user can
 * delete the message after a confirmation dialog, or call the trainer's number once a reply has
 * supplied one. Every network reply and error is passed on to the MessageViewAdddataCallback
 * together with this view. Before each request, this view calls showLoading. It calls
 * dismissLoading itself only in the appointment-detail branch.
 */
package com.weldabex.drivingtraining.ui.message.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.bean.MessageWarnBean;
import com.weldabex.drivingtraining.bean.msgdetail.TrainMsgBean;
import com.weldabex.drivingtraining.net.RequestCode;
import com.weldabex.drivingtraining.net.model.MessageNet;
import com.weldabex.drivingtraining.ui.MessageWarnDetailsActivity;
import com.weldabex.drivingtraining.util.MessageDialogManager;
import com.weldabex.drivingtraining.widget.MessageDialog;
import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.base.UIDataListener;
import com.weldabex.library.net.xy.XYResponseBean;
import com.weldabex.library.util.DateUtil;
import com.weldabex.library.util.JsonUtils;

public class CourseMessageView extends RelativeLayout implements View.OnClickListener,
		UIDataListener<XYResponseBean> {
	private Context mContext;
	private MessageWarnBean mBean;
	private MessageNet mMsgNet;
	private MessageViewAdddataCallback mViewAdddataCallback;
	/**
	 * When this is false, initView hides the message layout and the constructor sends no detail
	 * request, so the fields keep what the layout defines.
	 */
	private boolean mIsShowMsgLayout;
	private TrainMsgBean mTrainMsgBean;
    private TextView btnCallPhone;
	
	private TextView tvSchoolName,
					 tvCourseName,
					 tvSubject,
					 tvCoachName,
					 tvCoachPhone,
					 tvTrainTime,
					 tvTrainAddress,
					 tvOrderNumber,
					 tvCreateTime;
	private Button mBtnDel;
	private RelativeLayout mLayoutMsg;
	/**
	 * Set only from an appointment-detail reply; it stays null until then, so a tap on the call
	 * button does nothing before that.
	 */
	private String phoneNum;
	public CourseMessageView(MessageWarnDetailsActivity context,MessageWarnBean msgBean,MessageViewAdddataCallback viewAdddataCallback) {
		// This short form passes false, so no request is sent and the message layout is hidden.
		this(context, msgBean, false, viewAdddataCallback);
	}
	
	public CourseMessageView(MessageWarnDetailsActivity context,MessageWarnBean msgBean,boolean isShowMsgLayout,MessageViewAdddataCallback viewAdddataCallback) {
		super(context);
		this.mViewAdddataCallback = viewAdddataCallback;
		this.mContext = context;
		// This must be assigned before initView runs, because initView reads it to decide whether
		// to hide mLayoutMsg.
		this.mIsShowMsgLayout = isShowMsgLayout;
		this.mBean = msgBean;
		inflate(context, R.layout.message_warn_detail_coursewarn, this);
		initView();
		// MessageNet is built with this view as its listener, so replies come back through
		// onSuccess and onError; initView has already run, so the fields exist when a reply lands.
		mMsgNet = new MessageNet(mContext, this);
		if (isShowMsgLayout) {
			mViewAdddataCallback.showLoading();
			// The reply arrives in onSuccess with request code APPOINTMENT_DETAIL, the only code this
			// view fills fields from.
			mMsgNet.appointmentDetail(mBean.getRelId());
		}
	}
	
	private void initView() {
		tvSchoolName = (TextView) this.findViewById(R.id.msdc_schoolname_tv);
		tvCourseName = (TextView) this.findViewById(R.id.msdc_coursename_tv);
		tvSubject = (TextView) this.findViewById(R.id.msdc_subject_tv);
		tvCoachName = (TextView) this.findViewById(R.id.msdc_coachname_tv);
		tvCoachPhone = (TextView) this.findViewById(R.id.msdc_coachphone_tv);
		tvTrainTime = (TextView) this.findViewById(R.id.msdc_traintime_tv);
		tvTrainAddress = (TextView) this.findViewById(R.id.msdc_trainaddress_tv);
		tvOrderNumber = (TextView) this.findViewById(R.id.msdc_ordernumber_tv);
		tvCreateTime = (TextView) this.findViewById(R.id.msdc_createtime_tv);
		mBtnDel = (Button) this.findViewById(R.id.btn_del);
		mLayoutMsg = (RelativeLayout) findViewById(R.id.layout_msg);
        btnCallPhone = (TextView)findViewById(R.id.msdc_callphone_tv);
		if (!mIsShowMsgLayout) {
			mLayoutMsg.setVisibility(View.GONE);
		}
		mBtnDel.setOnClickListener(this);
        btnCallPhone.setOnClickListener(this);
	}

	

	/**
	 * Every reply, including the delete request, is passed on to the callback after any field
	 * filling; only APPOINTMENT_DETAIL touches the views here.
	 */
	@Override
	public void onSuccess(XYResponseBean bean, int requestCode) {
		switch (requestCode) {
		// appointment detail
		case RequestCode.APPOINTMENT_DETAIL:
			mViewAdddataCallback.dismissLoading();
			// The reply's data is parsed into a TrainMsgBean, kept in the field, and every text
			// view below reads from it.
			mTrainMsgBean = JsonUtils.resultData(bean.getData(), TrainMsgBean.class);
			tvCoachName.setText(mTrainMsgBean.getTrainerName());
			phoneNum = mTrainMsgBean.getTrainerTell();
			tvCoachPhone.setText(mTrainMsgBean.getTrainerTell());
			tvCourseName.setText(mTrainMsgBean.getCourseName());
			// The pattern gives a 24-hour time with seconds.
			tvCreateTime.setText(DateUtil.formatTimeToString(mTrainMsgBean.getCreateDate(),"yyyy-MM-dd HH:mm:ss"));
			tvOrderNumber.setText(mTrainMsgBean.getOrderId());
			tvSchoolName.setText(mTrainMsgBean.getSchoolName());
			tvSubject.setText(mTrainMsgBean.getSubjectName());
			tvTrainAddress.setText(mTrainMsgBean.getTrainAddress());
			// A reply without a period shows the course date alone.
			tvTrainTime.setText(mTrainMsgBean.getCourseDate() + (mTrainMsgBean.getPeriod() == null ? ""
					: " " + mTrainMsgBean.getPeriod().getBegin() + "-" + mTrainMsgBean.getPeriod().getEnd()));
			// This tests the text shown in the view, not phoneNum, so a blank or whitespace-only
			// number hides the button; INVISIBLE still keeps its space in the layout.
			if (tvCoachPhone.getText().toString().trim().equals("")) {
                btnCallPhone.setVisibility(View.INVISIBLE);
			}else{
                btnCallPhone.setVisibility(View.VISIBLE);
            }
			break;

		default:
			break;
		}
		// This runs for every request code, after the switch.
		mViewAdddataCallback.onSuccess(CourseMessageView.this, bean, requestCode);
	}
	@Override
	public void onError(ResponseError error, int requestCode) {
		// Errors are passed on unchanged, tagged with this view, for every request code.
		mViewAdddataCallback.onError(CourseMessageView.this, error, requestCode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_del:
			// The dialog has a confirm button and a cancel button and can be cancelled; the
			// message is deleted only on a positive click.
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
							// The delete request uses the message's own id, while the detail
							// request uses getRelId.
							mMsgNet.deleteMsg(mBean.getId());
						}
						@Override
						public void onCancleClick(MessageDialog dialog) {
							dialog.dismiss();
						}
					});
			break;
            case R.id.msdc_callphone_tv:
                // This guards both the null value held before any detail reply and an empty
                // number.
                if(phoneNum != null && !phoneNum.isEmpty())
                {
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // on Android needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                    mContext.startActivity(intent);
                }
			// The call case has no break and falls through to here, where it only breaks, so
			// nothing else runs.
			default:
				break;
		}
	}
	

	
}
