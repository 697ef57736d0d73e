/*
 * Shows the about-us screen with a one-time hint and a long-press action that copies a fixed
 * account string to the clipboard. onCreate inflates the layout and then calls initView, which
 * checks a first-visit flag in the USER_INFO preferences, wires the back arrow and registers the
 * activity itself as the image's long-click listener.
 */
package com.weldabex.drivingtraining.ui;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.drivingtraining.BaseActivity;
import com.weldabex.drivingtraining.R;
import com.weldabex.drivingtraining.widget.MessageDialog;

public class AboutUsActivity extends BaseActivity implements View.OnLongClickListener{
	
	private TextView tvTitleName;
	private ImageView ivBack,ivAboutUs;
	private SharedPreferences mSharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}
	public void initView(){
		mSharedPreferences = getSharedPreferences("USER_INFO", MODE_PRIVATE);
		// The flag defaults to true, so the hint dialog appears on the first visit and never again
		// once the flag is stored as false below.
		boolean result =mSharedPreferences.getBoolean("isFirstAboutUs", true);
		if(result){
			final MessageDialog dialog = new MessageDialog(this, false,false);
			dialog.setMessage("长按屏幕复制微信公众号");
			dialog.setPositiveButtonText("知道了");
			dialog.show();
			dialog.setPositiveClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
			// The flag is written as soon as the dialog is shown, not when it is dismissed, so
			// leaving the screen without tapping still counts as having seen the hint.
			SharedPreferences.Editor editor =mSharedPreferences.edit();
			editor.putBoolean("isFirstAboutUs", false);
			// commit writes synchronously, so the flag is stored before initView goes on.
			editor.commit();
		}
		
		tvTitleName = (TextView)findViewById(R.id.tv_title_name);
		tvTitleName.setText("关于我们");
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivAboutUs=(ImageView)findViewById(R.id.iv_about_us);
		ivAboutUs.setOnLongClickListener(this);
		ivBack.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				AboutUsActivity.this.finish();
			}
		});
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onLongClick(View v) {
		// The account string is copied verbatim; the confirmation dialog below does not show it.
		String str = "wxaccount_example";
		//getSystemService(String name)根据传入的参数返回一个相应的Object，在用的时候需要转换成相应的类型
		ClipboardManager cmb = (ClipboardManager) this.getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
		//将文本内容放到系统剪贴板里。 
		cmb.setText(str);
		final MessageDialog dialog = new MessageDialog(this, false,false);
		dialog.setMessage("公众号复制成功，快去微信添加吧");
		dialog.setPositiveButtonText("知道了");
		dialog.show();
		dialog.setPositiveClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		dialog.setCloseButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		// Returning false reports the long click as not consumed, so the view may still deliver a
		// normal click after it.
		return false;
	}

}
