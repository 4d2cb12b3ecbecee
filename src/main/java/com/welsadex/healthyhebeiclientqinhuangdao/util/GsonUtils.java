/*
 * Holds one shared Gson instance, created on first use, and helpers that turn JSON into beans or
 * lists. The other helpers read the server's wrapper (BaseBean with code, data and memo). Code "0"
 * means success, and data is returned. Code "-1" carries an error text in memo. One getBaseString
 * variant shows memo as a centered toast on any code other than "0"; the others just return null.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welsadex.healthyhebeiclientqinhuangdao.common.BaseBean;

import java.util.List;

public class GsonUtils {

	/**
	 * Stays null until instance() is first called, and is then reused by every helper.
	 */
	private static Gson gson;

	private GsonUtils() {
	}

	/**
	 * 双重检索,保证线程安全
	 * 
	 * @return
	 */
	public static Gson instance() {
		// The outer check skips the lock once gson exists. The inner check stops a second Gson
		// being made when two threads both passed the outer check.
		if (gson == null) {
			synchronized (GsonUtils.class) {
				if (gson == null) {
					gson = new Gson();
				}
			}
		}
		return gson;
	}

	/**
	 * 将json字符串转为指定的实体类对象
	 * 
	 * @param jsonString
	 * @param cls
	 * @return
	 */
	public static <T> T gsonToBean(String jsonString, Class<T> cls) {
		// Gson returns null for a null JSON string instead of throwing.
		T t = instance().fromJson(jsonString, cls);
		return t;
	}

	/**
	 * 将json字符串转成指定实体类的List对象
	 * 
	 * @param jsonString
	 * @param cls
	 * @return
	 */
	public static <T> List<T> gsonToList(String jsonString, Class<T> cls) {
		// The list type is built from cls, so each element is read as a cls object.
		List<T> list = instance().fromJson(jsonString, TypeToken.getParameterized(List.class, cls).getType());
		return list;
	}

	/**
	 * 获取base字符串
	 * 
	 * @param jsonString
	 * @return
	 */
	public static String getBaseString(Context context, String jsonString) {
		// data stays null on any code other than "0", so callers get null plus a toast of memo.
		String data = null;
		BaseBean baseBean = instance().fromJson(jsonString, BaseBean.class);
		if (baseBean.code.equals("0")) {
			data = baseBean.data;
		} else {
			ToastUtils.showToastCenter(context, baseBean.memo);
		}
		return data;
	}

	public static String getBaseCode(String jsonString) {
		String code = null;
		// Returns null for both null and "" without parsing.
		if (TextUtils.isEmpty(jsonString)) {
			return code;
		}
		BaseBean baseBean = instance().fromJson(jsonString, BaseBean.class);
		code = baseBean.code;
		return code;
	}

	/**
	 * Unlike the Context version, failures give null with no toast. Null is also returned for code
	 * "0" with empty data, so callers cannot tell those cases apart.
	 */
	public static String getBaseString(String jsonString) {
		if (jsonString == null || jsonString.isEmpty()) {
			return null;
		}
		
		BaseBean baseBean = instance().fromJson(jsonString, BaseBean.class);
		if (baseBean == null) {
			return null;
		}
		
		if (baseBean.code.equals("0")) {
			if (baseBean.data == null || baseBean.data.isEmpty()) {
				return null;
			}
			return baseBean.data;
		}
		
		return null;
	}
	
	public static String getErrorBaseString(String jsonString) {
		if (jsonString == null || jsonString.isEmpty()) {
			return null;
		}
		
		BaseBean baseBean = instance().fromJson(jsonString, BaseBean.class);
		if (baseBean == null) {
			return null;
		}
		
		// The constant comes first, so a missing code yields null instead of an exception.
		// Example: {"code":"-1","memo":"x"} gives "x", and {"code":"0"} gives null.
		if ("-1".equals(baseBean.code)) {
			if (baseBean.memo == null || baseBean.memo.isEmpty()) {
				return null;
			}
			return baseBean.memo;
		}
		
		return null;
	}
}
