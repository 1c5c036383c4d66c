/*
 * Offers the same five methods as MetaDataEngineForCluster, backed by a new
 * JdbcClusterRepositoryTest for each call instead. Because the signatures match, a caller can
 * switch between the two classes by changing only the type it uses.
 */
package com.peldelia.fc.bfms.jdbc;

import com.peldelia.fc.bfms.jdbc.repository.JdbcClusterRepositoryTest;

import java.util.Map;

public class MetaDataEngineForClusterTest {

	public int getValue(String key) {
		JdbcClusterRepositoryTest jdbcClusterRepository = new JdbcClusterRepositoryTest();
		return jdbcClusterRepository.getValue(key);
	}
	public Map getAllClusterValue(){
		JdbcClusterRepositoryTest jdbcClusterRepository = new JdbcClusterRepositoryTest();
		return jdbcClusterRepository.getAllClusterValue();
	}
	public int getCounts(String key){
		JdbcClusterRepositoryTest jdbcClusterRepository = new JdbcClusterRepositoryTest();
		return jdbcClusterRepository.getCounts(key);
	}
	/**
	 * Calls addValue, matching the mapping used by the non-test class.
	 */
	public int addClusterValue(String key){
		JdbcClusterRepositoryTest jdbcClusterRepository = new JdbcClusterRepositoryTest();
		return jdbcClusterRepository.addValue(key);
	}
	public int insertClusterValue(String key){
		JdbcClusterRepositoryTest jdbcClusterRepository = new JdbcClusterRepositoryTest();
		return jdbcClusterRepository.insertCluster(key);
	}
	
	
}
