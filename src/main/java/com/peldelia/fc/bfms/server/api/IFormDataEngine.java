/*
 * Declares read access to a form's BO: primary keys, the definition and the XML as Strings, an
 * IBoData, an IBo and root properties. Each is looked up by form name, except getBoDefineTest,
 * which takes a form definition id.
 */
package com.peldelia.fc.bfms.server.api;

import com.peldelia.bfs.bean.api.IBo;
import com.peldelia.bfs.bean.api.IBoData;

import java.util.List;

public abstract interface IFormDataEngine {
	public abstract List getPrimeryKeyByFormName(String formName);

	public abstract String getBoDefine(String formName);

	public abstract IBoData getBoData(String formName);

	public abstract IBo getBo(String formName);

	public abstract List getRootPropertys(String formName);

	public abstract String getBoDefineTest(String formDefID);

	public abstract String getBoXML(String formName);
}
