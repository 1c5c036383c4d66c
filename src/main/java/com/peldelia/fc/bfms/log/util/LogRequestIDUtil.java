/*
 * Makes numeric request IDs as strings. The base is a per-JVM value: the local address bytes added
 * up, with negative bytes raised by 256, plus the load time in milliseconds. A synchronized
 * counter is then added per call.
 */
package com.peldelia.fc.bfms.log.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 生成日志请求ID
 */
public class LogRequestIDUtil {
	
	private static long prefix = 0;
	
	private static long off = 0;
	
	static {
		try {
			InetAddress local = InetAddress.getLocalHost();
			byte[] address = local.getAddress();
			for (int i=0; i<address.length; i++)
				prefix += (address[i] > 0) ? address[i] : address[i] + 256;
			prefix += System.currentTimeMillis();
		} catch (UnknownHostException ue) {
		}
	}
	
	public final static synchronized String createID() {
        long id = prefix + (off ++);
        return String.valueOf(id);
    }

}
