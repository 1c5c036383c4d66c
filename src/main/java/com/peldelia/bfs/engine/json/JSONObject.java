package com.peldelia.bfs.engine.json;

/**
 * JSON object; the org.json one, with its errors reported as this package's JSONException.
 */
public class JSONObject extends org.json.JSONObject {

	public JSONObject() {
		super();
	}

	/**
	 * Puts a value under the key; a null value removes the key.
	 */
	public JSONObject put(String key, Object value) throws JSONException {
		try {
			super.put(key, value);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}
}
