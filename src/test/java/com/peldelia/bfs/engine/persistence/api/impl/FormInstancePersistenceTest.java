package com.peldelia.bfs.engine.persistence.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.fc.bfms.FormFixture;
import com.peldelia.fc.bfms.api.BoDataFactory;
import com.peldelia.fc.bfms.server.api.impl.FormEngineImpl;

/** An inserted instance's BO data is served from the instance cache until it is cleared, then read from its row. */
public class FormInstancePersistenceTest {

	@Test
	public void insertedBoDataComesFromTheCacheUntilCleared() throws Exception {
		FormFixture form = FormFixture.publish();
		BoData boData = BoDataFactory.getBoData(form.name);
		BoDataFactory.setBoPropertyData(boData, "order/customer", "Dora");
		FormInstancePersistence persistence = new FormInstancePersistence();
		String id = persistence.insertFormInstance(form.name, boData, new HashMap());
		FormEngineImpl engine = new FormEngineImpl();
		assertSame(boData, engine.getFormInstanceBoData(id));
		persistence.clearFormInstancesInCache(Arrays.asList(id));
		IBoData stored = engine.getFormInstanceBoData(id);
		assertNotSame(boData, stored);
		assertEquals("Dora", BoDataFactory.getBoPropertyData((BoData) stored, "order/customer"));
	}
}
