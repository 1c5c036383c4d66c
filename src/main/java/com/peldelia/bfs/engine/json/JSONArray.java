package com.peldelia.bfs.engine.json;

/**
 * JSON array; the org.json one.
 */
public class JSONArray extends org.json.JSONArray {

	public JSONArray() {
		super();
	}
}
