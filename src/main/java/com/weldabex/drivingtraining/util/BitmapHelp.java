/*
 * Lazily creates one shared BitmapUtils and returns that same instance on every later call.
 */
package com.weldabex.drivingtraining.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * BitmapUtils 单例
 */
public class BitmapHelp {
	private static BitmapUtils bitmapUtils;

	private BitmapHelp() {
	}

	/**
	 * 获取BitmapUtils
	 * @param appContext
	 * @return BitmapUtils
	 */
	public static BitmapUtils getBitmapUtils(Context appContext) {
		// Only the context from the first call is used; later calls ignore their argument.
		if (null == bitmapUtils) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
	}
}
