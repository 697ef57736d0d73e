package com.weldabex.drivingtraining.listener;

import com.weldabex.drivingtraining.widget.WheelView;

/**
	 * Wheel item change listener interface 
	 * 滚轮变化监听器
	 */
	public interface OnWheelChangedListener {
	    /**
	     * Callback method to be invoked when current item changed
	     * @param wheel the wheel view whose state has changed
	     * @param oldValue the old value of current item
	     * @param newValue the new value of current item
	     * 通过改变监听器的方式来实现监听
	     */
	    void onChanged(WheelView wheel, int oldValue, int newValue);
	}
