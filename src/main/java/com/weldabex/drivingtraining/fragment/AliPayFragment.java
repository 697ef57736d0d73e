/*
 * Shows a payment page, passed as an HTML string under the "html" fragment argument, in a WebView
 * with JavaScript enabled, and reacts to the URL of each page that finishes loading. A URL
 * containing "alipay_back" shows a success toast, starts MainActivity with extras from=2 and
 * flag="2", and finishes the current activity. A URL containing "alipay_abort" shows a failure
 * toast and pops the host activity's fragment back stack. Any other page is simply left displayed.
 */
package com.weldabex.drivingtraining.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.util.ToastUtil;

public class AliPayFragment extends BaseFragment implements View.OnClickListener {


	private MainActivity activity;
	private WebView wv_pay;
	private String html;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The host activity must be a MainActivity, or this cast throws a ClassCastException.
		activity = (MainActivity) getActivity();

		View view = inflater.inflate(R.layout.fragment_alipay, null);
		initView(view);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(View view) {
		// The fragment must be created with arguments holding "html"; getArguments() is not
		// checked before use.
		html = getArguments().getString("html");
		wv_pay = (WebView) view.findViewById(R.id.wv_pay);
		wv_pay.getSettings().setJavaScriptEnabled(true);
		wv_pay.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Matching is by substring anywhere in the URL, so a URL containing either marker
				// triggers the branch.
				if(url.contains("alipay_back")){
					ToastUtil.showToast(activity, "支付成功");
					Intent intent = new Intent(activity,MainActivity.class);
					intent.putExtra("from", 2);
					intent.putExtra("flag", "2");
					startActivity(intent);
					activity.finish();
				}else if(url.contains("alipay_abort")){
					ToastUtil.showToast(activity, "支付失败");
					activity.fragmentManager.popBackStack();
				}
			}

		});
		// The page comes from the string, not a URL, and has no base URL for resolving relative
		// links.
		wv_pay.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
