/*
 * Declares a type that meets ITableLine and adds no fields or behaviour.
 */
package com.kp.metadata.form.impl;

import com.kp.metadata.form.ITableLine;

public class TableLine implements ITableLine {

}
