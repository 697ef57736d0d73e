/*
 * Lets message detail views pass network results and errors, tagged with the view that received
 * them, to a host, and ask it to show or hide loading.
 */
package com.weldabex.drivingtraining.ui.message.view;

import android.view.View;

import com.weldabex.library.net.base.ResponseError;
import com.weldabex.library.net.xy.XYResponseBean;

public interface MessageViewAdddataCallback {
	public void onSuccess(View view,XYResponseBean bean, int requestCode);
	public void onError(View view,ResponseError error, int requestCode);
	public void showLoading();
	public void dismissLoading();
}
