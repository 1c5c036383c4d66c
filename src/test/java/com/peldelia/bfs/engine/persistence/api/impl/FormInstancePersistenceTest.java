/*
 * The first test inserts a form instance and checks that FormEngineImpl returns the very same
 * BoData object while it is cached. It then clears that id and checks that a fresh object is read
 * back with the stored customer. The second test builds a DbBo from BO XML via generateERModel, in
 * which order holds lines, which holds only line. It then adds order/lines to a BoData.
 */
package com.peldelia.bfs.engine.persistence.api.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import com.kp.formengine.FormInstanceManager;
import com.kp.metadata.bo.impl.Bo;
import com.kp.metadata.dbbo.DbBo;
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
		// assertSame checks identity, not equality, so it proves the cached object itself was
		// returned.
		assertSame(boData, engine.getFormInstanceBoData(id));
		persistence.clearFormInstancesInCache(Arrays.asList(id));
		IBoData stored = engine.getFormInstanceBoData(id);
		// A different object after clearing shows the data came from the stored row rather than
		// the cache.
		assertNotSame(boData, stored);
		assertEquals("Dora", BoDataFactory.getBoPropertyData((BoData) stored, "order/customer"));
	}

	@Test
	public void aGroupHoldingOnlyGroupsIsAddedAgainUnderItsParent() throws Exception {
		DbBo dbbo = new FormInstanceManager().generateERModel("", "<meta><elementgroup name=\"order\" label=\"Order\">"
				+ "<property name=\"id\" label=\"Id\" dataType=\"2\"/><elementgroup name=\"lines\" label=\"Lines\">"
				+ "<elementgroup name=\"line\" label=\"Line\"><property name=\"qty\" label=\"Qty\" dataType=\"2\"/>"
				+ "</elementgroup></elementgroup></elementgroup></meta>");
		BoData boData = BoDataFactory.getBoData((Bo) dbbo.getBo());
		assertTrue(BoDataFactory.addBoGroupData(boData, "order/lines"));
		// The count is taken on order, the parent of the added path, not on order/lines itself.
		assertEquals(2, BoDataFactory.getChildGroupDatas(boData, "order").size());
	}
}
