/*
 * Holds the page HTML file's text and modification time in one eagerly built shared instance,
 * loaded when the class initializes. The getters return the cached values while isLive is true and
 * reload from disk otherwise, so calling setIsLive(false) makes the next read refresh both values.
 */
package com.peldelia.fc.bfms.cache;

import java.io.File;

import com.peldelia.fc.common.FileManager;

public class PageHtmlCacheClass {

	private static PageHtmlCacheClass instance = new PageHtmlCacheClass();
	private long lastModified = 0;
	private String pageHtmlString;
	private boolean isLive = false;

	private PageHtmlCacheClass()
	{
		setAllInfor(FileManager.pageHtmlFilename);
	}	

	/**
	 * The modification time is read before the text. If reading the text throws, isLive becomes
	 * false, so the next getter call retries. Until then, lastModified may already hold the new
	 * time while pageHtmlString keeps its previous value.
	 */
	private void setAllInfor(String filename)
	{       
		try {
			lastModified = new File(filename).lastModified();
			pageHtmlString = FileManager.getStringFromStream(filename);
			isLive = true;
		} catch (Exception e) {
			e.printStackTrace();
			isLive = false;	
		}
	}
	
	public static PageHtmlCacheClass getInstance() 
	{
		 return instance;
	}

	public String getPageHtml()
	{
	   if(instance.isLive)
		   return instance.pageHtmlString;
	   else
	   {
		   instance.setAllInfor(FileManager.pageHtmlFilename);
		   return instance.pageHtmlString;
	   }   
	}

	public long getLastModified()
	{
		   if(instance.isLive)
			   return instance.lastModified;
		   else
		   {
			   instance.setAllInfor(FileManager.pageHtmlFilename);
			   return instance.lastModified;
		    }   
	}
	
	public void setIsLive(boolean islive)
	{
		 instance.isLive = islive;
	}	
}
