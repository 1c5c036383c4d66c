/*
 * Radio group contract; as a section, it is a container of components.
 */
package com.kp.metadata.form;

public interface IRadioGroup extends ISection {

}
