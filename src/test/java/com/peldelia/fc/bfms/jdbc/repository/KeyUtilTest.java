package com.peldelia.fc.bfms.jdbc.repository;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A code the key table does not hold yet is added and counts from one. */
public class KeyUtilTest {

	@Test
	public void anUnknownCodeStartsAtOne() {
		String code = "TEST" + System.nanoTime();
		assertEquals(1, KeyUtil.getInstance().getNextKey(code));
		assertEquals(2, KeyUtil.getInstance().getNextKey(code));
	}
}
