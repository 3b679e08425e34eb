/*
 * Shows short, long or custom-length toasts from text or a string resource. Every toast uses
 * BaseApplication's context, so callers pass no Context. The public static enabled flag is checked
 * by every method, so setting it false silences all toasts at once.
 */
package com.mirelix.yadeatj_andriod.utils;

import android.widget.Toast;

import com.mirelix.yadeatj_andriod.Base.BaseApplication;

/**
 * Toast统一管理类
 */
public class ToastUtil {
	private ToastUtil() {
		// Static methods only; even reflective construction fails here.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Read on every call, so a change applies from the next toast on.
	 */
	public static boolean enabled = true;

	/**
	 * 短时间显示Toast
	 * 
	 * @param message
	 */
	public static void show(CharSequence message) {
		if (enabled)
			Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 短时间显示Toast
	 * 
	 * @param resId
	 */
	public static void showResId(int resId) {
		if (enabled)
			Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();

	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param message
	 */
	public static void showLong(CharSequence message) {
		if (enabled)
			Toast.makeText(BaseApplication.getAppContext(), message, Toast.LENGTH_LONG).show();

	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param resId
	 */
	public static void showLongResId(int resId) {
		if (enabled)
			Toast.makeText(BaseApplication.getAppContext(), resId, Toast.LENGTH_LONG).show();

	}

	/**
	 * 自定义显示Toast时间
	 * 
	 * @param message
	 * @param duration
	 */
	public static void showWithDuration(CharSequence message, int duration) {
		if (enabled)
			Toast.makeText(BaseApplication.getAppContext(), message, duration).show();

	}

	/**
	 * 自定义显示Toast时间
	 * 
	 * @param resId
	 * @param duration
	 */
	public static void showResIdWithDuration(int resId, int duration) {
		if (enabled)
			Toast.makeText(BaseApplication.getAppContext(), resId, duration).show();

	}
}
