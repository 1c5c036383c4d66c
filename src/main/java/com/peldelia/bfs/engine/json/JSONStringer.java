/*
 * Writes JSON into an in-memory StringWriter; toString returns the text only when the inherited
 * mode is 'd', otherwise null.
 */
package com.peldelia.bfs.engine.json;

import java.io.StringWriter;

public class JSONStringer extends JSONWriter {
    public JSONStringer() {
        super(new StringWriter());
    }

    public String toString() {
        return this.mode == 'd' ? writer.toString() : null;
    }
}
