/*
 * Stand-in for PullToRefresh's PullToRefreshBase (the library is not served here): a view holding a
 * refreshable view. A drag down at its top or up at its end, let go past a threshold and in the
 * modes set, calls the refresh listener and shows a refreshing state until onRefreshComplete.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * The library's Mode also has PULL_FROM_START and MANUAL_REFRESH_ONLY, but this stub has
		 * neither, so a pull from the top is taken only in BOTH.
		 */
		DISABLED, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final TextView endIndicator;
	private final float threshold;
	private final int touchSlop;
	/**
	 * The default here is PULL_FROM_END, unlike the library, whose default mode pulls from the
	 * start.
	 */
	private Mode mode = Mode.PULL_FROM_END;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private float downY;
	/** 1 pulling down at the start, -1 pulling up at the end, 0 not pulling */
	private int pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = 60 * context.getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		endIndicator = indicator(context, "正在加载...");
		addView(endIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** A line of text shown while refreshing, hidden otherwise. */
	protected static TextView indicator(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setVisibility(View.GONE);
		return view;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Shows or hides the refreshing indicator at the start. */
	protected abstract void showRefreshingAtStart(boolean show);

	private void showRefreshing(boolean atStart, boolean show) {
		if (atStart) {
			showRefreshingAtStart(show);
		} else {
			endIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			showRefreshing(true, false);
			showRefreshing(false, false);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// taken over before the refreshable view starts scrolling
			float dy = event.getY() - downY;
			if (dy > touchSlop && mode == Mode.BOTH && isReadyForPullStart()) {
				pulling = 1;
			} else if (dy < -touchSlop && isReadyForPullEnd()) {
				pulling = -1;
			}
			return pulling != 0;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == 0) {
			return super.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP) {
			boolean atStart = pulling > 0;
			boolean farEnough = (event.getY() - downY) * pulling > threshold;
			pulling = 0;
			if (farEnough) {
				refresh(atStart);
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			pulling = 0;
		}
		return true;
	}

	private void refresh(boolean atStart) {
		refreshing = true;
		showRefreshing(atStart, true);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (atStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}
}
