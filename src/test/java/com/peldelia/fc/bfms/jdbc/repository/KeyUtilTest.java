package com.peldelia.fc.bfms.jdbc.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.fc.bfms.interfaceClass.console.PrimaryKey;

public class KeyUtilTest {

	@Test
	public void eachCallGivesANewHigherKey() throws Exception {
		int first = PrimaryKey.getFormTempPrimaryKey();
		int second = PrimaryKey.getFormTempPrimaryKey();
		assertTrue(first >= 1000);
		assertEquals(first + 1, second);
	}

	@Test
	public void anUnknownCodeStartsAtOne() {
		String code = "TEST" + System.nanoTime();
		assertEquals(1, KeyUtil.getInstance().getNextKey(code));
		assertEquals(2, KeyUtil.getInstance().getNextKey(code));
	}
}
