/*
 * Base fragment-capable screen with the same setup as the plain base activity: no title bar,
 * portrait only, and registration in the application's activity list. Network, timeout and server
 * errors from Volley are shown as toasts.
 */
package com.weldabex.drivingtraining;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.weldabex.drivingtraining.util.ToastUtil;

/**
 * @ClassName: BaseFragmentActivity
 * @Description: BaseFragmentActivity基类
 */
public class BaseFragmentActivity extends FragmentActivity implements
		Response.ErrorListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Subclasses must call this before setting their content view, since requestWindowFeature
		// fails once content has been added.
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 添加到Activity管理中
		BaseApplication.ccApplication.addActivity(this);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// Checks run in order and the first matching type wins; errors of any other type are
		// silent.
		if (volleyError instanceof NetworkError) {
			ToastUtil.showToast(BaseFragmentActivity.this, "网络异常，请确认网络畅通后重试");
		} else if (volleyError instanceof TimeoutError) {
			ToastUtil.showToast(BaseFragmentActivity.this, "请求数据超时");
		} else if (volleyError instanceof ServerError) {
			ToastUtil.showToast(BaseFragmentActivity.this, "服务器异常");
		}
	}
}
