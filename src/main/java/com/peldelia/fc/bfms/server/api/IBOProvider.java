/*
 * Declares creating, modifying, deleting and reading BO definitions addressed by name, using
 * BOInfo and BOFieldInfo beans; createBO takes no separate name argument, unlike modifyBO and
 * modifyFieldInfo.
 */
package com.peldelia.fc.bfms.server.api;

import com.peldelia.fc.bfms.bean.BOFieldInfo;
import com.peldelia.fc.bfms.bean.BOInfo;

public abstract interface IBOProvider {
	public abstract boolean createBO(BOInfo bo);

	public abstract boolean deleteBOByName(String boName);

	public abstract boolean modifyBO(String boName, BOInfo bo);

	public abstract boolean modifyFieldInfo(String boName,
			BOFieldInfo fieldInfo);

	public abstract BOInfo getBOInfo(String boName);

}
