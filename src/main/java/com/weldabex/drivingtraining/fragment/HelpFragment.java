/*
 * Shows a fixed help web page in a WebView, with a loading dialog over it until the page finishes,
 * and pops the host's back stack when the back row is tapped. The host must be MainActivity, since
 * onCreateView casts to it and onClick uses its fragmentManager.
 */
package com.weldabex.drivingtraining.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.ui.MainActivity;
import com.weldabex.drivingtraining.util.LoadingFragment;

/**
 * 类  说  明:帮助页面
 */
public class HelpFragment extends BaseFragment implements View.OnClickListener {
	private MainActivity activity;
	private LinearLayout ll_back;
	private WebView wv_html;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (MainActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_help, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		wv_html = (WebView) view.findViewById(R.id.wv_html);
		wv_html.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// onPageFinished can fire after the fragment is detached, so the dismiss runs only
				// while an activity is attached.
				if (getActivity() != null) {
					LoadingFragment.dismiss(getActivity().getSupportFragmentManager());
				}
			}
		});
		wv_html.loadUrl("http://203.0.113.20:80/carTrainWebPages/student.html");
		// The dialog is shown after loadUrl, and reload then restarts the load. A finish callback
		// arriving after the dialog is shown is what removes it.
		LoadingFragment.showLodingDialog(getActivity().getSupportFragmentManager(),
				getActivity().getResources());
		wv_html.reload();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			activity.fragmentManager.popBackStack();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError volleyError) {
		super.onErrorResponse(volleyError);
		LoadingFragment.dismiss(getActivity().getSupportFragmentManager());
	}
}
