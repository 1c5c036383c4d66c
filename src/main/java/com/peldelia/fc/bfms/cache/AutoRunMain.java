/*
 * Loops forever: each cycle starts an AutoRunThread without waiting for it, then sleeps the
 * configured number of minutes, where 0 means 5; e.g. 0.5 minutes gives 30000 ms. An interrupt
 * ends the loop.
 */
package com.peldelia.fc.bfms.cache;

import com.peldelia.fc.common.ConfigCommon;

public class AutoRunMain extends Thread{
	
	
	public void run() {
		while (true) {
			AutoRunThread autoRunThread = new AutoRunThread();
			autoRunThread.start();

			// 获取配置的时间间隔，如果为0，默认为5分钟
			double minutes = ConfigCommon.getClusterRefreshTime();

			if (minutes == 0) {
				minutes = 5;
			}
			try {
				long sleepTime = (long) (minutes * 60 * 1000);
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

}
