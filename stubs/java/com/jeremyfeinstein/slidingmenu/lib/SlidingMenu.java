/*
 * Stand-in for the SlidingMenu library (not served here): wraps an activity's content and shows a
 * menu over it from the side set, leaving the behind offset of the content visible and dimming it
 * by the fade degree. A horizontal swipe towards the menu side opens it when the touch mode is
 * full screen; a tap on the dimmed content closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout content;
	private final View shade;
	private final FrameLayout menu;
	private final float swipeDistance;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int behindOffset;
	private float downX;
	private float downY;

	public SlidingMenu(Context context) {
		super(context);
		swipeDistance = 48 * context.getResources().getDisplayMetrics().density;
		content = new FrameLayout(context);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		shade = new View(context);
		shade.setVisibility(GONE);
		shade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menu = new FrameLayout(context);
		menu.setVisibility(GONE);
		menu.setClickable(true);
		addView(menu);
		setFadeDegree(0f);
		layoutMenu();
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutMenu();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutMenu();
	}

	public void setFadeDegree(float degree) {
		shade.setBackgroundColor(Color.argb((int) (255 * degree), 0, 0, 0));
	}

	/**
	 * Moves the activity's content views into this view and puts this view in their place. A menu
	 * attached earlier to the same activity is replaced.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored here. SlidingMenu moves the whole window for SLIDING_WINDOW and
		// only the content for SLIDING_CONTENT.
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		while (root.getChildCount() > 0) {
			View child = root.getChildAt(0);
			root.removeViewAt(0);
			if (child instanceof SlidingMenu) {
				FrameLayout earlier = ((SlidingMenu) child).content;
				while (earlier.getChildCount() > 0) {
					View view = earlier.getChildAt(0);
					earlier.removeViewAt(0);
					content.addView(view);
				}
			} else {
				content.addView(child);
			}
		}
		root.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		menu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, menu, true);
	}

	public void toggle() {
		boolean show = !isMenuShowing();
		menu.setVisibility(show ? VISIBLE : GONE);
		shade.setVisibility(show ? VISIBLE : GONE);
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE;
	}

	public boolean isSlidingEnabled() {
		return true;
	}

	private void layoutMenu() {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (mode == RIGHT) {
			params.leftMargin = behindOffset;
		} else {
			params.rightMargin = behindOffset;
		}
		menu.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While the menu shows, no swipe closes it here, unlike SlidingMenu; only a tap on the
		// dimmed content does.
		if (isMenuShowing() || touchModeAbove != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = event.getX() - downX;
			float towardsMenu = mode == RIGHT ? -dx : dx;
			if (towardsMenu > swipeDistance && Math.abs(dx) > 2 * Math.abs(event.getY() - downY)) {
				toggle();
				return true;
			}
		}
		return false;
	}
}
