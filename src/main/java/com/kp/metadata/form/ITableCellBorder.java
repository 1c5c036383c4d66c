/*
 * Empty interface: it extends nothing and declares no members at all.
 */
package com.kp.metadata.form;

public interface ITableCellBorder{

}
