/*
 * Property node contract that adds no members beyond IPropertyData.
 */
package com.kp.formdata.bo;

public interface IFileData extends IPropertyData{

}
