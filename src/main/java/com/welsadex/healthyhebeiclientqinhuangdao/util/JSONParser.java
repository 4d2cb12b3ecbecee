/*
 * Turns org.json text into plain Maps and Lists. It also reads the server's "code" field to decide
 * whether a reply can be used, showing a message through Reminder when it cannot. Parse failures
 * are caught and printed, so each method returns a default (partial collection or true or "")
 * instead of throwing.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	// json跟list之间的转换
	public static List<Map<String, Object>> parseJSONArray(String jsonArrayStr) {
		// ret fills as each element is read, so a parse error partway through returns the elements
		// read so far. Example: [{"a":1},5] gives one map, then fails on 5.
		List<Map<String, Object>> ret = new ArrayList<Map<String, Object>>();
		try {
			JSONArray jsonArr = new JSONArray(jsonArrayStr);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jobj = jsonArr.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				Iterator<String> iter = jobj.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					// Values keep their org.json types; nested objects stay JSONObject or
					// JSONArray, and JSON null becomes JSONObject.NULL.
					map.put(key, jobj.get(key));
				}
				ret.add(map);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return ret;

	}

	// json跟map之间的转换
	public static Map<String, Object> parseJSONObject(String jsonObjectStr) {
		// Malformed input leaves this map empty.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jobj = new JSONObject(jsonObjectStr);
			Iterator<String> iter = jobj.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				map.put(key, jobj.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	// 具体的解析业务
	public static boolean isNormal(Context context, JSONObject json) {
		try {
			// A missing "code" key throws here and falls through to return true.
			String code = json.getString("code");

			// Only "2" (show server memo) and "3" (generic error text) count as failures; any
			// other code, including unknown ones, is treated as normal.
			if (code.equals("2")) {
				Reminder.showMessage(context, json.getString("memo"));
				return false;
			} else if (code.equals("3")) {
				Reminder.showMessage(context, "系统异常，请稍后重试！");
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	public static boolean isLogin(Context context, JSONObject json) {
		try {
			String code = json.getString("code");

			// Same codes as isNormal, but "2" always shows a fixed wrong-username-or-password
			// message instead of the server memo.
			if (code.equals("2")) {
				Reminder.showMessage(context, "用户名或密码错误!");
				return false;
			} else if (code.equals("3")) {
				Reminder.showMessage(context, "系统异常，请稍后重试!");
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	public static String getString(JSONObject json, String str) {
		// "" is the result when the key is absent, so callers cannot tell a missing key from an
		// empty value.
		String jsonTemp = "";
		try {
			jsonTemp = json.getString(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonTemp;
	}
}
