/*
 * Reads remote-access settings from the global/remoteConfig section of XMLConfig and packages them
 * for callers. getRemoteType returns the configured mode as raw text. getRemoteEJBBean and
 * getRemoteHessianBean each read their own keys and wrap them in a new RemoteEJBBean or
 * RemoteHessianBean. Nothing is cached, so every call reads the configuration again.
 */
package com.peldelia.fc.bfms.remoteconfig;

import com.peldelia.fc.bfms.xmlconfig.XMLConfig;

public class RemoteTypeConfig {
	
	/**
	 * Mode names that getRemoteType's result can be compared with; getRemoteType itself never
	 * checks or normalises the value it reads.
	 */
	public static String LOCAL = "local";
	public static String EJB = "ejb";
	public static String EOS = "eos";
	public static String HESSIAN = "hessian";
	
	public static String getRemoteType(){
		
		String remoteType = XMLConfig.getKey(
				"global", 
				"remoteConfig",
				"remoteType"
				);
		
		return remoteType;
	}
	
	/**
	 * Reads four keys named like the bean's fields and passes them in constructor order; a fresh
	 * bean is built on each call.
	 */
	public static RemoteEJBBean getRemoteEJBBean(){
		
		String INITIAL_CONTEXT_FACTORY = XMLConfig.getKey(
				"global", 
				"remoteConfig",
				"INITIAL_CONTEXT_FACTORY"
				);
		String PROVIDER_URL = XMLConfig.getKey(
				"global", 
				"remoteConfig",
				"PROVIDER_URL"
				);
		String SECURITY_PRINCIPAL = XMLConfig.getKey(
				"global", 
				"remoteConfig",
				"SECURITY_PRINCIPAL"
				);
		String SECURITY_CREDENTIALS = XMLConfig.getKey(
				"global", 
				"remoteConfig",
				"SECURITY_CREDENTIALS"
				);
		
		RemoteEJBBean remoteEJBBean = new RemoteEJBBean(
				INITIAL_CONTEXT_FACTORY,
				PROVIDER_URL,
				SECURITY_PRINCIPAL,
				SECURITY_CREDENTIALS
				);
		return remoteEJBBean;
	
	}
	
	/**
	 * Same pattern for the three URL keys, passed in constructor order to a new bean each time.
	 */
	public static RemoteHessianBean getRemoteHessianBean(){
		
		String remoteFormEngineFactoryUrl = XMLConfig.getKey(
				"global", 
				"remoteConfig", 
				"remoteFormEngineFactoryUrl");
		String remoteDataEngineFactoryUrl = XMLConfig.getKey(
				"global", 
				"remoteConfig", 
				"remoteDataEngineFactoryUrl");
		String remoteIntegrationForChinaMobileSHFactoryUrl = XMLConfig.getKey(
				"global", 
				"remoteConfig", 
				"remoteIntegrationForChinaMobileSHFactoryUrl");
		
		RemoteHessianBean remoteHessianBean = new RemoteHessianBean(
				remoteFormEngineFactoryUrl,
				remoteDataEngineFactoryUrl,
				remoteIntegrationForChinaMobileSHFactoryUrl)
		;
		return remoteHessianBean;
	}

}
