/*
 * Declares a type that meets ITableCellBorder and adds no fields or behaviour.
 */
package com.kp.metadata.form.impl;

import com.kp.metadata.form.ITableCellBorder;

public class TableCellBorder implements ITableCellBorder {

}
