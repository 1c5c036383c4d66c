package com.peldelia.fc.bfms.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import com.kp.metadata.form.impl.Form;
import com.peldelia.fc.bfms.MetadataRows;
import com.peldelia.fc.bfms.TestDb;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineForCluster;
import com.peldelia.fc.bfms.run.RunObjectManager;
import com.peldelia.fc.common.BusicCacheCommon;

/**
 * The cluster check that AutoRunMain runs every clusterRefreshTime minutes: a form cached on
 * this node stays while its mark in BFS_BFMS_CLUSTER is the one it was loaded with, and is
 * dropped once another node has changed the mark.
 */
public class AutoRunThreadTest {

	/**
	 * The cache starts AutoRunMain, whose first check runs at once; waits until that check is
	 * over so it cannot meet the loads below.
	 */
	@BeforeClass
	public static void waitForTheFirstBackgroundCheck() throws Exception {
		BusiCacheManager.getCacheMap();
		boolean sleeping = false;
		long end = System.currentTimeMillis() + 30000;
		while (!sleeping && System.currentTimeMillis() < end) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				sleeping |= t instanceof AutoRunMain && t.getState() == Thread.State.TIMED_WAITING;
			}
			Thread.yield();
		}
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof AutoRunThread) {
				t.join();
			}
		}
	}

	@Test
	public void aChangedClusterMarkDropsTheCachedFormOnTheNextCheck() throws Exception {
		String name = TestDb.unique("cache");
		String id = String.valueOf(MetadataRows.publishedForm(name, 1, 0, "<form name='" + name + "' kpid='f1' kpname='CACHES_ORDER'/>",
				"<meta><elementgroup name='CACHES_ORDER' label='Order'>"
						+ "<property name='ID' label='Id' erField='CACHES_ORDER/ID'/></elementgroup></meta>", null));
		String mark = BusicCacheCommon.FormPrifix + id;
		MetaDataEngineForCluster cluster = new MetaDataEngineForCluster();
		cluster.insertClusterValue(mark);

		Form cached = RunObjectManager.getFormFromCache(id);
		new AutoRunThread().run();
		assertSame(cached, RunObjectManager.getFormFromCache(id));

		// Another node republishes the form: new template text, mark bumped by its console.
		TestDb.update("UPDATE BFS_BFMS_FORMTEMPLATE SET FORMCHNAME = ? WHERE FORMDEFID = ?", "Orders v2", id);
		cluster.addClusterValue(mark);
		new AutoRunThread().run();
		Form reloaded = RunObjectManager.getFormFromCache(id);
		assertNotSame(cached, reloaded);
		assertEquals("Orders v2", reloaded.getFormchname());
	}
}
