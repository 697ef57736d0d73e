/*
 * Static slot for the mark-as-read callback; the instance setter overwrites it, so only the latest
 * registration is notified.
 */
package com.weldabex.drivingtraining.listener;

//给消息设置已读监听,然后刷新页面
public class MessageReadListener {
	public static OnMessageReadListener mOnMessageReadListener;

	public void setOnMessageReadListener(
			OnMessageReadListener mOnMessageReadListener) {
		MessageReadListener.mOnMessageReadListener = mOnMessageReadListener;
	}

	public interface OnMessageReadListener {
		public void onMessageRead();
	}
}
