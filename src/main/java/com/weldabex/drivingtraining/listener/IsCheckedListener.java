/*
 * Shares one static checked-id callback; setting it through any instance replaces the listener for
 * every caller.
 */
package com.weldabex.drivingtraining.listener;

//选中状态的监听
public class IsCheckedListener {

	public static OnIsCheckedListener mOnIsCheckedListener ;
	
	public void setOnIsCheckedListener(OnIsCheckedListener mOnIsCheckedListener){
		IsCheckedListener.mOnIsCheckedListener = mOnIsCheckedListener;
	}
	public interface OnIsCheckedListener{
		public void onChecked(int checkedId);
	}
}
