package com.BelneNia.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 转成 Map / List。Nested objects and arrays are kept as their JSON text, so
 * CommonGetData.toJsonArray / toJson can parse them again; a JSON null becomes null.
 */
public class JsonTools {

	public static Map<String, Object> getMapForJson(JSONObject json) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.get(key);
			if (value == JSONObject.NULL) {
				value = null;
			} else if (value instanceof JSONObject || value instanceof JSONArray) {
				value = value.toString();
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Each element of the array must be an object.
	 */
	public static List<Map<String, Object>> listKeyMap(JSONArray array) throws JSONException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			list.add(getMapForJson(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * 取 json 中 key 对应数组的每一项（ArrayList）。Text that does not parse, or has no array
	 * under key, gives an empty list.
	 */
	public static List<Map<String, Object>> listKeyMaps(String key, String json) {
		try {
			return listKeyMap(new JSONObject(json).getJSONArray(key));
		} catch (JSONException e) {
			e.printStackTrace();
			return new ArrayList<Map<String, Object>>();
		}
	}
}
