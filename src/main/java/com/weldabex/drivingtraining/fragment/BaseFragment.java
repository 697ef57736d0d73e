/*
 * Base fragment that the other fragments extend. Its only added behaviour is a Volley error
 * listener that turns network, timeout and server errors into toasts; any other VolleyError type
 * produces no message.
 */
package com.weldabex.drivingtraining.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.weldabex.drivingtraining.util.ToastUtil;

public class BaseFragment extends Fragment implements Response.ErrorListener{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// In Volley, NoConnectionError is a subclass of NetworkError, so a missing connection also
		// takes this first branch.
		if(error instanceof NetworkError){
			ToastUtil.showToast(getActivity(), "网络异常，请确认网络通畅后重试");
		}else if(error instanceof TimeoutError){
			ToastUtil.showToast(getActivity(), "请求数据超时");
		}else if(error instanceof ServerError){
			ToastUtil.showToast(getActivity(), "服务器异常");
		}
	}
}
