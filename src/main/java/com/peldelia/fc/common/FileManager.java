/*
 * Static helpers for loading classpath resources, reading streams into strings, preparing work
 * folders under java.io.tmpdir, moving bytes between files, zip entries and streams, and deleting
 * files when configuration allows. The public static fields hold resource names;
 * getStringFromStream(String) opens a resource through this class's loader and hands the stream to
 * the one-argument overload, which decodes with CharsetManager.charsetName. Every temp-path method
 * builds on the same "tempwork" folder, and createTmpFileFromResource chains resource reading with
 * writing into that folder.
 */
package com.peldelia.fc.common;

import com.peldelia.fc.bfms.classpath.ClassPathGetting;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileManager {
	
	/**
	 * Passes through whatever ClassPathGetting.getPath returns.
	 */
	public static String getPath()
	{
		return ClassPathGetting.getPath();
	}
	
	/**
	 * Resolved once, when the class initializes, through the loader that loaded FileManager;
	 * ClassLoader.getResource gives null if the resource is absent.
	 */
	public static URL bfmsXmlFilenameURL = FileManager.class.getClassLoader()
	.getResource("bfms.xml");
	public static URL formRuleXmlFilenameURL = FileManager.class.getClassLoader()
	.getResource("formrules.xml");
	
	public static URL log4jFileNameURL = FileManager.class.getClassLoader()
	.getResource("logconfig.properties");

	/**
	 * Bare resource names, resolved against the classpath later by getStreamFromFileName or
	 * getStringFromStream(String).
	 */
	public static String handlerXmlFileName = "handler_bfs.xml";
	
	public static String bfmsXmlFilename = "bfms.xml";
	
	public static String bfmsFormatXmlFilename = "bfms_format.xml";
	
	public static String pattrenFormatXmlFilename = "pattern_format.xml";
	
	public static String createKeyXMLFilename = "key_format.xml";
	
	public static String pageHtmlFilename = "page.htm";

	public static String formRuleXmlFileName = "formrules.xml";

	public static String licenseXmlFileName = "primetonlicense.xml";
	
	public static String log4jFileName = "log4j.properties";

	public static String formDesignerConfigFileName = "designerconfig.xml";
	
	/**
	 * 根据文件名读取相应文件，并返回其输入流
	 * 
	 * @param fileName
	 * @return
	 */
	public static InputStream getStreamFromFileName(String fileName) {
		// getResourceAsStream returns null when no resource matches; the caller owns and must
		// close a returned stream.
		ClassLoader loader = (FileManager.class).getClassLoader();
		return loader.getResourceAsStream(fileName);
	}
	
	/**
	 * 根据文件名读取相应文件，并返回字符串(按默认的字符集解释)
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getStringFromStream(String fileName) {
		try
		{
			// A missing resource gives a null stream, and the overload then returns the empty
			// string after printing the read failure.
			ClassLoader loader = (FileManager.class).getClassLoader();
			InputStream is = loader.getResourceAsStream(fileName);
			return FileManager.getStringFromStream(is);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}
	
	
	/**
	 * 根据流中读出字符串(按指定的字符集解释)
	 * 
	 * @param is
	 * @param charSet
	 * @return
	 */
	public static String getStringFromStream(InputStream is,String charSet) {
		// All bytes are collected in memory and decoded only once, in finally, so a read failure
		// partway still returns the bytes read so far as text.
		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
		String data = "";
		BufferedInputStream bufferInput = null;
		try {
			bufferInput = new BufferedInputStream(is);
			if (bufferInput == null) {
				return data;
			}
			int i_read = 0;
			// 读入文件的buffer
			int size = 4096 ;
			byte[] buf = new byte[size];
			byteOutput.reset();
			// Only the first i_read bytes of buf are copied, so a final short read of 100 bytes
			// appends exactly 100, not 4096.
			while ((i_read = bufferInput.read(buf, 0, size)) != -1) {
				byte[] temp = new byte[i_read];
				for (int n = 0; n < i_read; n++) {
					temp[n] = buf[n];
				}
				byteOutput.write(temp);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				// An unknown charSet leaves data as the empty string.
				data = byteOutput.toString(charSet);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				// Both the wrapper and the caller's stream are closed here, so the stream cannot
				// be reused after this call.
				if (bufferInput != null)
					bufferInput.close();
				if(is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	
	
	/**
	 * 根据流中读出字符串(按默认的字符集解释)
	 * 
	 * @param is
	 * @return
	 */
	public static String getStringFromStream(InputStream is) {
		// Same steps as the two-argument overload, with the charset fixed to
		// CharsetManager.charsetName.
		ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
		String data = "";
		BufferedInputStream bufferInput = null;
		try {
			bufferInput = new BufferedInputStream(is);
			if (bufferInput == null) {
				return data;
			}
			int i_read = 0;
			// 读入文件的buffer
			int size = 4096 ;
			byte[] buf = new byte[size];
			byteOutput.reset();
			while ((i_read = bufferInput.read(buf, 0, size)) != -1) {
				byte[] temp = new byte[i_read];
				for (int n = 0; n < i_read; n++) {
					temp[n] = buf[n];
				}
				byteOutput.write(temp);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				data = byteOutput.toString(CharsetManager.charsetName);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				if (bufferInput != null)
					bufferInput.close();
				if(is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}
	
	/**
	 * 获取临时LOB的存放路径
	 * @return
	 */
	public static String getTempLOBPath()
	{
		// Builds <tmpdir><sep>tempwork<sep>tempLob; mkdirs also creates missing parents, and the
		// path is returned whether or not creation succeeded.
		String lobPath = System.getProperty("java.io.tmpdir") + EnvUtil.FILE_SEPERATOR + "tempwork" + EnvUtil.FILE_SEPERATOR + "tempLob";
		File tmpdirFile = new File(lobPath);
		if(!tmpdirFile.exists())
		{
			tmpdirFile.mkdirs();
		}			
		return lobPath;		
	}
	
	/**
	 * 用于js编译时临时存放的路径
	 * @return
	 */
	public static String getJsCompilePath()
	{
		// Same pattern as getTempLOBPath, ending in the jsCompilePath folder.
		String lobPath = System.getProperty("java.io.tmpdir") + EnvUtil.FILE_SEPERATOR + "tempwork" + EnvUtil.FILE_SEPERATOR + "jsCompilePath";
		File tmpdirFile = new File(lobPath);
		if(!tmpdirFile.exists())
		{
			tmpdirFile.mkdirs();
		}			
		return lobPath;		
	}
	
	/**
	 * 获取临时规则的存放路径
	 * @return
	 */
	public static String getTempRulePath()
	{
		// Same pattern, ending in the tempRule folder.
		String lobPath = System.getProperty("java.io.tmpdir") + EnvUtil.FILE_SEPERATOR + "tempwork" + EnvUtil.FILE_SEPERATOR + "tempRule";
		File tmpdirFile = new File(lobPath);
		if(!tmpdirFile.exists())
		{
			tmpdirFile.mkdirs();
		}			
		return lobPath;		
	}
	
	/**
	 * 获取临时模板的存放路径
	 * @return
	 */
	public static String getTempTempletPath()
	{
		// Same pattern, ending in the tempTemplet folder.
		String templetPath = System.getProperty("java.io.tmpdir") + EnvUtil.FILE_SEPERATOR + "tempwork" + EnvUtil.FILE_SEPERATOR + "tempTemplet";
		File tmpdirFile = new File(templetPath);
		if(!tmpdirFile.exists())
		{
			tmpdirFile.mkdirs();
		}			
		return templetPath;		
	}	
	
	/**
	 * 获取EOS配置路径(始终返回空串)
	 * @return
	 */
	public static String getEOSConfigPath()
	{
		return "";
	}

	/**
	 * 获取文件分割符
	 * @return
	 */
	public static String getFileSeperator(){
		return EnvUtil.FILE_SEPERATOR;
	}
	
	/**
	 * Returns the empty string on every call.
	 */
	public static String getEOSHomePath()
	{
		return "";
	}
	
	/**
	 * Step size for the read and write loops below: each call moves the offset by this many bytes,
	 * so with 1 a 10-byte file takes 10 calls.
	 */
	private static int BUFFER_SIZE = 1;

	/**
	 * 从文件直接读取出所有的字节
	 * @param file
	 * @return
	 */
	public static byte[] getBytesFromFile(File file) {
		// The length is taken once and cast to int, and sizes the array; on an exception the trace
		// is printed and the array is returned as filled so far.
		int fileLength = (int) file.length();
		int currentOff = 0;
		byte[] b = new byte[fileLength];
		try (FileInputStream in = new FileInputStream(file)) {
			while (currentOff < fileLength) {
				in.read(b, currentOff, BUFFER_SIZE);
				currentOff += BUFFER_SIZE;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * 将字节存入文件
	 * @param file
	 * @param b
	 */
	public static void saveToFile(File file, byte[] b) {
		int currentOff = 0;
		try {
			// Creates the file or truncates an existing one, then writes b from offset 0 in
			// BUFFER_SIZE steps.
			FileOutputStream out = new FileOutputStream(file);
			for (int i = 0; i < b.length;) {
				out.write(b, currentOff, BUFFER_SIZE);
				i += BUFFER_SIZE; 
				currentOff += BUFFER_SIZE;
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 从ZipFile实体对象中，获得所有的条目(ZipEntry)
	 * @param zipFile
	 * @return
	 */
	public static List getFileNamesFromZip(ZipFile zipFile) {
		// The list holds the ZipEntry objects themselves, in the order entries() yields them, not
		// name strings.
		List fileNames = new ArrayList();
		Enumeration e = zipFile.entries();
		while (e.hasMoreElements()) {
			fileNames.add(e.nextElement());
		}
		return fileNames;
	}

	/**
	 * 根据fileName从zipFile中读出某个文件所对应的字节
	 * @param zipFile
	 * @param FileName
	 * @return
	 * @throws IOException
	 */
	public static byte[] getFileByteFromFileInZip(ZipFile zipFile,
			String FileName) throws IOException {
		// getEntry matches the exact entry name; the array is sized from the entry's recorded
		// uncompressed size.
		ZipEntry zipEntry = zipFile.getEntry(FileName);
		InputStream input = zipFile.getInputStream(zipEntry);
		int zipEntryLength = (int) zipEntry.getSize();
		byte[] b = new byte[zipEntryLength];
		int currentOff = 0;
		while (currentOff < zipEntryLength) {
			input.read(b, currentOff, BUFFER_SIZE);
			currentOff += BUFFER_SIZE;
		}
		input.close();
		return b;
	}

	/**
	 * Copies in 2048-byte chunks until end of stream and flushes, but closes neither stream, so
	 * both stay owned by the caller.
	 */
	public void outputBlob(OutputStream outputstream, InputStream inputstream)
			throws Exception {
		byte[] buffer = new byte[2048];
		int i = 0;
		while ((i = inputstream.read(buffer, 0, buffer.length)) != -1)
			outputstream.write(buffer, 0, i);
		outputstream.flush();
	}
	
	/**
	 * 删除文件(根据File对象)
	 * 
	 * @param delFile
	 */
	public static void deleteFile(File delFile){
		// Deletion happens only when ConfigCommon.isDeleteFile() is true; otherwise the call does
		// nothing, and the result of delete is not reported.
		if(ConfigCommon.isDeleteFile())
		{
			delFile.delete();
		}
	}
	
	/**
	 * 删除文件(根据fileName)
	 * @param fileName
	 */
	public static void deleteFile(String fileName) {		
		File delFile = new File(fileName);			
		deleteFile(delFile);
	}	

	
	/**
	 * 创建文件名
	 * 
	 * @param tableName
	 * @param id
	 * @param fieldName
	 * @param postfix
	 * @return
	 */
	public static String createFileName(String tableName, String id,
			String fieldName, String postfix) {

		// For example ("T", "7", "F", "dat") gives "T_7_F.dat".
		return tableName + "_" + id + "_" + fieldName + "." + postfix;
	}
	
	/**
	 * 将资源中的license文件，新建成临时文件
	 * @param fileName
	 * @return
	 */
	public static String createTmpFileFromResource(String fileName){
		// The content always comes from the licenseXmlFileName resource, decoded with
		// CharsetManager.charsetName, and is written back with the platform default charset by
		// getBytes(); an existing file is overwritten, and null is returned if writing fails.
		String str = getStringFromStream(licenseXmlFileName);
		String tmpPath = System.getProperty("java.io.tmpdir") + EnvUtil.FILE_SEPERATOR + "tempwork";
		try{
			File tmpdirFile = new File(tmpPath);
			if(!tmpdirFile.exists()){
				tmpdirFile.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		tmpPath = tmpPath + EnvUtil.FILE_SEPERATOR + licenseXmlFileName;
		File tmpFile = new File(tmpPath);
		FileOutputStream os;
		try {
			os = new FileOutputStream(tmpFile);
			os.write(str.getBytes());
			os.flush();
			os.close();
			return tmpFile.getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		return null;
	}
}
