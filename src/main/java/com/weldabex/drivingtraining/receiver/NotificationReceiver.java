/*
 * Reacts to push-service broadcasts and acts only when the user opens a notification: the
 * notification's extras JSON is parsed into a MessageWarnBean and handed to the message detail
 * screen. Registration, custom-message and notification-arrival actions reach empty branches, and
 * any other action is only logged. The private startActivity helper chooses how to launch the
 * detail screen based on whether the app is already running.
 */
package com.weldabex.drivingtraining.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.weldabex.drivingtraining.bean.MessageWarnBean;
import com.weldabex.drivingtraining.ui.MessageWarnDetailsActivity;
import com.weldabex.drivingtraining.util.LogUtil;
import com.weldabex.library.util.JsonUtils;
import com.weldabex.library.util.Tools;

/**
 * 接收极光推送广播，用户点击通知时打开消息详情
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras bundle is read for every action but is used only in the notification-opened
        // branch.
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 不处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {
            // 不处理
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {
            // 不处理
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            // 用户点击了通知，打开消息详情
            // The push extras JSON is parsed straight into the bean passed to the detail screen.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            MessageWarnBean messageWarnBean = JsonUtils.resultData(extras,
                    MessageWarnBean.class);
            // The parsed bean goes to the detail screen unchanged, whatever JsonUtils.resultData
            // returns for the extras string.
            startActivity(context, MessageWarnDetailsActivity.class, messageWarnBean);
        } else {
            LogUtil.d("nihao", "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Launches nextActivity carrying the bean under the "msg" extra key, either alone or on top of
     * the app's launch screen.
     */
    private void startActivity(Context context, Class<?> nextActivity,
                               MessageWarnBean messageWarnBean) {
        if (Tools.isAppRunning(context)) {
            Intent i = new Intent(context, nextActivity);
            i.putExtra("msg", messageWarnBean);
            // A BroadcastReceiver context is not an activity, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            // 应用未运行时先启动主界面，再打开详情页
            Intent resultIntent = context.getPackageManager()
                    .getLaunchIntentForPackage("com.weldabex.drivingtraining");
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            Intent otherIntent = new Intent(context, nextActivity);
            otherIntent.putExtra("msg", messageWarnBean);
            // Order matters: the launch screen is first and the detail screen last, so the detail
            // is shown on top and Back returns to the main screen.
            Intent[] intents = new Intent[]{resultIntent, otherIntent};
            context.startActivities(intents);
        }
    }
}
