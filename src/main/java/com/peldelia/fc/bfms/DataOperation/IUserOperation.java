package com.peldelia.fc.bfms.DataOperation;

import java.util.List;
import java.util.Map;

/**
 * login takes a password and syncLogin does not check one; both return a Map.
 */
public interface IUserOperation {

	public int insertUser(Map user);
	
	public int delUser(String user_id);
	
	public Map getUser(String user_id);
	
	public int checkUserName(String name);
	
	/**根据条件和分页查询用户
	 * @param strLike
	 * @param strStart
	 * @param strLimit
	 * @return
	 */
	public List getUserListWithPage(String strLike, String strStart, String strLimit);

	public int getUserListCount(String strLike);
	
	/**登陆检查
	 * @param userName
	 * @param password
	 * @return
	 */
	public Map login(String userName, String password);
	
	/**不检查密码登陆
	 * @param userName
	 * @return
	 */
	public Map syncLogin(String userName);
}
