package com.peldelia.bfs.engine.json;

/**
 * Error while building JSON text (unchecked, as org.json's).
 */
public class JSONException extends org.json.JSONException {
	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		super(cause);
	}
}
