/*
 * A two-state switch drawn by hand. Clicks toggle the checked state through CompoundButton.
 * onMeasure fixes the size whatever the parent asks. onDraw paints a pill-shaped track, with a
 * white knob at the end that matches the state.
 */
package com.weldabex.drivingtraining.widget.switchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关：点击切换选中状态，开为蓝色，关为灰色
 */
public class SwitchButton extends CompoundButton {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// No default check-mark drawable is kept, so the look comes from onDraw alone.
		setButtonDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Both measure specs are ignored; at density 2 the view is always 104 by 60 pixels.
		setMeasuredDimension((int) (52 * density), (int) (30 * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		mTrack.set(0, 0, getWidth(), h);
		mPaint.setColor(isChecked() ? Color.rgb(0x00, 0xab, 0xec) : Color.rgb(0xbd, 0xbd, 0xbd));
		// A corner radius of half the height makes both ends full semicircles.
		canvas.drawRoundRect(mTrack, h / 2, h / 2, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob's centre lies h/2 from the nearer edge, so this radius leaves a 3-pixel gap all
		// round; a height of 60 gives radius 27.
		float radius = h / 2 - 3;
		// When checked, the knob centre is h/2 from the right edge; when unchecked, h/2 from the
		// left.
		canvas.drawCircle(isChecked() ? getWidth() - h / 2 : h / 2, h / 2, radius, mPaint);
	}
}
