/*
 * Holds one process-wide evaluation callback: any instance's setter overwrites the static field,
 * so the last registered listener receives onEvaluateSuccess and onTrainingEnd.
 */
package com.weldabex.drivingtraining.listener;

//评价状态的监听
public class EvaluateStatusListener {
	public static OnEvaluateStatusListener mOnEvaluateStatusListener;

	public void setOnEvaluateStatusListener(
			OnEvaluateStatusListener mOnEvaluateStatusListener) {
		EvaluateStatusListener.mOnEvaluateStatusListener = mOnEvaluateStatusListener;
	}

	public interface OnEvaluateStatusListener {
		/**
		 * 评价教练之后，刷新界面
		 */
		public void onEvaluateSuccess();

		/**
		 * 教练预约的是未来的某个小时时间刷新列表
		 */
		public void onTrainingEnd();
	}
}
