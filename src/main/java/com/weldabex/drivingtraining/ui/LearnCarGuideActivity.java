/*
 * Lists six learning-guide topics and opens LearnCarGuideInforActivity for the tapped one. The
 * adapter rows and fileStr share indices, so row n sends fileStr[n]. Five entries are asset HTML
 * URLs; the entry at index 2 is a drawable resource id turned into a string. The Intent carries
 * the position, that resource string, a type of "img" or "html", and the row text as the title.
 */
package com.weldabex.drivingtraining.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;

/**
 * 学车指南界面
 */
public class LearnCarGuideActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView lv;
    private ImageView ivBack;
    private TextView titleName;
    private ArrayAdapter<String> adapter;
    /**
     * Order must match the rows added in initView. Index 2 holds the drawable id as decimal text,
     * which the detail screen turns back into an int with Integer.parseInt.
     */
    private String[] fileStr = {
            "file:///android_asset/one.html",//报考学车准驾车型及代号
            "file:///android_asset/two.html",//报名须知
            R.drawable.learnguide_liucheng + "",//学车流程
            "file:///android_asset/four.html",//体检事项
            "file:///android_asset/five.html",//考证费用
            "file:///android_asset/six.html"//考试内容和合格标准

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_car_guide);
        initView();
    }

    public void initView() {
        adapter = new ArrayAdapter<String>(this,R.layout.item_learn_car_guide);
        adapter.add("1.报考学车准驾车型及代号");
        adapter.add("2.报名须知");
        adapter.add("3.学车流程");
        adapter.add("4.体检事项");
        adapter.add("5.考证费用");
        adapter.add("6.考试内容和合格标准");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.tv_title_name);
        titleName.setText("学车指南");
        lv = (ListView) findViewById(R.id.lv_learn_car);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, LearnCarGuideInforActivity.class);
        intent.putExtra("id",position);
        intent.putExtra("res", fileStr[position]);
        // Position 2 is fixed as the image entry. Moving the drawable within fileStr without
        // changing this test would send a drawable id to the WebView, or an HTML URL to parseInt.
        if (position == 2) {
            intent.putExtra("type","img");
        } else {
            intent.putExtra("type", "html");
        }
        // The title is the row text; for example, position 1 sends "2.报名须知".
        intent.putExtra("title", adapter.getItem(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
