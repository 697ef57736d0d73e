/*
 * Holds session values shared across the app and reads the installed version code. It also checks
 * phone numbers, Chinese ID numbers, email addresses and postcodes.
 */
package com.weldabex.drivingtraining.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 全局常量与输入校验
 */
public class Constants {

	/**
	 * These start as empty strings rather than null, so they can be concatenated or compared
	 * before login.
	 */
	public static String cookies = "";
	public static String userId = "";
	/** 服务器最新版本的说明 */
	public static String versionDescription;
	/** 当前版本名 */
	public static String currVersionCode;

	/** 身份证前17位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final String ID_CHECK_CODES = "10X98765432";

	/**
	 * 获取当前软件版本号
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 手机号：第1位为1，第2位为3、5、8中的一个，后面9位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// matches needs the whole string, so exactly 11 characters pass. Null and empty input give
		// false.
		return !TextUtils.isEmpty(mobiles) && mobiles.matches("[1][358]\\d{9}");
	}

	/**
	 * 身份证号：15位数字，或18位（前17位数字，最后一位为校验码）
	 */
	public static boolean personIdValidation(String id) {
		if (id == null) {
			return false;
		}
		// A 15-digit number passes on its format alone; no check digit is tested.
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		// For instance, a weighted sum with remainder 2 selects index 2 of the code string, 'X'. A
		// lowercase x also passes because of toUpperCase.
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 邮政编码：6位数字
	 */
	public static boolean isZipNO(String zip) {
		return zip != null && zip.matches("\\d{6}");
	}
}
