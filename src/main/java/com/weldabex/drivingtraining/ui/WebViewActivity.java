/*
 * Shows the registration agreement page in a WebView under a title bar with a back button. A
 * loading dialog is shown while the page loads and is closed when the page finishes loading or
 * when the base class reports a Volley error.
 */
package com.weldabex.drivingtraining.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.util.LoadingFragment;

/**
 * 查看注册协议的网页界面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitleName;
    private WebView wv_html;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(WebViewActivity.this);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvTitleName.setText("注册协议");
        wv_html = (WebView) findViewById(R.id.wv_html);
        // Closes the loading dialog each time a page load finishes.
        wv_html.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LoadingFragment.dismiss(getSupportFragmentManager());
            }
        });
        wv_html.loadUrl("http://203.0.113.19/register.html");// 设置需要显示的网页
        // The page loads asynchronously, so the dialog is up before onPageFinished can run and
        // close it.
        LoadingFragment.showLodingDialog(getSupportFragmentManager(), getResources());
        // Asks the page to be loaded again; the dialog closes after whichever load finishes first.
        wv_html.reload();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Closes the loading dialog after the base class has handled the Volley error.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        super.onErrorResponse(volleyError);
        LoadingFragment.dismiss(getSupportFragmentManager());
    }
}
