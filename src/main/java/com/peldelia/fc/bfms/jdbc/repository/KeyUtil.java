/*
 * Singleton that hands out sequential integers per code by reading and then writing a row through
 * the inherited unique-key repository.
 */
package com.peldelia.fc.bfms.jdbc.repository;

import com.kp.bean.UniqueKeyBean;

/**
 * 按编码分配下一个主键值(BFS_BFMS_UNIQUE_KEY).
 */
public class KeyUtil extends JdbcUniqueKeyRepository {
	private static KeyUtil instance = new KeyUtil();

	public static KeyUtil getInstance() {
		return instance;
	}

	/**
	 * @param code 唯一键编码
	 * @return 该编码的下一个值; 编码不存在时插入并返回1
	 */
	public synchronized int getNextKey(String code) {
		UniqueKeyBean key = queryUniqueKey(code);
		// A null code means no row exists yet, so the first call stores and returns 1. Later calls
		// store and return the old value plus one, for example 4 becomes 5.
		if (key.getCode() == null) {
			key.setCode(code);
			key.setValue(1);
			if (insertUniqueKey(key) == 0) {
				throw new IllegalStateException("cannot create key " + code);
			}
			return 1;
		}
		key.setValue(key.getValue() + 1);
		if (updateUniqueKey(key) == 0) {
			throw new IllegalStateException("cannot update key " + code);
		}
		return key.getValue();
	}
}
