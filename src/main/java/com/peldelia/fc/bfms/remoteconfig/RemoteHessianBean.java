/*
 * Carries three remote URLs that RemoteTypeConfig.getRemoteHessianBean reads from the
 * global/remoteConfig section, each under a key spelled like the matching field; they are set once
 * in the constructor and there are no setters.
 */
package com.peldelia.fc.bfms.remoteconfig;

public class RemoteHessianBean {
	
	private String remoteFormEngineFactoryUrl;
	private String remoteDataEngineFactoryUrl;
	private String remoteIntegrationForChinaMobileSHFactoryUrl;

	/**
	 * Argument order matters: form-engine URL, then data-engine URL, then the integration URL;
	 * since all three are String, swapping two still compiles.
	 */
	public RemoteHessianBean(String remoteFormEngineFactoryUrl,
			String remoteDataEngineFactoryUrl, 
			String remoteIntegrationForChinaMobileSHFactoryUrl)
	{
		this.remoteFormEngineFactoryUrl = remoteFormEngineFactoryUrl;
		this.remoteDataEngineFactoryUrl = remoteDataEngineFactoryUrl;
		this.remoteIntegrationForChinaMobileSHFactoryUrl = remoteIntegrationForChinaMobileSHFactoryUrl;
		
	}

	public String getRemoteFormEngineFactoryUrl() {
		return remoteFormEngineFactoryUrl;
	}

	public String getRemoteDataEngineFactoryUrl() {
		return remoteDataEngineFactoryUrl;
	}

	public String getRemoteIntegrationForChinaMobileSHFactoryUrl() {
		return remoteIntegrationForChinaMobileSHFactoryUrl;
	}
}
