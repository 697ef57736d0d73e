/*
 * Sets up process-wide state when the app starts. It publishes itself, an empty activity list and
 * the database through static fields, starts the shared image loader, creates the order-message
 * table and starts push. Other code reads these statics, so they are usable only after onCreate
 * has run.
 */
package com.weldabex.drivingtraining;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weldabex.drivingtraining.model.OrderMessage;
import com.weldabex.drivingtraining.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：保存打开过的界面，初始化图片加载、本地数据库和极光推送
 */
public class BaseApplication extends Application {

	public static BaseApplication ccApplication;
	/** 打开过的界面，退出登录时逐个关闭 */
	public static List<Activity> activitys;
	public static DbUtils db;

	@Override
	public void onCreate() {
		super.onCreate();
		ccApplication = this;
		activitys = new ArrayList<Activity>();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		db = DbUtils.create(this, "drivingtraining.db");
		try {
			// A failure here is only logged, so db stays set even if the table could not be
			// created.
			db.createTableIfNotExist(OrderMessage.class);
		} catch (DbException e) {
			LogUtil.e("BaseApplication", e.getMessage());
		}
		JPushInterface.init(this);
	}

	public void addActivity(Activity activity) {
		activitys.add(activity);
	}
}
