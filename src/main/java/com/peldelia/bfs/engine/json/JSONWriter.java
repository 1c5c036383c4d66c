package com.peldelia.bfs.engine.json;

import java.io.Writer;

/**
 * Writes JSON text to a Writer; the org.json one (fields mode and writer for subclasses).
 */
public class JSONWriter extends org.json.JSONWriter {

	public JSONWriter(Writer w) {
		super(w);
	}
}
