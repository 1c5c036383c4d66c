/*
 * Container contract that can also report whether it is repeatable.
 */
package com.kp.metadata.form;

public interface ISection extends IContainer {

    public boolean isRepeatable();

}
