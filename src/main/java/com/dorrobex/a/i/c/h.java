package com.dorrobex.a.i.c;

import org.json.JSONException;
import org.json.JSONObject;

// A JSON object whose put throws no checked exception.
public class h extends JSONObject {

	@Override
	public h put(String name, int value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}
}
