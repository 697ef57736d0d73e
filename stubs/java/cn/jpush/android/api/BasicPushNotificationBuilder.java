/*
 * Stand-in for JPush's BasicPushNotificationBuilder (not served here): how later notifications are
 * built; notificationDefaults holds android.app.Notification.DEFAULT_* bits.
 */
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
