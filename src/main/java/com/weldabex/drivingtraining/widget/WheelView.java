/*
 * A three-row picker drawn on a plain View. The middle row is the current item, and the rows above
 * and below show its neighbours. Items come from a WheelAdapter. Every change of the current item,
 * whether from code, dragging or tapping, goes through setCurrentItem, which clamps the index,
 * notifies the listeners and redraws.
 */
package com.weldabex.drivingtraining.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.weldabex.drivingtraining.adapter.WheelAdapter;
import com.weldabex.drivingtraining.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示当前项和上下各一项；上下拖动或点击上、下一项来切换
 */
public class WheelView extends android.view.View {
	private static final int VISIBLE_ITEMS = 3;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private WheelAdapter mAdapter;
	private int mCurrentItem;
	private float mDownY;
	private float mLastY;
	private boolean mDragged;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// 18 sp converted to pixels; each row is twice this height.
		mPaint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		// Re-applies the current index so it is clamped to the new adapter's size.
		setCurrentItem(mCurrentItem);
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 超出范围的项取最近的一项
	 */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		// With 5 items, index 7 becomes 4 and -2 becomes 0. With no adapter or no items, count - 1
		// is -1 and the result is 0.
		int item = Math.max(0, Math.min(index, count - 1));
		// Listeners fire only when the index actually changes; they receive the old and new index.
		if (item != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = item;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, item);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private float itemHeight() {
		return mPaint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is always three rows, whatever the parent offers; the width follows the
		// measure spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) (itemHeight() * VISIBLE_ITEMS));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null) {
			return;
		}
		float h = itemHeight();
		float x = getWidth() / 2f;
		mPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		canvas.drawLine(0, h, getWidth(), h, mPaint);
		canvas.drawLine(0, 2 * h, getWidth(), 2 * h, mPaint);
		for (int i = -1; i <= 1; i++) {
			int index = mCurrentItem + i;
			if (index < 0 || index >= mAdapter.getItemsCount()) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Centres the text in row i + 1: it goes half a row down, then shifts by the midpoint
			// of ascent and descent.
			float baseline = (i + 1) * h + h / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mAdapter.getItem(index), x, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = event.getY();
			mDragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger up gives positive steps and moves to later items. The cast
			// truncates 2.7 rows to 2, and because mLastY then jumps to the finger, the leftover
			// 0.7 is dropped.
			float steps = (mLastY - event.getY()) / itemHeight();
			if (Math.abs(steps) >= 1) {
				mDragged = true;
				setCurrentItem(mCurrentItem + (int) steps);
				mLastY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A tap is an up event with no step taken during the move that ends within half a row
			// of where it went down.
			if (!mDragged && Math.abs(event.getY() - mDownY) < itemHeight() / 2) {
				// 点击上一项或下一项
				if (event.getY() < itemHeight()) {
					// Tapping the top row steps back one item, and tapping below two row heights
					// steps forward. Tapping the middle row changes nothing.
					setCurrentItem(mCurrentItem - 1);
				} else if (event.getY() > 2 * itemHeight()) {
					setCurrentItem(mCurrentItem + 1);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
