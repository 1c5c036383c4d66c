/*
 * Select component contract exposing getDicItems as a single String.
 */
package com.kp.metadata.form;

public interface ISelect extends IFormComponent {
	public String getDicItems();
}
