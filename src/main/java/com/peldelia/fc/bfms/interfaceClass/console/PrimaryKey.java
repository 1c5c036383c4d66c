/*
 * Static facade that returns new integer primary keys for the platform's tables, including forms,
 * templates, BO, variables, rules, namespaces, ER, packs, test databases, users and groups. Every
 * method calls the matching method on com.peldelia.fc.common.PrimaryKey, and any
 * PersistenceException propagates to the caller.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

import com.kp.persistance.PersistenceException;

public class PrimaryKey {
	
	
	/**
	 * Keys come from the common PrimaryKey class, and this class does no caching or checking of
	 * its own.
	 */
	public static int getFormBusiPrimaryKeyCore() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getFormBusiPrimaryKeyCore();
	}
	public static int getFormTempPrimaryKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getFormTempPrimaryKey();
	}
	/**
	 * The "ge" prefix on this name and on the next one matches the delegate's own method names.
	 */
	public static int geBOTempPrimaryKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.geBOTempPrimaryKey();
	}
	public static int geVarPrimaryKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.geVarPrimaryKey();
	}
	public static int getRuleTempPrimaryKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getRuleTempPrimaryKey();
	}
	public static int getNameSpacePrimaryKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getNameSpacePrimaryKey();
	}
	public static int getERPrimaryKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getERPrimaryKey();
	}
	public static int getPackPrimaryKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getPackPrimaryKey();
	}
	public static int getTestDbPrimaryKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getTestDbPrimaryKey();
	}
	/**
	 * This name differs from the delegate, which is getUserGroupPrimaryKey.
	 */
	public static int getUserGroupKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getUserGroupPrimaryKey();
	}
	/**
	 * This name differs from the delegate, which is getUserPrimaryKey.
	 */
	public static int getUserKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getUserPrimaryKey();
	}
	public static int getUserGroupRefKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getUserGroupRefKey();
	}
	/**
	 * Used for rows that link a namespace to a user group.
	 */
	public static int getNamespaceAndGroupRefKey() throws PersistenceException{
		return com.peldelia.fc.common.PrimaryKey.getNamespaceAndGroupRefKey();
	}
}
