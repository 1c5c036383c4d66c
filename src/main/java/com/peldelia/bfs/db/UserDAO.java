/*
 * Checks a login against one fixed user name and password, returning 0 on a match, -1 for any
 * other name and -2 for a wrong password.
 */
package com.peldelia.bfs.db;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <b>function:</b>  提供用户信息的持久化操作功能<br>
 */
public class UserDAO {
	private Log log = LogFactory.getLog(UserDAO.class);
	
    /**
     * 
     * @param userName
     * @param password
     * @return   0：登录成功
     * 			-1：用户名错误 
     * 			-2：密码错误
     */
    public int login (String userName, String password) {
    	// 用户名和密码固定写死
    	final String USERNAME = "sysadmin";
    	final String PASSWORD = "PASSWORD_PLACEHOLDER";
    	
    	// Calling equals on the constant makes a null userName return -1 rather than throw, and
    	// the name is tested before the password.
    	if(USERNAME.equals(userName)) {
    		if(PASSWORD.equals(password)){
    			// success
    			return 0;
    		}else {
    			// 密码错误
    			return -2;
    		}
    	}else {
    		// 用户名不存在或用户名错误
    		return -1;
    	}
    	
    	
    }
    
    
}
