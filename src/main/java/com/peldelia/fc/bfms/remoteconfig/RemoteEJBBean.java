/*
 * Holds the four settings that RemoteTypeConfig.getRemoteEJBBean reads from the
 * global/remoteConfig section, each under a key spelled like its field; they are set once in the
 * constructor and then only read.
 */
package com.peldelia.fc.bfms.remoteconfig;

public class RemoteEJBBean{
	
	private String INITIAL_CONTEXT_FACTORY;
	private String PROVIDER_URL;
	private String SECURITY_PRINCIPAL;
	private String SECURITY_CREDENTIALS;

	/**
	 * Arguments are stored as given with no checks, so null or empty values pass straight through
	 * to the getters.
	 */
	public RemoteEJBBean(String initial_context_factory,
			String provider_url, String security_principal,
			String security_credentials) {
		super();
		INITIAL_CONTEXT_FACTORY = initial_context_factory;
		PROVIDER_URL = provider_url;
		SECURITY_PRINCIPAL = security_principal;
		SECURITY_CREDENTIALS = security_credentials;
	}

	public String getINITIAL_CONTEXT_FACTORY() {
		return INITIAL_CONTEXT_FACTORY;
	}
	public String getPROVIDER_URL() {
		return PROVIDER_URL;
	}
	public String getSECURITY_PRINCIPAL() {
		return SECURITY_PRINCIPAL;
	}
	public String getSECURITY_CREDENTIALS() {
		return SECURITY_CREDENTIALS;
	}
}
