/*
 * Keeps a single static callback that is fired once messages are read; the setter, called on any
 * instance, replaces it globally.
 */
package com.weldabex.drivingtraining.listener;

//未读消息监听，判断消息是否已经读完
public class MessageIsReadListener {

	public static OnMessageIsReadListener mOnMessageIsReadListener;

	public MessageIsReadListener() {

	}

	public void setOnMessageIsReadListener(
			OnMessageIsReadListener mOnMessageIsReadListener) {
		MessageIsReadListener.mOnMessageIsReadListener = mOnMessageIsReadListener;
	}

	public interface OnMessageIsReadListener {
		public void onMessageReaded();
	}
}
