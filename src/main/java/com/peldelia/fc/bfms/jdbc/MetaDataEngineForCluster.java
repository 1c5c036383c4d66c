/*
 * Forwards cluster value lookups, counts, increments and inserts to a JdbcClusterRepository
 * created new for each call, so this class holds no state between calls.
 */
package com.peldelia.fc.bfms.jdbc;

import com.peldelia.fc.bfms.jdbc.repository.JdbcClusterRepository;

import java.util.Map;

public class MetaDataEngineForCluster {

	public int getValue(String key) {
		JdbcClusterRepository jdbcClusterRepository = new JdbcClusterRepository();
		return jdbcClusterRepository.getValue(key);
	}
	public Map getAllClusterValue(){
		JdbcClusterRepository jdbcClusterRepository = new JdbcClusterRepository();
		return jdbcClusterRepository.getAllClusterValue();
	}
	public int getCounts(String key){
		JdbcClusterRepository jdbcClusterRepository = new JdbcClusterRepository();
		return jdbcClusterRepository.getCounts(key);
	}
	/**
	 * The public name differs from the repository method: addClusterValue calls addValue.
	 */
	public int addClusterValue(String key){
		JdbcClusterRepository jdbcClusterRepository = new JdbcClusterRepository();
		return jdbcClusterRepository.addValue(key);
	}
	/**
	 * insertClusterValue calls insertCluster on the repository.
	 */
	public int insertClusterValue(String key){
		JdbcClusterRepository jdbcClusterRepository = new JdbcClusterRepository();
		return jdbcClusterRepository.insertCluster(key);
	}
	
	
}
