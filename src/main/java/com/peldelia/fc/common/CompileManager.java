/*
 * Compiles generated Java source in process with javac and returns the resulting class bytes.
 * getClassPath turns the URL of this class's own .class resource back into the directory or jar
 * that holds it. compileJava puts that location on the compile classpath together with the JS
 * compile path. compileJavaForJs writes into that JS path and leaves its files there, which is how
 * classes it compiles become visible to later compileJava calls.
 */
package com.peldelia.fc.common;

import com.peldelia.fc.bfms.logger.BFMSLogger;
import com.peldelia.fc.bfms.logger.LoggerUtil;
import com.peldelia.fc.bfms.rule.xrule.CompileException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CompileManager{
	
	/**
	 * 根据self的一个class得到classpath
	 * @return
	 */
	public static String getClassPath(){
		String path = CompileManager.class.getResource("CompileManager.class").toString();
		String fullName = "com/peldelia/fc/common/CompileManager.class";
		// end is where the package path starts and begin is the first '/'. For
		// "jar:file:/C:/lib/fc.jar!/com/..." begin is 9, the cut gives "C:/lib/fc.jar!/", and the
		// trims below leave "C:/lib/fc.jar".
		int end = path.lastIndexOf(fullName);
		int begin = path.indexOf("/");
		// Returns null when the resource URL holds no '/' or lacks the expected package path.
		if(begin >= 0 && end >= 0){
			String subPath = path;
			if(path.startsWith("/")){
				subPath = path.substring(begin+1, end);
			}else if(path.toLowerCase().startsWith("jar:file:/")){
				subPath = path.substring(begin+1, end);
				//把末尾的／去掉
				if(subPath.endsWith("/"))
					subPath = subPath.substring(0, subPath.length()-1);
				//在某些情况下，后边会出现!，只需要去掉一个就行，所以这儿不用while
				if(subPath.endsWith("!"))
					subPath = subPath.substring(0, subPath.length()-1);
			}else if(path.startsWith("file:/")){
				subPath = path.substring(begin+1, end);
			}else if(path.indexOf(":file:/") >= 0){
				//路径如:vfsfile:/...
				subPath = path.substring(begin+1, end);
				//把末尾的／去掉
				if(subPath.endsWith("/"))
					subPath = subPath.substring(0, subPath.length()-1);
				//在某些情况下，后边会出现!，只需要去掉一个就行，所以这儿不用while
				if(subPath.endsWith("!"))
					subPath = subPath.substring(0, subPath.length()-1);
			}else{
				subPath = path.substring(begin+1, end);
			}
			// The cuts above drop the leading "/" (right for "C:/..."), which makes a Unix path relative.
			if(File.separatorChar == '/' && !subPath.startsWith("/"))
				subPath = "/" + subPath;
			try{
				// Turns escapes such as %20 back into characters; URLDecoder also turns '+' into a
				// space.
				subPath = URLDecoder.decode(subPath,CharsetManager.charsetName);
			}catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}
			
			return subPath;
		}else{
			return null;
		}
	}
	
	/**
	 * 把java 文件 className.java 编译成 className.class 文件,并返回 className.class 的 byte 数组
	 * @param className
	 * @param JavaSrc
	 * @return
	 */
	public static byte[] compileJava(String className, String JavaSrc){
		final String FILE_SEPERATOR = System.getProperty("file.separator", "/");
		String ruleTempPath = FileManager.getTempRulePath();//*.rule路径
		
		String strJavaFile = ruleTempPath + FILE_SEPERATOR + className + ".java";
		File javaFile = new File(strJavaFile);
		String strClassFile = ruleTempPath + FILE_SEPERATOR + className +".class";
		// The class is read from ruleTempPath/className.class, so the source must not declare a
		// package, or javac -d would place it in package folders.
		File classFile = new File(strClassFile);
		String compileOutStream = "";
		try{
			//1、保存java文件 到当前本地的文件系统
			FileManager.saveToFile(javaFile, JavaSrc.getBytes());
			//2 、编译java文件(JS函数的虚拟类在getJsCompilePath()下)
			String classpath = getClassPath() + File.pathSeparator + FileManager.getJsCompilePath();
			String [] args = new String[5];
			args[0] = "-classpath";
			args[1] = classpath;
			args[2] = "-d";
			args[3] = ruleTempPath;
			args[4] = strJavaFile;
			
			OutputStream byteOutStream=new ByteArrayOutputStream();
			PrintWriter printWriter = new PrintWriter(byteOutStream);
			// Compiler messages go into the buffer so they can be logged with the exception if
			// compilation fails.
			int status = com.sun.tools.javac.Main.compile(args,printWriter);
			compileOutStream = byteOutStream.toString();
			if(status!=0){
				throw new CompileException("illegal expression format!");
			}
			BFMSLogger.info("Compile java code success:\n" + JavaSrc);
			// getBytesFromFile runs before the finally block, so the bytes are read before both
			// files are deleted; any failure is logged and yields null.
			return FileManager.getBytesFromFile(classFile);
		}catch(Exception e){
			e.printStackTrace();
			LoggerUtil.printException(e, compileOutStream);
			return null;
		}finally{
			//删除当前java/class文件
			FileManager.deleteFile(javaFile);
			FileManager.deleteFile(classFile);
		}
	}
	
	/**
	 * 把java 文件 className.java 编译成 className.class 文件,并返回 className.class 的 byte 数组
	 * @param className
	 * @param JavaSrc
	 * @return
	 */
	public static byte[] compileJavaForJs(String className, String JavaSrc){
		final String FILE_SEPERATOR = System.getProperty("file.separator", "/");
		String ruleTempPath = FileManager.getJsCompilePath();
		
		String strJavaFile = ruleTempPath + FILE_SEPERATOR + className + ".java";
		File javaFile = new File(strJavaFile);
		String strClassFile = ruleTempPath + FILE_SEPERATOR + className +".class";
		File classFile = new File(strClassFile);

		try{
			//1、保存java文件 到当前本地的文件系统
			FileManager.saveToFile(javaFile, JavaSrc.getBytes());
			//2 、编译java文件
			String classpath = FileManager.getPath();
			String [] args = new String[5];
			args[0] = "-classpath";
			args[1] = classpath;
			args[2] = "-d";
			args[3] = ruleTempPath;
			args[4] = strJavaFile;
			// No writer is passed, so compiler messages go to javac's default output and nothing
			// is handed to the logger.
			int status = com.sun.tools.javac.Main.compile(args);

			if(status!=0){
				throw new CompileException("illegal expression format!");
			}
			BFMSLogger.info("Compile java code success:\n" + JavaSrc);
			return FileManager.getBytesFromFile(classFile);
		}catch(Exception e){
			e.printStackTrace();
			LoggerUtil.printException(e, null);
			return null;
		}
	}
	
}
