/*
 * List component contract that exposes its items through a DataProvider.
 */
package com.kp.metadata.form;

public interface IList extends IFormComponent
{
    DataProvider getDataProvider();
}
