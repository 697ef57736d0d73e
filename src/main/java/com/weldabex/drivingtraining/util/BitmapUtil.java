/*
 * Displays an image from a URL with rounded corners, first making sure the shared ImageLoader
 * singleton is set up.
 */
package com.weldabex.drivingtraining.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片工具：保证图片加载器已初始化，并显示圆形头像
 */
public class BitmapUtil {

	public BitmapUtil(Context context) {
		// The loader may already have been initialised by BaseApplication, so it is initialised
		// only when needed. The application context keeps the loader from holding an activity.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public void roundedCornerBitmap(String url, ImageView target) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(180)).build();
		ImageLoader.getInstance().displayImage(url, target, options);
	}
}
