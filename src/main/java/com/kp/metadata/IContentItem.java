/*
 * Read-only access to an item's version, author, creation and last-change timestamps.
 */
package com.kp.metadata;

import java.sql.Timestamp;

public interface IContentItem {
	String getVersion();	
	String getAuthor();	
	Timestamp getCreateTs();
	Timestamp getLastModifyTs();
}
