/*
 * Builds a single c3p0 ComboPooledDataSource from the global/databse config keys when the class
 * loads and exposes it within the package through getInstance and getComboPooledDataSource. Every
 * setting is read and parsed first, then applied to a local pool that replaces the field only
 * after all setters succeed. Because the instance is created in a static initializer, a missing or
 * malformed key stops class initialization and the class cannot be used afterwards.
 */
package com.kp.db.pool.c3p0;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

/**
 * C3P0连接池<br>
 * 在获得连接池后，每次需要数据库连接的地方，只需要调用ComboPooledDataSource的getConnection()方法，就能得到Connection。<br>
 * 同时再也不用关闭连接了，只要调用Connection.close()方法，就能自动把Connection还给数据源。<br>
 */
public class C3P0DataSource {
	/**
	 * Created eagerly, so the pool is configured at most once per class loader.
	 */
	private static C3P0DataSource instance = new C3P0DataSource();
	// 数据库连接池
	private ComboPooledDataSource comboPooledDataSource = new ComboPooledDataSource();

	/**
	 * 获取缺省的数据库连接
	 * @return C3P0DataSource 缺省的数据库连接池
	 */
	protected static C3P0DataSource getInstance() {
		return instance;
	}

	private C3P0DataSource() {

		String jdbcUrl = XMLConfig.getKey("global", "databse", "jdbcurl");
		String driverClass = XMLConfig.getKey("global", "databse", "jdbcdriver");
		String user = XMLConfig.getKey("global", "databse", "username");
		String password = XMLConfig.getKey("global", "databse", "password");

		// Integer.parseInt throws NumberFormatException for a null or non-numeric value, and this
		// happens before the try block, so it is not wrapped in IllegalStateException.
		int maxPoolSize = Integer.parseInt(XMLConfig.getKey("global", "databse", "maxPoolSize"));
		int minPoolSize = Integer.parseInt(XMLConfig.getKey("global", "databse", "minPoolSize"));
		int initialPoolSize = Integer.parseInt(XMLConfig.getKey("global", "databse", "initialPoolSize"));
		int maxIdleTime = Integer.parseInt(XMLConfig.getKey("global", "databse", "maxIdleTime"));
		int acquireIncrement = Integer.parseInt(XMLConfig.getKey("global", "databse", "acquireIncrement"));
		int idleConnectionTestPeriod = Integer.parseInt(XMLConfig.getKey("global", "databse",
				"idleConnectionTestPeriod"));
		int acquireRetryAttempts = Integer.parseInt(XMLConfig.getKey("global", "databse", "acquireRetryAttempts"));
		// Boolean.parseBoolean never throws: anything other than a case-insensitive "true",
		// including null, becomes false, so a misspelled flag silently turns the option off.
		boolean breakAfterAcquireFailure = Boolean.parseBoolean(XMLConfig.getKey("global", "databse",
				"breakAfterAcquireFailure"));
		boolean autoCommitOnClose = Boolean.parseBoolean(XMLConfig.getKey("global", "databse", "autoCommitOnClose"));
		boolean testConnectionOnCheckin = Boolean.parseBoolean(XMLConfig.getKey("global", "databse",
				"testConnectionOnCheckin"));
		boolean testConnectionOnCheckout = Boolean.parseBoolean(XMLConfig.getKey("global", "databse",
				"testConnectionOnCheckout"));

		int acquireRetryDelay = Integer.parseInt(XMLConfig.getKey("global", "databse", "acquireRetryDelay"));
		int numHelperThreads = Integer.parseInt(XMLConfig.getKey("global", "databse", "numHelperThreads"));
		int maxStatements = Integer.parseInt(XMLConfig.getKey("global", "databse", "maxStatements"));
		int maxStatementsPerConnection = Integer.parseInt(XMLConfig.getKey("global", "databse",
				"maxStatementsPerConnection"));
		int checkoutTimeout = Integer.parseInt(XMLConfig.getKey("global", "databse", "checkoutTimeout"));
		String preferredTestQuery = XMLConfig.getKey("global", "databse", "preferredTestQuery");

		try {
			// The setters run on a local variable that shadows the field; setDriverClass can throw
			// PropertyVetoException when the driver class cannot be loaded, which lands in the
			// catch below.
			ComboPooledDataSource comboPooledDataSource = new ComboPooledDataSource();
			comboPooledDataSource.setDriverClass(driverClass);
			comboPooledDataSource.setJdbcUrl(jdbcUrl);
			comboPooledDataSource.setUser(user);
			comboPooledDataSource.setPassword(password);
			comboPooledDataSource.setMaxPoolSize(maxPoolSize);
			comboPooledDataSource.setMinPoolSize(minPoolSize);
			comboPooledDataSource.setInitialPoolSize(initialPoolSize);
			comboPooledDataSource.setMaxIdleTime(maxIdleTime);
			comboPooledDataSource.setAcquireIncrement(acquireIncrement);
			comboPooledDataSource.setIdleConnectionTestPeriod(idleConnectionTestPeriod);
			comboPooledDataSource.setAcquireRetryAttempts(acquireRetryAttempts);
			comboPooledDataSource.setBreakAfterAcquireFailure(breakAfterAcquireFailure);
			comboPooledDataSource.setAutoCommitOnClose(autoCommitOnClose);
			comboPooledDataSource.setTestConnectionOnCheckin(testConnectionOnCheckin);
			comboPooledDataSource.setTestConnectionOnCheckout(testConnectionOnCheckout);

			comboPooledDataSource.setAcquireRetryDelay(acquireRetryDelay);
			comboPooledDataSource.setNumHelperThreads(numHelperThreads);
			comboPooledDataSource.setMaxStatements(maxStatements);
			comboPooledDataSource.setMaxStatementsPerConnection(maxStatementsPerConnection);
			comboPooledDataSource.setCheckoutTimeout(checkoutTimeout);

			comboPooledDataSource.setPreferredTestQuery(preferredTestQuery);

			// Only here does the configured pool replace the unconfigured default created by the
			// field initializer; without this line getComboPooledDataSource would return that
			// default.
			this.comboPooledDataSource = comboPooledDataSource;
		} catch (Exception e) {
			// on failure initialization stops with the cause attached
			throw new IllegalStateException("C3P0 pool configuration failed", e);
		}
	}

	/**
	 * 获取连接池
	 * @return 数据库连接池
	 */
	protected ComboPooledDataSource getComboPooledDataSource() {
		// Every call returns the same pool object, so settings changed on it affect all callers.
		return comboPooledDataSource;
	}
}
