/*
 * Loads a BoData by passing the DbBo, key map and form straight to RunDataEngine.runData, letting
 * its PersistenceException propagate.
 */
package com.peldelia.fc.forminst.manager;

import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.form.impl.Form;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.engine.RunDataEngine;

import java.util.HashMap;

public class BoDataFactory
{
	public static BoData queryBoData(DbBo dbbo,HashMap keyMap,Form form)
			throws PersistenceException
	{
		return RunDataEngine.runData(dbbo,keyMap,form);
	}
}
