/*
 * Keeps the IForm handed to its constructor in a package-visible field.
 */
package com.kp.formengine.util;

import com.kp.metadata.form.IForm;

public class FormHtmlWriter {
	IForm formMeta;
  
	public FormHtmlWriter(IForm formMeta){
		this.formMeta = formMeta;
	}
}
