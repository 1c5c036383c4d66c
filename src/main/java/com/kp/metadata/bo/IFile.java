/*
 * Subtype of IProperty that adds no methods, so implementers supply only the IProperty contract.
 */
package com.kp.metadata.bo;

public interface IFile extends com.kp.metadata.bo.IProperty{

}
