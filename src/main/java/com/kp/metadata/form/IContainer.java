/*
 * Component that holds children, read by index and tested for membership.
 */
package com.kp.metadata.form;

public interface IContainer extends IFormComponent {

	public int getChildCount();

	public IFormComponent getChildAt(int i);

	public Boolean contains(IFormComponent component);
}
