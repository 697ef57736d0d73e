/*
 * Wraps a platform Dialog around an inflated layout that holds a title, a message, and positive,
 * cancel and close buttons. init builds the view and sizes it to four fifths of the screen width.
 * The setters return this so calls can be chained before show. The cancel and close buttons can be
 * hidden at construction. The dialog starts non-cancelable, so only the buttons or dismiss close
 * it unless setDialogCancelable changes that.
 */
package com.weldabex.drivingtraining.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;

/**
 * 信息对话框
 */
public class MessageDialog {
    private Dialog mDialog;
    private TextView titleTv;
    /**主要内容*/
	private TextView messageTv;
    /**确定按钮*/
    private Button positiveBtn;
    /**取消按钮*/
    private Button cancleBtn;
    /**关闭按钮*/
    private Button closeBtn;

    private boolean mIsShowClose;
    private boolean mIsShowCancle;

	/**
	 * Shows both the close and the cancel button.
	 */
	public MessageDialog(Context context){
		init(context, true, true);
	}

	public MessageDialog(Context context, boolean isShowClose, boolean isShowCancle){
		init(context, isShowClose, isShowCancle);
	}
	
	private void init(Context context, boolean isShowClose, boolean isShowCancle){
        mIsShowClose = isShowClose;
        mIsShowCancle = isShowCancle;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
		titleTv = (TextView) view.findViewById(R.id.dialog_title);
		messageTv = (TextView) view.findViewById(R.id.message);
		positiveBtn = (Button) view.findViewById(R.id.positiveButton);
		cancleBtn = (Button) view.findViewById(R.id.cancleButton);
        closeBtn = (Button) view.findViewById(R.id.close_btn);

		mDialog = new Dialog(context, R.style.themeDialog);
		mDialog.setContentView(view);
        // The back key and touches outside the dialog do not close it.
        mDialog.setCancelable(false);
        // The layout params are read after setContentView has attached the view. On a screen 1080
        // px wide, the width becomes 864 px.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = width * 4 / 5;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        if(!isShowCancle){
            cancleBtn.setVisibility(View.GONE);
        }
        if(!isShowClose){
            closeBtn.setVisibility(View.GONE);
        }
	}

    public MessageDialog setPositiveClickListener(View.OnClickListener listener){
        positiveBtn.setOnClickListener(listener);
        return this;
    }

    public MessageDialog setPositiveButtonText(String text){
        positiveBtn.setText(text);
        return this;
    }

    public MessageDialog setCancleClickListener(View.OnClickListener listener){
        cancleBtn.setOnClickListener(listener);
        return this;
    }

    public MessageDialog setCancleButtonText(String text){
        cancleBtn.setText(text);
        return this;
    }
    public MessageDialog setCloseButtonClickListener(View.OnClickListener listener){
        closeBtn.setOnClickListener(listener);
        return this;
    }
    public MessageDialog setTitle(CharSequence message){
    	// Setting a title also forces the title view visible.
    	titleTv.setVisibility(View.VISIBLE);
    	titleTv.setText(message);
    	return this;
    }
    public MessageDialog setMessage(CharSequence message){
    	messageTv.setText(message);
        return this;
    }

    /**
     * Gives callers the underlying Dialog for any Dialog API this wrapper does not expose.
     */
    public Dialog create(){
    	return mDialog;
    }
    public void show(){
    	mDialog.show();
    }
    public void dismiss(){
    	mDialog.dismiss();
    }
    
    /**
     * Returns false rather than failing when no Dialog exists.
     */
    public boolean isShowing(){
    	return mDialog == null ? false : mDialog.isShowing();
    }

    public void setDialogCancelable(boolean flag){
        if(mDialog != null){
            mDialog.setCancelable(flag);
        }
    }

}
