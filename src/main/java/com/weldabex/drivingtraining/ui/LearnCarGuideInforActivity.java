/*
 * Shows one learning-guide topic chosen in LearnCarGuideActivity, reading the title, type and res
 * extras from the launching Intent. A type of "img" hides the WebView and shows res, parsed as a
 * drawable resource id, in the ImageView. Any other type hides the image and loads res as a URL
 * into a zoomable WebView.
 */
package com.weldabex.drivingtraining.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;

/**
 * 点击学车指南列表详情页面
 */
public class LearnCarGuideInforActivity extends BaseActivity {
    private WebView wv;
    private String fileStr;
    private TextView tvTitle;
    private ImageView img,ivBack;
    private int id;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_car_infor);
        initView();
        tvTitle.setText(getIntent().getStringExtra("title"));
        String type = getIntent().getStringExtra("type");
        fileStr = getIntent().getStringExtra("res");
        // LearnCarGuideActivity sets type for every row. When type is "img", res must be a decimal
        // resource id, or parseInt throws.
        if (type.equals("img")) {
                wv.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(Integer.parseInt(fileStr));
        } else {
                img.setVisibility(View.GONE);
                wv.setVisibility(View.VISIBLE);
                // Pinch zoom works through the built-in controls, while
                // setDisplayZoomControls(false) hides the on-screen zoom buttons. That call needs
                // API 11, hence the NewApi suppression on onCreate.
                wv.getSettings().setSupportZoom(true);  //支持缩放
                wv.getSettings().setBuiltInZoomControls(true);//启用内置缩放
                wv.getSettings().setDisplayZoomControls(false);// 不显示webview缩放按钮
                id = getIntent().getIntExtra("id",0);
                loadHtml(fileStr);
        }
    }

    private void initView() {
        wv = (WebView)findViewById(R.id.web);
        img = (ImageView)findViewById(R.id.img);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title_name);

    }
    public void loadHtml(String fileStr) {
        wv.loadUrl(fileStr);

    }
}
