/*
 * Single method that returns the directory path used for uploaded attachments.
 */
package com.peldelia.bfs.common.api;

/**
 * 自定义的附件上传目录.
 */
public interface IUploadPath {
	String getPath();
}
