/*
 * Plain holder of version, author and creation and last-change timestamps as public fields.
 */
package com.kp.metadata.bo.impl;

import java.sql.Timestamp;

public class ContentItem {
	public String version;
	public String author;
	public Timestamp createTs;
	public Timestamp lastModifyTs;
}
