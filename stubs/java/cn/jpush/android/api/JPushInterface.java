/*
 * Stand-in for the JPush push service (not served here; no push server is reached): it keeps the
 * state the app sets (alias, stopped or not, the default notification builder) so
 * that the push settings have an effect that can be read back, and names the broadcast actions and
 * extras that the app's receiver handles.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.NOTIFICATION_OPENED";
	/** The push's custom extras, as JSON text. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static boolean stopped;
	private static String alias;
	private static BasicPushNotificationBuilder notificationBuilder;

	public static void init(Context context) {
	}

	/**
	 * The callback is never called here, unlike JPush, which reports the result of setting the
	 * alias to it.
	 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		notificationBuilder = builder;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	public static String getAlias() {
		return alias;
	}

	public static BasicPushNotificationBuilder getDefaultPushNotificationBuilder() {
		return notificationBuilder;
	}
}
