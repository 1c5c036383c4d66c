/*
 * Holds the logging switch, sender name and request ID that log managers share; islog is private
 * and set only at its declaration, so isLog() here returns true.
 */
package com.peldelia.fc.bfms.log.sys;

public abstract class LogManager {
	private boolean islog = true;
	private String sender = "bfs";
	private String requestID = "";
	
	public boolean isLog() {
		return islog;
	}
	public String getSender() {
		return sender;
	}
	public String getRequestID() {
		return requestID;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}
}
