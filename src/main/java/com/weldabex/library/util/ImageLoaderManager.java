/*
 * Builds Universal Image Loader display options. They show one image while loading or for an empty
 * URL and another on failure, and they cache results in memory and on disk.
 */
package com.weldabex.library.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageLoaderManager {

	/**
	 * @param defaultRes 加载中和地址为空时显示的图片
	 * @param failRes 加载失败时显示的图片
	 */
	public static DisplayImageOptions getImageOptions(int defaultRes, int failRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(failRes).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
