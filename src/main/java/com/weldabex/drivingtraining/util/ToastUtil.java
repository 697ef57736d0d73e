/*
 * Shows short toasts: showToast swallows any exception, showError shows a fixed failure message,
 * and the test-mode variant shows a toast only when its flag is true.
 */
package com.weldabex.drivingtraining.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	public static void showToast(Context ctx,String msg){
		try {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}		
	}
	
	
	public static void showError(Context ctx){
		showToast(ctx, "请求失败，请稍后再试");		
	}
	
	
	public static void showToastTestMode(Context ctx,String msg,boolean isTest){
		if (isTest) {
			// Unlike showToast, this call is not wrapped in a try, so exceptions propagate.
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}		
	}
	
}
