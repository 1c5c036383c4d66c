/*
 * Singleton that hands out data-operation objects: getInstance returns one DAOFactory built when
 * the class loads, and each get...Operation method returns a new implementation behind its
 * interface, so callers depend only on the interfaces. getTempTempletPath joins the temporary
 * template directory from FileManager with a file name.
 */
package com.peldelia.fc.bfms.DataOperation;

import com.peldelia.fc.bfms.DataOperation.impl.BOTmpOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.BusiPackInstOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.CommonNameSpaceOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.DataOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.DataSourceOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.ERInstOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.FormInstOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.FormTemplateOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.FunsOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.NamespaceOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.UserGroupOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.UserOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.VarOperationImpl;
import com.peldelia.fc.bfms.DataOperation.impl.WindowOperationImpl;
import com.peldelia.fc.common.FileManager;

public class DAOFactory {

	public static DAOFactory getInstance() {
		return factory;
	}
	/**
	 * Created in the static initializer, so it is set before getInstance can run, even though the
	 * field is declared below that method.
	 */
	private static DAOFactory factory = new DAOFactory();

	/**
	 * Private, so the instance in factory is the only one.
	 */
	private DAOFactory() {
		super();
	}

	public IBOTmpOperation getBOTmpOperation(){
		// Nothing is cached: two calls give two separate objects, so state held by one
		// implementation is not shared with another caller.
		return new BOTmpOperationImpl();
	}
	
	public IDataOperation getDataOperation(){
		return new DataOperationImpl();
	}

	public IFormInstOperation getFormInstOperation(){
		return new FormInstOperationImpl();
	}

	public IFormTemplateOperation getFormTemplateOperation(){
		return new FormTemplateOperationImpl();
	}
	
	public IFunsOperation getFunsOperation(){
		return new FunsOperationImpl();
	}
	
	public IVarOperation getVarOperation(){
		return new VarOperationImpl();
	}
	
	public INamespaceOperation getNamespaceOperation(){
		return new NamespaceOperationImpl();
	}
	
	public ICommonNameSpaceOperation getCommonNameSpaceOperation(){
		return new CommonNameSpaceOperationImpl();
	}
	
	public IWindowOperation getWindowOperation(){
		return new WindowOperationImpl();
	}
	
	public IERInstOperation getERInstOperation(){
		return new ERInstOperationImpl();
	}
	
	public IBusiPackInstOperation getBusiPackInstOperation(){
		return new BusiPackInstOperationImpl();
	}
	
	public IUserGroupOperation getUserGroupOperation(){
		return new UserGroupOperationImpl();
	}
	
	public IUserOperation getUserOperation(){
		return new UserOperationImpl();
	}
	
	public IDataSourceOperation getDataSourceOperation(){
		return new DataSourceOperationImpl();
	}
	
	/**
	 * 取得临时模板目录下指定文件的路径
	 * @param name
	 * @return
	 */
	public String getTempTempletPath(String name) {
		// Example: for report.xml the result is the temp template directory, then FileManager's
		// separator, then report.xml; name is appended as given, without any check.
		return FileManager.getTempTempletPath() + FileManager.getFileSeperator() + name;
	}
}
