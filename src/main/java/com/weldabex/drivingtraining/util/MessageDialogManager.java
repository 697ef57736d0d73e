/*
 * Keeps one shared manager that owns at most one MessageDialog at a time: each showDialog
 * dismisses a previous dialog that is still showing, then builds and shows a new one. There are
 * two families of overloads, one with only a positive button and one that also takes a cancel
 * text. The shorter overloads set cancelable to true. A button click only hands the dialog to the
 * caller's listener, so closing it is up to the listener.
 */
package com.weldabex.drivingtraining.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.weldabex.drivingtraining.widget.MessageDialog;

public class MessageDialogManager {
	/**
	 * Holds the most recently built dialog; each showDialog replaces it, and the click handlers
	 * read it.
	 */
	private MessageDialog mMessageDialog;
	
	private static MessageDialogManager _instance;
	/**
	 * Created on first use and reused afterwards, so every caller shares the same current dialog.
	 */
	public static MessageDialogManager getSingleton() {
		if (_instance == null) {
			_instance = new MessageDialogManager();
		}
		return _instance;
	}
	
	public void showDialog(Context context,String title,String msg,String positiveText,final OnDiaLogPositiveClickListener listener){
		showDialog(context, title, msg, positiveText, true, listener);
	}
		
	public void showDialog(Context context,String title,String msg,String positiveText,boolean isCancelable,final OnDiaLogPositiveClickListener listener){
		
		if (mMessageDialog != null && mMessageDialog.isShowing()) {
			mMessageDialog.dismiss();
		}
	
		mMessageDialog = new MessageDialog(context, false, false);
		mMessageDialog.setTitle(title);
		mMessageDialog.setMessage(msg);
		mMessageDialog.setDialogCancelable(isCancelable);

		mMessageDialog.setPositiveButtonText(positiveText);
		mMessageDialog.setPositiveClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("CommitPrefEdits")
			public void onClick(View v) {				
				// The listener gets the dialog but nothing here dismisses it; callers such as the
				// message views call dismiss themselves.
				listener.onPositiveClick(mMessageDialog);
			}					
		});

		mMessageDialog.show();
	}
	
	public void showDialog(Context context,String title,String msg,String positiveText,String cancelText,final OnDiaLogClickListener listener){
		showDialog(context, title, msg, positiveText,cancelText,  true, listener);
	}
		
	public void showDialog(Context context,String title,String msg,String positiveText,String cancelText,boolean isCancelabel,final OnDiaLogClickListener listener){		
		if (mMessageDialog != null && mMessageDialog.isShowing()) {
			mMessageDialog.dismiss();
		}
		
		// The third constructor argument is true only when a cancel text is given.
		if (cancelText==null) {
			mMessageDialog = new MessageDialog(context, false, false);
		}else {
			mMessageDialog = new MessageDialog(context, false, true);
		}
		
		mMessageDialog.setDialogCancelable(isCancelabel);
		mMessageDialog.setTitle(title);
		mMessageDialog.setMessage(msg);

		mMessageDialog.setPositiveButtonText(positiveText);
		mMessageDialog.setPositiveClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("CommitPrefEdits")
			public void onClick(View v) {				
				listener.onPositiveClick(mMessageDialog);
			}					
		});
		// The cancel text and its listener are set even when cancelText is null.
		mMessageDialog.setCancleButtonText(cancelText);
		mMessageDialog.setCancleClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				listener.onCancleClick(mMessageDialog);
			}
		});
		mMessageDialog.show();
	}
	

	public interface OnDiaLogPositiveClickListener{
		void onPositiveClick(MessageDialog dialog);
	}
	
	public interface OnDiaLogClickListener{
		void onPositiveClick(MessageDialog dialog);
		
		void onCancleClick(MessageDialog dialog);
	}
}
