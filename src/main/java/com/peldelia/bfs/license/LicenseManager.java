/*
 * Starts the imprimatur license engine from a license XML resource, then checks that the loaded
 * license grants the print-form and process-form features. The constructor is reached once through
 * getInstance: it starts the engine and runs checkLicense, while checkPrintLicense and
 * checkProcessLicense are separate entry points. Each check first requires the "cpus" and "ip"
 * components, then reads the BFS_PRINT and BFS_PROCESS properties and validates them against
 * "true" through FormValidator. A passed check is cached in a static flag and skipped on later
 * calls. A failed check throws EOSImprimaturException, and several failure paths stop the engine
 * first.
 */
package com.peldelia.bfs.license;

import com.peldelia.common.l7e.impl.ImprimaturUtil;
import com.peldelia.ext.common.l7e.ImprimaturContext;
import com.peldelia.ext.common.l7e.ImprimaturMgr;
import com.peldelia.ext.common.l7e.ImprimaturProperty;
import com.peldelia.ext.common.l7e.ImprimaturStartUp;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturException;
import com.peldelia.fc.common.FileManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class LicenseManager {
	//输印中，产品版本的属性值
	public static String EDITION_PRINT = "PrintForm" ;
	/**
	 * Edition values that checkLicense compares against the license edition to decide which form
	 * properties are required.
	 */
	public static String EDITION_PROCESS = "ProcessForm" ;
	public static String EDITION_ALL = "ALL" ;
	
	//输印中，表单的属性名称
	public static String BFS_PRINT = "BFSPrintForm" ;
	/**
	 * Property names looked up in the license; FormValidator accepts only these two names.
	 */
	public static String BFS_PROCESS = "BFSProcessForm" ;
	
	//输印中，目录应用的属性名称，元素名称
	public static String BFS_APPNAME = "BFSENGINE" ;
	public static Object BFS_OBJECT = "RUNFORM" ;

	/**
	 * 授权信息是否已经校验过
	 */
	private static boolean isChecked = false ;
	/**
	 * Separate cached results for checkPrintLicense and checkProcessLicense. Like isChecked, they
	 * are static, so they hold for the whole JVM, and they are only ever set to true.
	 */
	private static boolean isPrintChecked = false ;
	private static boolean isProcessChecked = false ;
	
	/**
	 * Created lazily by getInstance.
	 */
	private static LicenseManager _instance  = null ;
	
	/**
	 * Becomes true only when startUp launched the engine itself. It stays false when the engine
	 * was already started elsewhere, which is why startUp also tests the context path on each
	 * call.
	 */
	private static boolean  isStartUp = false ; 
	
	/**
	 * Built with new String so the monitor is a distinct object, not the interned literal that
	 * other code with the same text could also lock on.
	 */
	private static String lock = new String("BFSServer-lock");
	
	/**
	 * A failed license makes this constructor throw, so getInstance never assigns _instance and a
	 * later call tries again.
	 */
	public LicenseManager()throws EOSImprimaturException{
		init();
	}
	
	/**
	 * startUp runs first so the license is loaded before checkLicense queries ImprimaturMgr.
	 */
	private void init()throws EOSImprimaturException{
		startUp();
		checkLicense();
	}
	
	/**
	 * The outer test skips locking once the instance exists. The inner test stops two threads that
	 * both saw null from each building an instance.
	 */
	public static LicenseManager getInstance()throws EOSImprimaturException{
		if (_instance == null){			
			synchronized(lock){
				if (_instance == null)
					_instance = new LicenseManager();
			}
		}
		return _instance;
	}
	
    /**
     * startUp licence manager
     * 
     * @throws EOSImprimaturException
     */
    private void startUp() throws EOSImprimaturException {
        if (isStartUp)
            return;
        
        // is imprimatur already started
        String tempImprimatur = ImprimaturContext.getInstance().getImprimaturFilePath();
        // A non-null license file path in the context means the engine is already running, so it
        // is not started a second time.
        if (tempImprimatur != null)
            return;
        
        // start license manager
        String tmp = FileManager.createTmpFileFromResource(FileManager.licenseXmlFileName) ;
		try {
			// The path is URL-decoded before use, so escapes such as %20 become spaces.
			tmp = URLDecoder.decode(tmp , "utf-8") ;
		} catch (UnsupportedEncodingException e) {
			// On failure only the stack trace is printed, and the undecoded path is still passed
			// to start.
			e.printStackTrace();
		}
        ImprimaturStartUp.start(tmp);
        isStartUp = true ;
    }

	/**
	 * 根据"License"的授权规则，检查当前"输印"模块的合法性
	 * @throws EOSImprimaturException
	 */
    public void checkPrintLicense() throws EOSImprimaturException{
    	//如果已经校验过系统授权信息，则直接跳过
    	if (isPrintChecked)
    		return ;
		ImprimaturMgr.getImprimatur().getProductFamily() ;
		
		//check if the cpu and ip is ok
		boolean c= ImprimaturMgr.checkComponent("cpus");
		// If the "cpus" component check fails, the engine is stopped and the exception carries a
		// message decrypted from the stored text. The "ip" check below follows the same pattern.
		if (!c) {
			ImprimaturStartUp.stop();
			String license_file = ImprimaturUtil.decrypt("6Xk1FPjPNoXWX9ZnZ4DxzmKpWO4KSfuwu3YmAO+SWzs9/QJL7SI7MIaU7W4dG0jIix3Rn804Flrn6PPC1BVKQrc=");
			throw new EOSImprimaturException(license_file);
		}
		c= ImprimaturMgr.checkComponent("ip");
		if (!c){
			ImprimaturStartUp.stop();
			String license_file = ImprimaturUtil.decrypt("4WUhnFQa48Vhbvc8Cufo5qI0zQyiBQLjzlecEBlINrVl2KLYQzbrArG/HScw6Lm9NAQbpWOExmrfUtncJvwAgE4=");
			throw new EOSImprimaturException(license_file);
		}
		
		//读出License中表单的具体内容
		ImprimaturProperty prop_print= null ;
		ImprimaturProperty prop_process = null ;
		// A null result means the property is absent from the license.
		prop_print = ImprimaturMgr.getImprimaturProperty(BFS_PRINT);
		prop_process = ImprimaturMgr.getImprimaturProperty(BFS_PROCESS);
		ImprimaturMgr.getImprimatur().getEdition() ;
		
		// A missing print property throws without stopping the engine, unlike a property that is
		// present but rejected.
		if (null==prop_print){
			throw new EOSImprimaturException("Invalid License,no BFSPRINT  element founded! ");
		}else{
			 // FormValidator accepts BFS_PRINT only if its license value equals "true".
			 c = ImprimaturMgr.checkComponent(BFS_PRINT, "true", new FormValidator());
			 if(!c){
				 ImprimaturStartUp.stop();
				 String license_file = "Invalid License, BFSPRINT element not enabled! ";
				 throw new EOSImprimaturException(license_file);
			 	}
		}
		if(null == prop_print && null == prop_process){
			throw new EOSImprimaturException("Invalid License,no BFSPRINT or BFSPROCESS element founded! ");
		}
		// This point is reached only when every check above has passed. The edition is not
		// consulted here, so only the print property matters.
		isPrintChecked = true ;
    }
    
	/**
	 * 根据"License"的授权规则，检查当前"表单设计"模块的合法性
	 * @throws EOSImprimaturException
	 */
    public void checkProcessLicense() throws EOSImprimaturException{
    	//如果已经校验过系统授权信息，则直接跳过
    	if (isProcessChecked)
    		return ;
		//check if the cpu and ip is ok
		boolean c= ImprimaturMgr.checkComponent("cpus");
		if (!c) {
			ImprimaturStartUp.stop();
			String license_file = ImprimaturUtil.decrypt("6Xk1FPjPNoXWX9ZnZ4DxzmKpWO4KSfuwu3YmAO+SWzs9/QJL7SI7MIaU7W4dG0jIix3Rn804Flrn6PPC1BVKQrc=");
			throw new EOSImprimaturException(license_file);
		}
		c= ImprimaturMgr.checkComponent("ip");
		if (!c){
			ImprimaturStartUp.stop();
			String license_file = ImprimaturUtil.decrypt("4WUhnFQa48Vhbvc8Cufo5qI0zQyiBQLjzlecEBlINrVl2KLYQzbrArG/HScw6Lm9NAQbpWOExmrfUtncJvwAgE4=");
			throw new EOSImprimaturException(license_file);
		}
		
		//读出License中表单的具体内容
		ImprimaturProperty prop_process = null ;
		// Unlike checkLicense, this ignores the edition and always requires BFS_PROCESS to be
		// present and "true".
		prop_process = ImprimaturMgr.getImprimaturProperty(BFS_PROCESS);
		if (null != prop_process){
			c = ImprimaturMgr.checkComponent(BFS_PROCESS, "true", new FormValidator());
			if(!c){
				ImprimaturStartUp.stop();
				String license_file = "Invalid License, BFSPROCESS element not enabled! ";
				throw new EOSImprimaturException(license_file);
			}
		}else{
			throw new EOSImprimaturException("Invalid License, BFSPROCESS element not enabled! ");
		}
		
		// Cached only on success, so a failed check runs again on the next call.
		isProcessChecked = true ;
    }
    /**
	 * 根据"License"的授权规则，检查当前setup模块的合法性
	 * @throws EOSImprimaturException
	 */
    public static void checkLicense() throws EOSImprimaturException{
    	//如果已经校验过系统授权信息，则直接跳过
    	if (isChecked)
    		return ;
		//check if the cpu and ip is ok
		boolean c= ImprimaturMgr.checkComponent("cpus");
		if (!c) {
			ImprimaturStartUp.stop();
			String license_file = ImprimaturUtil.decrypt("6Xk1FPjPNoXWX9ZnZ4DxzmKpWO4KSfuwu3YmAO+SWzs9/QJL7SI7MIaU7W4dG0jIix3Rn804Flrn6PPC1BVKQrc=");
			throw new EOSImprimaturException(license_file);
		}
		c= ImprimaturMgr.checkComponent("ip");
		if (!c){
			ImprimaturStartUp.stop();
			String license_file = ImprimaturUtil.decrypt("4WUhnFQa48Vhbvc8Cufo5qI0zQyiBQLjzlecEBlINrVl2KLYQzbrArG/HScw6Lm9NAQbpWOExmrfUtncJvwAgE4=");
			throw new EOSImprimaturException(license_file);
		}
		//读出License中表单的具体内容
		ImprimaturProperty prop_print= null ;
		ImprimaturProperty prop_process = null ;
		prop_print = ImprimaturMgr.getImprimaturProperty(BFS_PRINT);
		prop_process = ImprimaturMgr.getImprimaturProperty(BFS_PROCESS);
		String edition = ImprimaturMgr.getImprimatur().getEdition() ;	
		
		// At least one of the two form properties must exist, whatever the edition.
		if(null == prop_print && null == prop_process){
			throw new EOSImprimaturException("Invalid License,no BFSPRINT or BFSPROCESS element founded! ");
		}
		//按产品版本校验对应的表单元素
		if(LicenseManager.EDITION_PRINT.equals(edition)){
			if (null==prop_print){
				throw new EOSImprimaturException("Invalid License, BFSPRINT element not enabled! ");
			}else{
				 c = ImprimaturMgr.checkComponent(BFS_PRINT, "true", new FormValidator());
				 if(!c){
					 ImprimaturStartUp.stop();
					 String license_file = "Invalid License, BFSPRINT element not enabled! ";
					 throw new EOSImprimaturException(license_file);
				 	}
			}
		}
		else if(LicenseManager.EDITION_PROCESS.equals(edition)){
			if (null==prop_process){
				throw new EOSImprimaturException("Invalid License, BFSPROCESS element not enabled! ");
			}else{
				 c = ImprimaturMgr.checkComponent(BFS_PROCESS, "true", new FormValidator());
				 if(!c){
					 ImprimaturStartUp.stop();
					 String license_file = "Invalid License, BFSPROCESS element not enabled! ";
					 throw new EOSImprimaturException(license_file);
				 	}
			}
		}
		else if(LicenseManager.EDITION_ALL.equals(edition)){
			// Under ALL, the print property is checked first, so a license failing both checks
			// reports only the print failure.
			if (null==prop_print){
				throw new EOSImprimaturException("Invalid License, BFSPRINT element not enabled! ");
			}else{
				 c = ImprimaturMgr.checkComponent(BFS_PRINT, "true", new FormValidator());
				 if(!c){
					 ImprimaturStartUp.stop();
					 String license_file = "Invalid License, BFSPRINT element not enabled! ";
					 throw new EOSImprimaturException(license_file);
				 	}
			}
			
			if (null==prop_process){
				throw new EOSImprimaturException("Invalid License, BFSPROCESS element not enabled! ");
			}else{
				 c = ImprimaturMgr.checkComponent(BFS_PROCESS, "true", new FormValidator());
				 if(!c){
					 ImprimaturStartUp.stop();
					 String license_file = "Invalid License, BFSPROCESS element not enabled! ";
					 throw new EOSImprimaturException(license_file);
				 	}
			}
		}
		// The flag is static, so a pass made through the constructor also satisfies later direct
		// calls.
		isChecked = true ;
    }


	public void entry(){    
	}

	public void exit(){
	}
	
	/**
	 * Prints a fixed line and touches no license state.
	 */
	public static void main(String args[]){
		System.out.println("ok");
	}
}
