/*
 * Declares create, modify, delete and read of ER definitions by name with ERInfo and ERFieldInfo
 * beans, plus createTableByERName; unlike IBOProvider.createBO, createER takes the name as a
 * separate argument.
 */
package com.peldelia.fc.bfms.server.api;

import com.peldelia.fc.bfms.bean.ERFieldInfo;
import com.peldelia.fc.bfms.bean.ERInfo;

public abstract interface IERProvider {
	public abstract boolean createER(String erName, ERInfo er);

	public abstract boolean deleteERByName(String erName);

	public abstract boolean modifyER(String erName, ERInfo er);

	public abstract boolean modifyFieldInfo(String erName,
			ERFieldInfo fieldInfo);

	public abstract ERInfo getERInfo(String erName);

	public abstract boolean createTableByERName(String erName);
}
