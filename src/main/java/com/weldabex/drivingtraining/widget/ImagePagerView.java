/*
 * Builds a swipeable image carousel in code: a full-size ViewPager with a page counter in the
 * bottom-right corner. setImgUrls filters the URLs, installs a fresh adapter that loads each page
 * through the shared ImageLoader, and resets the counter. The page-change listener keeps the
 * counter in step while swiping.
 */
package com.weldabex.drivingtraining.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.weldabex.drivingtraining.R;
import com.weldabex.library.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左右翻页的图片轮播，右下角显示页码
 */
public class ImagePagerView extends FrameLayout {
	private final ViewPager mPager;
	private final TextView mIndicator;
	private final List<String> mUrls = new ArrayList<String>();
	private final DisplayImageOptions mOptions = ImageLoaderManager.getImageOptions(R.drawable.default_school_header,
			R.drawable.default_school_header);

	public ImagePagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new TextView(context);
		mIndicator.setTextColor(Color.WHITE);
		// Half-transparent black behind white text keeps the counter readable over any image.
		mIndicator.setBackgroundColor(0x80000000);
		// These padding values are raw pixels, not dp.
		mIndicator.setPadding(12, 4, 12, 4);
		addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	/**
	 * 设置要显示的图片地址，空的地址不显示
	 */
	public void setImgUrls(String[] urls) {
		mUrls.clear();
		for (String url : urls) {
			// Null, empty and the literal text "null" are skipped. For example, three URLs where
			// one is "null" give a counter of 1/2.
			if (url != null && url.length() > 0 && !url.equals("null")) {
				mUrls.add(url);
			}
		}
		// A new adapter on each call makes the pager rebuild all pages from the filtered list and
		// start again at the first page.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Loading is asynchronous: the page view is returned at once and filled in when
				// its image arrives.
				ImageLoader.getInstance().displayImage(mUrls.get(position), image, mOptions);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Shows 1/n, or hides the counter when no URL passed the filter.
		showIndicator(0);
	}

	private void showIndicator(int position) {
		mIndicator.setVisibility(mUrls.isEmpty() ? GONE : VISIBLE);
		// Positions are zero-based, hence position + 1.
		mIndicator.setText((position + 1) + "/" + mUrls.size());
	}
}
