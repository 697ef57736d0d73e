/*
 * Wraps an Android Dialog whose content is inflated from a layout, and keeps its text view and
 * button so callers can set the content text.
 */
package com.weldabex.drivingtraining.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldabex.drivingtraining.R;

public class MyDialog{

	private Dialog dialog;
	private Context context;
	private View view;
	private TextView tvContent;
	private Button btn;
	/**
	 * initView reads from view, which createDialog sets, so the dialog is created first.
	 */
	public MyDialog(Dialog dialog,Context context) {
		this.dialog = dialog;
		this.context = context;
		createDialog();
		initView();
	}
	
	public void createDialog()
	{
		// A new Dialog replaces the one passed to the constructor, so the argument is overwritten
		// here.
		dialog = new Dialog(context);
		view = View.inflate(context, R.layout.my_dailog, null);
		dialog.setContentView(view);
	}
	
	public void setContent(String content)
	{
		// This relies on initView having found tvContent, which the constructor does.
		tvContent.setText(content);
	}
	private void initView()
	{
		tvContent = (TextView) view.findViewById(R.id.tv_my_dialog_content);
		btn = (Button) view.findViewById(R.id.btn_my_dialog_I_know);
	}
}
