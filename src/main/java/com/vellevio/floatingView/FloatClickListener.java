/*
 * Holds one process-wide list of menu entry strings and flattens a JSON object's top-level keys
 * into a map.
 */
package com.vellevio.floatingView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The user center menu entries, each a JSON text with a type and a url. */
public final class FloatClickListener {
	/**
	 * getURLLIST returns this very list, so entries added by any caller are seen by every other.
	 */
	private static final List<String> URLLIST = new ArrayList<String>();

	public static List<String> getURLLIST() {
		return URLLIST;
	}

	/**
	 * Text that doesn't parse as a JSON object is logged and yields an empty map; nested objects
	 * and arrays stay as org.json values.
	 */
	public static Map<String, Object> getJsonData(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject object = new JSONObject(json);
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, object.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
