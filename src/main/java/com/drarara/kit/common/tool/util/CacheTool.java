/*
 * Wraps one private SharedPreferences file, named by PublicConstant.CACHE_INFO_DATA, as static
 * string put, get, remove and clear helpers; each write is queued with apply, so it returns before
 * the data reaches disk.
 */
package com.drarara.kit.common.tool.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheTool {

	/**
	 * Resolved when the class first loads, so CommonManager.init must already have stored a
	 * context, otherwise getContext throws and class initialization fails.
	 */
	private static SharedPreferences preferences = CommonManager.getInstance().getContext().getSharedPreferences(PublicConstant.CACHE_INFO_DATA, Context.MODE_PRIVATE);


	/**
	 * 插入数据
	 *
	 * @param key
	 * @param value
	 */
	public static void writeToCacheFile(String key, String value) {
		SharedPreferences.Editor shareData = preferences.edit();
		shareData.putString(key, value);
		shareData.apply();
	}

	/**
	 * 读取键值
	 *
	 * @param key
	 */
	public static String readFromCacheFile(String key, String defaultValue) {

		return preferences.getString(key, defaultValue);
	}


	/**
	 * 读取键值
	 *
	 * @param key
	 */
	public static String readFromCacheFile(String key) {

		return preferences.getString(key, "");
	}

	/**
	 * 清除键值
	 *
	 * @param key
	 */
	public static void removeKey(String key) {
		preferences.edit().remove(key).apply();
	}

	/**
	 * 清除数据
	 */
	public static void clear() {
		preferences.edit().clear().apply();
	}

}
