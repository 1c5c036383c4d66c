/*
 * Plain holder pairing a string code with an int value, read and written only through its getters
 * and setters.
 */
package com.kp.bean;

/**
 * 唯一键(BFS_BFMS_UNIQUE_KEY的一行)
 */
public class UniqueKeyBean {
	private String code;
	private int value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
