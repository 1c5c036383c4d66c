/*
 * Fetches business-object data for a DbBo, a parameter map and a form through
 * Bo2DbMapping.queryBaData, and returns that result.
 */
package com.peldelia.fc.bfms.engine;

import com.kp.formdata.bo.impl.BoData;
import com.kp.metadata.dbbo.DbBo;
import com.kp.metadata.form.impl.Form;
import com.kp.persistance.Bo2DbMapping;
import com.kp.persistance.PersistenceException;

import java.util.Map;

public class RunDataEngine
{
	public static BoData runData(DbBo dbbo, Map para, Form form)
			throws PersistenceException
	{
		BoData boData = null;
		
		Bo2DbMapping mapping = new Bo2DbMapping();
		try {
			boData = mapping.queryBaData(dbbo, para, form);
		} catch (PersistenceException e) {
			// The stack trace is printed here, and the same exception is still rethrown to the
			// caller.
			e.printStackTrace();
			throw e;
		}
		
		return boData;
	}
}
