/*
 * Shows a progress dialog and removes it later, at most one per FragmentManager. A static weak map
 * records which managers already show one. Repeated show calls are ignored until dismiss or
 * onDismiss clears that manager's entry.
 */
package com.weldabex.drivingtraining.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载中的模态对话框，每个FragmentManager最多一个
 */
public class LoadingFragment extends DialogFragment {

	private static final String TAG = "loading";
	/**
	 * Weak keys let a destroyed screen's manager be collected even if dismiss is never called.
	 */
	private static final Map<FragmentManager, LoadingFragment> SHOWING = new WeakHashMap<FragmentManager, LoadingFragment>();

	public static void showLodingDialog(FragmentManager manager, Resources resources) {
		synchronized (SHOWING) {
			if (SHOWING.containsKey(manager)) {
				return;
			}
			LoadingFragment fragment = new LoadingFragment();
			// The entry is added before show, so a second call on the same manager returns early.
			SHOWING.put(manager, fragment);
			fragment.show(manager, TAG);
		}
	}

	/**
	 * 没有显示中的对话框，或者界面已经关闭时什么也不做
	 */
	public static void dismiss(FragmentManager manager) {
		LoadingFragment fragment;
		synchronized (SHOWING) {
			// The entry is removed first, so a later show call can open a new dialog even if
			// dismissing throws.
			fragment = SHOWING.remove(manager);
		}
		if (fragment != null) {
			try {
				fragment.dismissAllowingStateLoss();
			} catch (IllegalStateException e) {
				// 界面已销毁，对话框随之消失
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 用户按返回键关掉对话框后，下一次还能再显示
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		synchronized (SHOWING) {
			// Removes by value because the manager is not known here. This covers a Back press
			// that closes the dialog without dismiss being called.
			SHOWING.values().remove(this);
		}
	}
}
