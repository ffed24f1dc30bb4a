package com.dorrobex.a.i.c;

import org.json.JSONException;
import org.json.JSONObject;

// A JSON object whose put throws no checked exception.
public class UncheckedJSONObject extends JSONObject {

	@Override
	public UncheckedJSONObject put(String name, int value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			// A null name makes the library throw JSONException. Here it comes out unchecked.
			throw new IllegalArgumentException(e);
		}
		return this;
	}
}
