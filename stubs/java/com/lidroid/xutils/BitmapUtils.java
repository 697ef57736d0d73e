/*
 * Stand-in for xUtils 2's BitmapUtils (the library is not served here): the app only creates it.
 */
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}
}
