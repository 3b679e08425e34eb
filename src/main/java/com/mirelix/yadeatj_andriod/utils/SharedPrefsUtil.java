/*
 * Reads and writes typed values in one private SharedPreferences file, opened through
 * BaseApplication's context. Every write is committed synchronously. An object is stored by
 * Java-serializing it, writing the bytes as an uppercase hex string with bytesToHex, and saving
 * that string. getObject reverses this with hexToBytes and an ObjectInputStream. Errors during
 * object save or load are logged or printed instead of thrown, and a failed load returns null.
 */
package com.mirelix.yadeatj_andriod.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.mirelix.yadeatj_andriod.Base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPrefsUtil {
	private static final String loginDataKey = "login_data_save";
	private static final String loginResultKey = "loginResult";

	public static void setBoolean(String key, boolean value) {
		// commit() writes the file before returning, so each setter blocks its caller until the
		// write is done.
		BaseApplication.getAppContext().getSharedPreferences("tianjyadea", Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return BaseApplication.getAppContext().getSharedPreferences("tianjyadea", Context.MODE_PRIVATE)
				.getBoolean(key, defaultValue);
	}

	public static void setString(String key, String value) {
		BaseApplication.getAppContext().getSharedPreferences("tianjyadea", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	public static String getString(String key, String defaultValue) {
		return BaseApplication.getAppContext().getSharedPreferences("tianjyadea", Context.MODE_PRIVATE)
				.getString(key, defaultValue);
	}

	public static void setInt(String key, int value) {
		BaseApplication.getAppContext().getSharedPreferences("tianjyadea", Context.MODE_PRIVATE).edit().putInt(key, value)
				.commit();
	}

	public static int getInt(String key, int defaultValue) {
		return BaseApplication.getAppContext().getSharedPreferences("tianjyadea", Context.MODE_PRIVATE).getInt(key,
				defaultValue);
	}

	public static void setLong(String key, long value) {
		BaseApplication.getAppContext().getSharedPreferences("tianjyadea", Context.MODE_PRIVATE).edit().putLong(key, value)
				.commit();
	}

	public static long getLong(String key, long defaultValue) {
		return BaseApplication.getAppContext().getSharedPreferences("tianjyadea", Context.MODE_PRIVATE).getLong(key,
				defaultValue);
	}

	public static void remove(String key) {
		BaseApplication.getAppContext().getSharedPreferences("tianjyadea", Context.MODE_PRIVATE).edit().remove(key)
				.commit();
	}

	public static void clearAll() {
		// Removes every key in this file, stored objects included.
		BaseApplication.getAppContext().getSharedPreferences("tianjyadea", Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static void saveObject(Object obj, String key) {
		try {
			SharedPreferences.Editor sharedata = BaseApplication.getAppContext()
					.getSharedPreferences("tianjyadea", Context.MODE_PRIVATE).edit();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos;
			oos = new ObjectOutputStream(baos);
			// obj and everything it references must implement Serializable. Otherwise
			// NotSerializableException, an IOException, is caught below and only logged.
			oos.writeObject(obj);
			String string = SharedPrefsUtil.bytesToHex(baos.toByteArray());
			/**
			 * Android 中将对象转换成String类型， 将 Object 转换成 byte[] 然后将 byte[] 编码成 String
			 */
			sharedata.putString(key, string);
			sharedata.commit();
			Log.e("Share", "保存obj成功");
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("", "保存obj失败");
		}
	}

	public static String bytesToHex(byte[] bytes) {
		if (bytes == null)
			return null;
		if (bytes.length == 0) {
			return "";
		}
		// The capacity is only a starting size; the buffer grows to two characters per byte.
		StringBuffer md5str = new StringBuffer(bytes.length);
		// 把数组每一字节换成16进制连成字符串
		int a;
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps a signed byte to 0..255; byte -1 becomes 255, which is "ff"
			// and is appended as "FF".
			a = bytes[i] & 0xFF;
			String b = Integer.toHexString(a);
			// Single-digit values get a leading zero: 10 gives "a", written "0A". This keeps
			// exactly two characters per byte, so hexToBytes can read pairs.
			if (b.length() < 2) {
				md5str.append(0);
			}
			md5str.append(b.toUpperCase());
		}
		return md5str.toString();
	}

	/**
	 * 若要从一个 String 中还原一个对象， 首先需要将 String 解码成 byte[] 然后将 byte[] 变成 Object
	 */
	public static Object getObject(String key) {

		Object obj = null;
		try {
			SharedPreferences sharedata = BaseApplication.getAppContext()
					.getSharedPreferences("tianjyadea", Context.MODE_PRIVATE);
			// A missing key or an empty stored string leaves obj null.
			if (sharedata.contains(key)) {
				String string = sharedata.getString(key, "");
				if (!TextUtils.isEmpty(string)) {
					// 将16进制的字符串还原成byte可以用以下的转换过程。
					byte[] stringToBytes = SharedPrefsUtil.hexToBytes(string);
					ByteArrayInputStream bais = new ByteArrayInputStream(stringToBytes);
					ObjectInputStream ois;
					ois = new ObjectInputStream(bais);
					// The stored class must still be loadable; otherwise ClassNotFoundException is
					// caught and null is returned.
					obj = ois.readObject();
				}

			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return obj;
	}

	// 将16进制的字符串还原成byte可以用以下的转换过程。
	public static byte[] hexToBytes(String hexString) {
		// Lowercase digits and surrounding whitespace are accepted.
		hexString = hexString.toUpperCase().trim();
		// An odd length cannot split into pairs, so null is returned.
		if (hexString.length() % 2 != 0) {
			return null;
		}
		byte[] retData = new byte[hexString.length() / 2];
		// i moves twice per pass, once in the body and once in the header, so each pass reads one
		// pair. After the inner step i is odd, so i / 2 is the pair's index: i = 3 writes
		// retData[1].
		for (int i = 0; i < hexString.length(); i++) {
			int int_ch; // 两位16进制数转化后的10进制数

			char hex_char1 = hexString.charAt(i); // 两位16进制数中的第一位(高位*16)
			int int_ch1;
			// Any character outside 0-9 and A-F makes the whole call return null.
			if (hex_char1 >= '0' && hex_char1 <= '9')
				int_ch1 = (hex_char1 - 48) * 16; // 0 的Ascii为48
			else if (hex_char1 >= 'A' && hex_char1 <= 'F')
				int_ch1 = (hex_char1 - 55) * 16; // A 的Ascii为65，减55得10
			else
				return null;
			i++;

			char hex_char2 = hexString.charAt(i); // 两位16进制数中的第二位(低位)
			int int_ch2;
			if (hex_char2 >= '0' && hex_char2 <= '9')
				int_ch2 = (hex_char2 - 48); // 0 的Ascii为48
			else if (hex_char2 >= 'A' && hex_char2 <= 'F')
				int_ch2 = hex_char2 - 55; // A 的Ascii为65，减55得10
			else
				return null;

			// "FF" gives 240 + 15 = 255, which casts to byte -1, undoing bytesToHex.
			int_ch = int_ch1 + int_ch2;
			retData[i / 2] = (byte) int_ch;// 将转化后的数放入Byte里
		}
		return retData;
	}
}
