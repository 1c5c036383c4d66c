/*
 * Lets an object supply its own JSON text through toJSONString.
 */
package com.peldelia.bfs.engine.json;

public interface JSONString {
    String toJSONString();
}
