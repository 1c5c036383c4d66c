/*
 * Byte codes for a node's change state: unchanged, new, updated or deleted.
 */
package com.kp.formdata.bo.impl;

public class ModifyState {
	public static final byte unchanged_action = 0;
	public static final byte new_action = 1;
	public static final byte update_action = 2;
	public static final byte delete_action = 3;
}
