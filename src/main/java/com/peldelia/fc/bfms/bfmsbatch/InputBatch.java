/*
 * Imports a packaged set of definitions from an uploaded zip. The upload string is written to a
 * temp file, and nine named entries (NSS, DSS, ERS, BPS, BOS, FTS, FUNCS, VARS, WINS) are copied
 * out of it, either from the upload itself or from an inner exf/bfs.jar. Each copy is then opened
 * again as a zip, and every inner entry is parsed into a bean that is kept in the class's maps and
 * lists. inputBatch then passes each bean to the matching Input* save method in a fixed order and
 * gathers one log line per item, while closeZip closes zips after a failure without throwing.
 */
package com.peldelia.fc.bfms.bfmsbatch;

import com.peldelia.fc.bfms.bfsinput.InputBO;
import com.peldelia.fc.bfms.bfsinput.InputBP;
import com.peldelia.fc.bfms.bfsinput.InputDS;
import com.peldelia.fc.bfms.bfsinput.InputER;
import com.peldelia.fc.bfms.bfsinput.InputFT;
import com.peldelia.fc.bfms.bfsinput.InputFunction;
import com.peldelia.fc.bfms.bfsinput.InputNameSpace;
import com.peldelia.fc.bfms.bfsinput.InputVar;
import com.peldelia.fc.bfms.bfsinput.InputWindow;
import com.peldelia.fc.bfms.bfsinput.bean.InputBOBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputBusiPackBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputDSBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputERBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputFTBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputFunctionBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputNameSpaceBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputVarBean;
import com.peldelia.fc.bfms.bfsinput.bean.InputWindowBean;
import com.peldelia.fc.common.ConfigCommon;
import com.peldelia.fc.common.FileManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Holds the beans of one import run in fields. Each call to inputBatch replaces all nine
 * collections, so an instance only ever holds the data of its latest call.
 */
public class InputBatch {
	/**
	 * 全局名称空间变量
	 */
	private LinkedHashMap nsMaps = null;

	/**
	 * 全局ER图对象变量
	 */
	private LinkedHashMap erMaps = null;

	/**
	 * 全局业务包对象变量
	 */
	private LinkedHashMap bpMaps = null;

	/**
	 * 全局BO定义变量
	 */
	private LinkedHashMap boMaps = null;

	/**
	 * 全局表单定义变量
	 */
	private LinkedHashMap ftMaps = null;

	/**
	 * 全局数据源变量
	 */
	private LinkedHashMap dsMaps = null;
	
	/**
	 * 全局变量变量
	 */
	private List varList = null;
	
	/**
	 * 全局窗口变量
	 */
	private List windowList = null;
	
	/**
	 * 全局函数变量
	 */
	private List funcList = null;

	public InputBatch() {
		super();
	}

	/**
	 * Returns a log text. On an extraction failure it is a single "Unzip failed" line; otherwise
	 * it has one line per saved item plus one per kind whose inner zip could not be read. flag
	 * selects where the nine entries live: true reads them from the upload itself, false reads
	 * them from exf/bfs.jar inside it. override is passed unchanged to every save call.
	 */
	public String inputBatch(String inputString, boolean flag, boolean override) {

		InputNameSpaceBean bfsnsbean = null;

		InputBusiPackBean bfsbpbean = null;

		InputERBean bfserbean = null;

		InputBOBean bfsbobean = null;

		InputFTBean bfsftbean = null;

		InputDSBean bfsdsbean = null;

		InputVarBean bfsvarbean = null;
		
		InputFunctionBean bfsfunctionbean = null;
		
		InputWindowBean bfswindowbean = null;

		ZipEntry zipentry = null;

		// Fresh collections on every call, so beans from an earlier run on the same instance are
		// never saved again.
		nsMaps = new LinkedHashMap();
		erMaps = new LinkedHashMap();
		bpMaps = new LinkedHashMap();
		boMaps = new LinkedHashMap();
		ftMaps = new LinkedHashMap();
		dsMaps = new LinkedHashMap();
		varList = new ArrayList();
		windowList = new ArrayList();
		funcList = new ArrayList();

		ZipFile zipf = null;

		InputStream ism = null;

		String byteString = null;

		String temppath = null;

		Enumeration entries = null;

		/**
		 * 压缩包内的配置文件条目，依次为名称空间集合 数据源集合 ER图集合 业务包集合 BO定义集合 表单定义集合 函数集合
		 * 变量集合 窗口集合
		 */
		String resfiles[] = { "NSS", "DSS", "ERS", "BPS", "BOS", "FTS","FUNCS","VARS","WINS" };

		// Maps each entry name in resfiles to the temp file it was copied to. After extraction
		// succeeds it holds all nine names, because any missing entry returns before this point.
		Map mapping = new HashMap();

		StringBuffer logbuffer = new StringBuffer();

		Date date = new Date();

		// A single Date is formatted for every temp name, so all files of one run share the same
		// stamp and differ only by suffix, e.g. "<stamp>.upLoadFile", "<stamp>.NSS",
		// "<stamp>.bfs.jar". The cleanup at the end rebuilds the bfs.jar name from this same
		// stamp.
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSS");

		byteString = inputString;

		String uploadFilePath = FileManager.getTempTempletPath() + FileManager.getFileSeperator()
				+ sdf.format(date) + ".upLoadFile";

		try {
			// ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a string that
			// carries raw bytes one per char is written back as the original bytes.
			FileManager
					.saveToFile(new File(uploadFilePath), byteString.getBytes("ISO-8859-1"));

		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
			return "Unzip failed: file format incorrect\n";
		}

		try {
			// Any failure to open the upload as a zip, whether from bad format or I/O, produces
			// the same message.
			zipf = new ZipFile(new File(uploadFilePath));

		} catch (ZipException e) {
			return "Unzip failed: file format incorrect\n";
		} catch (IOException e) {

			return "Unzip failed: file format incorrect\n";
		}

		try {

			if (flag) {
				// 上传的压缩包直接包含各配置文件条目
				for (int i = 0; i < resfiles.length; i++) {
					// Every one of the nine entries is required. The first missing one ends the
					// import with nothing loaded or saved, and the finally block below still
					// closes the zip.
					zipentry = zipf.getEntry(resfiles[i]);

					if (zipentry == null) {

						return "Unzip failed: file format incorrect\n";
					}

					ism = zipf.getInputStream(zipentry);

					// Reading and rewriting with the same one-byte charset keeps the entry's bytes
					// intact, so the temp copy can be opened as a zip again later.
					byteString = FileManager.getStringFromStream(ism,
							"ISO-8859-1");

					sdf = new SimpleDateFormat("yyMMddHHmmssSS");

					temppath = FileManager.getTempTempletPath()
							+ FileManager.getFileSeperator() + sdf.format(date)
							+ "." + resfiles[i];

					FileManager.saveToFile(new File(temppath), byteString
							.getBytes("ISO-8859-1"));

					// Keyed by entry name rather than index, so the loaders below can look up each
					// kind by its resfiles slot.
					mapping.put(resfiles[i], temppath.toString());

				}
				zipf.close();
				zipf = null;

			} else {

				// 获取BFS.jar套件
				zipentry = zipf.getEntry("exf/bfs.jar");

				// Without exf/bfs.jar the upload is rejected, just as a missing entry is in the
				// direct layout.
				if (zipentry == null) {

					return "Unzip failed: file format incorrect\n";
				}

				ism = zipf.getInputStream(zipentry);

				byteString = FileManager.getStringFromStream(ism,
						"ISO-8859-1");

				// 将bfs.jar保存为临时文件
				sdf = new SimpleDateFormat("yyMMddHHmmssSS");

				temppath = FileManager.getTempTempletPath()
						+ FileManager.getFileSeperator() + sdf.format(date)
						+ "." + "bfs.jar";

				FileManager.saveToFile(new File(temppath), byteString
						.getBytes("ISO-8859-1"));

				// The outer zip is closed before the extracted jar is opened, so only one ZipFile
				// is held at a time.
				zipf.close();
				zipf = null;

				try {

					zipf = new ZipFile(new File(temppath));

					byteString = null;

				} catch (ZipException e) {
					return "Unzip failed: file format incorrect\n";
				} catch (IOException e) {
					return "Unzip failed: file format incorrect\n";
				}

				// The same extraction as the direct layout, but it reads from the jar's top level.
				for (int i = 0; i < resfiles.length; i++) {
					zipentry = zipf.getEntry(resfiles[i]);

					if (zipentry == null) {

						return "Unzip failed: file format incorrect\n";
					}

					ism = zipf.getInputStream(zipentry);

					byteString = FileManager.getStringFromStream(ism,"ISO-8859-1");

					sdf = new SimpleDateFormat("yyMMddHHmmssSS");

					temppath = FileManager.getTempTempletPath()
							+ FileManager.getFileSeperator() + sdf.format(date)
							+ "." + resfiles[i];

					FileManager.saveToFile(new File(temppath), byteString
							.getBytes("ISO-8859-1"));

					mapping.put(resfiles[i], temppath.toString());

				}

				zipf.close();
				zipf = null;

			}

		} catch (UnsupportedEncodingException e) {
			return "Unzip failed: file format incorrect\n";
		} catch (IOException e) {
			return "Unzip failed: file format incorrect\n";
		} finally {
			// Runs after every return above as well, so a zip left open by an early return or an
			// exception is still closed. After the explicit close and null in the normal path,
			// closeZip sees null and does nothing.
			closeZip(zipf);
			zipf = null;
		}

		/**
		 * 加载名称空间集合，仅在使用内部名称空间时进行
		 */

		try {
			// Namespaces are read only when the configuration says internal namespaces are used.
			// Otherwise nsMaps stays empty and the namespace save step below has nothing to do.
			if (ConfigCommon.isInternalNameSpace()) {

				// Each extracted entry is itself a zip. Every inner entry is one definition,
				// parsed from its text by the kind's load method.
				zipf = new ZipFile((String) mapping.get(resfiles[0]));
				entries = zipf.entries();

				while (entries.hasMoreElements()) {
					String filename = entries.nextElement().toString();

					zipentry = zipf.getEntry(filename);

					ism = zipf.getInputStream(zipentry);

					bfsnsbean = InputNameSpace.load(FileManager
							.getStringFromStream(ism, "ISO-8859-1"));

					if (bfsnsbean != null) {
						// Keyed by namespace name. If two entries have the same name, the later
						// bean replaces the earlier one but keeps the first one's place in the
						// LinkedHashMap order.
						nsMaps.put(bfsnsbean.getSPACENAME(), bfsnsbean);
					}
				}
				zipf.close();

			}
		} catch (IOException e) {
			closeZip(zipf);
			// A read failure for one kind is logged and skipped, so the later kinds still load.
			// Beans loaded before the failure stay in the map and are still saved. If a previous
			// kind's zip is closed here again, the call has no effect on the already closed file.
			logbuffer.append("Load " + resfiles[0] + " failed: " + e.getMessage() + "\n");
		}

		/**
		 * 加载数据源集合
		 */
		try {
			zipf = new ZipFile((String) mapping.get(resfiles[1]));

			entries = zipf.entries();

			while (entries.hasMoreElements()) {
				String filename = entries.nextElement().toString();

				zipentry = zipf.getEntry(filename);

				ism = zipf.getInputStream(zipentry);

				bfsdsbean = InputDS.load(FileManager.getStringFromStream(ism,
						"ISO-8859-1"));

				if (bfsdsbean != null) {
					// Keyed by data source name, so duplicate names keep only the last bean
					// parsed.
					dsMaps.put(bfsdsbean.getNAME(), bfsdsbean);
				}

			}

			zipf.close();

		} catch (IOException e) {
			closeZip(zipf);
			logbuffer.append("Load " + resfiles[1] + " failed: " + e.getMessage() + "\n");
		}

		/**
		 * 加载ER图集合
		 */
		try {
			zipf = new ZipFile((String) mapping.get(resfiles[2]));

			entries = zipf.entries();

			while (entries.hasMoreElements()) {
				String filename = entries.nextElement().toString();

				zipentry = zipf.getEntry(filename);

				ism = zipf.getInputStream(zipentry);

				bfserbean = InputER.load(FileManager.getStringFromStream(ism,
						"ISO-8859-1"));

				if (bfserbean != null) {
					// Keyed by the ER definition name, with the same last-one-wins rule for
					// duplicate names.
					erMaps.put(bfserbean.getERDEFNAME(), bfserbean);

				}

			}
			zipf.close();

		} catch (IOException e) {
			closeZip(zipf);
			logbuffer.append("Load " + resfiles[2] + " failed: " + e.getMessage() + "\n");
		}

		/**
		 * 加载业务包集合
		 */
		try {
			zipf = new ZipFile((String) mapping.get(resfiles[3]));

			entries = zipf.entries();

			while (entries.hasMoreElements()) {
				String filename = entries.nextElement().toString();

				zipentry = zipf.getEntry(filename);

				ism = zipf.getInputStream(zipentry);

				bfsbpbean = InputBP.load(FileManager.getStringFromStream(ism,
						"ISO-8859-1"));

				if (bfsbpbean != null) {
					// Keyed by package definition name, while the log below reports the package by
					// getPACKCHNAME.
					bpMaps.put(bfsbpbean.getPACKDEFNAME(), bfsbpbean);
				}

			}

			zipf.close();

		} catch (IOException e) {
			closeZip(zipf);
			logbuffer.append("Load " + resfiles[3] + " failed: " + e.getMessage() + "\n");
		}

		/**
		 * 加载业务对象集合
		 */
		try {
			zipf = new ZipFile((String) mapping.get(resfiles[4]));

			entries = zipf.entries();

			while (entries.hasMoreElements()) {
				String filename = entries.nextElement().toString();

				zipentry = zipf.getEntry(filename);

				ism = zipf.getInputStream(zipentry);

				bfsbobean = InputBO.load(FileManager.getStringFromStream(ism,
						"ISO-8859-1"));

				if (bfsbobean != null) {

					// Keyed by BO definition name.
					boMaps.put(bfsbobean.getBODEFNAME(), bfsbobean);
				}

			}

			zipf.close();

		} catch (IOException e) {
			closeZip(zipf);
			logbuffer.append("Load " + resfiles[4] + " failed: " + e.getMessage() + "\n");
		}

		/**
		 * 加载表单定义集合
		 */
		try {
			zipf = new ZipFile((String) mapping.get(resfiles[5]));

			entries = zipf.entries();

			while (entries.hasMoreElements()) {
				String filename = entries.nextElement().toString();

				zipentry = zipf.getEntry(filename);

				ism = zipf.getInputStream(zipentry);

				bfsftbean = InputFT.load(FileManager
						.getStringFromStream(ism, "ISO-8859-1"));

				if (bfsftbean != null) {
					// Forms are keyed by inner entry name instead of form name. Two entries for
					// the same form, for example two versions, are therefore both kept and both
					// saved.
					ftMaps.put(filename, bfsftbean);
				}

			}
			zipf.close();

		} catch (IOException e) {
			closeZip(zipf);
			logbuffer.append("Load " + resfiles[5] + " failed: " + e.getMessage() + "\n");
		}
		
		/**
		 * 加载函数集合
		 */
		try {
			zipf = new ZipFile((String) mapping.get(resfiles[6]));

			entries = zipf.entries();

			while (entries.hasMoreElements()) {
				String filename = entries.nextElement().toString();

				zipentry = zipf.getEntry(filename);

				ism = zipf.getInputStream(zipentry);

				bfsfunctionbean = InputFunction.load(FileManager
						.getStringFromStream(ism, "ISO-8859-1"));

				if (bfsfunctionbean != null) {
					
					// Functions, variables and windows go into lists, so duplicates are all kept
					// and saved in entry order.
					funcList.add(bfsfunctionbean);
				}

			}

			zipf.close();

		} catch (IOException e) {
			closeZip(zipf);
			logbuffer.append("Load " + resfiles[6] + " failed: " + e.getMessage() + "\n");
		}
		
		/**
		 * 加载变量集合
		 */
		try {
			zipf = new ZipFile((String) mapping.get(resfiles[7]));

			entries = zipf.entries();

			while (entries.hasMoreElements()) {
				String filename = entries.nextElement().toString();

				zipentry = zipf.getEntry(filename);

				ism = zipf.getInputStream(zipentry);

				bfsvarbean = InputVar.load(FileManager
						.getStringFromStream(ism, "ISO-8859-1"));

				if (bfsvarbean != null) {
					
					varList.add(bfsvarbean);
				}

			}

			zipf.close();

		} catch (IOException e) {
			closeZip(zipf);
			logbuffer.append("Load " + resfiles[7] + " failed: " + e.getMessage() + "\n");
		}
		
		/**
		 * 加载窗口集合
		 */
		try {
			zipf = new ZipFile((String) mapping.get(resfiles[8]));

			entries = zipf.entries();

			while (entries.hasMoreElements()) {
				String filename = entries.nextElement().toString();

				zipentry = zipf.getEntry(filename);

				ism = zipf.getInputStream(zipentry);

				bfswindowbean = InputWindow.load(FileManager
						.getStringFromStream(ism, "ISO-8859-1"));

				if (bfswindowbean != null) {
					
					windowList.add(bfswindowbean);
				}

			}

			zipf.close();

		} catch (IOException e) {
			closeZip(zipf);
			logbuffer.append("Load " + resfiles[8] + " failed: " + e.getMessage() + "\n");
		}
		
		
		

		Set entryset = null;
		
		String info = null;

		// Saving runs in a fixed order: data sources, namespaces, ER diagrams, business packages,
		// BOs, forms, variables, functions, windows. Variables are saved before functions even
		// though functions are loaded first.
		entryset = dsMaps.entrySet();

		// 首先进行数据源处理
		if (entryset != null) {

			Iterator iterator = entryset.iterator();

			while (iterator.hasNext()) {

				Map.Entry entry = (Map.Entry) iterator.next();
				String dsname = (String) entry.getKey();
				InputDSBean dsbean = (InputDSBean) entry.getValue();

				// A bean whose name getter returned null is stored under a null key and is skipped
				// here rather than saved.
				if (entry == null || dsname == null || dsbean == null) {
					continue;
				}

				// A null result counts as success and is logged as "finished". Any other string is
				// written to the log as that item's outcome, and the loop goes on with the next
				// item.
				info = InputDS.save(dsbean, override);

				if (info != null) {
					logbuffer.append("Import datasource【" + dsbean.getNAME() + "】:" + info
							+ "\n");
				} else {
					logbuffer.append("Import datasource【" + dsbean.getNAME() + "】:finished"
							+ "\n");
				}

			}

		}

		// 进行名称空间处理
		entryset = nsMaps.entrySet();

		if (entryset != null) {

			Iterator iterator = entryset.iterator();

			while (iterator.hasNext()) {

				Map.Entry entry = (Map.Entry) iterator.next();
				String nsname = (String) entry.getKey();
				InputNameSpaceBean nsbean = (InputNameSpaceBean) entry
						.getValue();

				if (entry == null || nsname == null || nsbean == null) {
					continue;
				}

				// Namespace saves see the data sources saved just above, because they run after
				// them in this same call.
				info = InputNameSpace.save(nsbean, override);

				if (info != null) {
					logbuffer.append("Import Biz catalog【" + nsbean.getSPACENAME() + "】:"
							+ info + "\n");
				} else {
					logbuffer.append("Import Biz catalog【" + nsbean.getSPACENAME()
							+ "】:finished" + "\n");
				}

			}

		}

		// 进行ER图处理
		entryset = erMaps.entrySet();

		if (entryset != null) {

			Iterator iterator = entryset.iterator();

			while (iterator.hasNext()) {

				Map.Entry entry = (Map.Entry) iterator.next();

				String name = (String) entry.getKey();

				InputERBean erbean = (InputERBean) entry.getValue();

				if (entry == null || name == null || erbean == null) {
					continue;
				}

				info = InputER.save(erbean, override);

				if (info != null) {
					logbuffer.append("Import ER【" + erbean.getERDEFNAME() + "】:"
							+ info + "\n");
				} else {
					logbuffer.append("Import ER【" + erbean.getERDEFNAME()
							+ "】:finished" + "\n");
				}

			}
		}

		// 进行业务包处理
		entryset = bpMaps.entrySet();

		if (entryset != null) {

			Iterator iterator = entryset.iterator();

			while (iterator.hasNext()) {

				Map.Entry entry = (Map.Entry) iterator.next();

				String name = (String) entry.getKey();

				InputBusiPackBean bpbean = (InputBusiPackBean) entry.getValue();

				if (entry == null || name == null || bpbean == null) {
					continue;
				}

				info = InputBP.save(bpbean, override);

				if (info != null) {
					logbuffer.append("Import Biz pack【" + bpbean.getPACKCHNAME() + "】:"
							+ info + "\n");
				} else {
					logbuffer.append("Import Biz pack【" + bpbean.getPACKCHNAME()
							+ "】:finished" + "\n");
				}

			}

		}

		// 进行BO定义处理
		entryset = boMaps.entrySet();

		if (entryset != null) {

			Iterator iterator = entryset.iterator();

			while (iterator.hasNext()) {

				Map.Entry entry = (Map.Entry) iterator.next();

				String name = (String) entry.getKey();

				InputBOBean bobean = (InputBOBean) entry.getValue();

				if (entry == null || name == null || bobean == null) {
					continue;
				}

				info = InputBO.save(bobean, override);

				if (info != null) {
					logbuffer.append("Import BO【" + bobean.getBODEFNAME() + "】:"
							+ info + "\n");
				} else {
					logbuffer.append("Import BO【" + bobean.getBODEFNAME()
							+ "】:finished" + "\n");
				}

			}

		}

		// 表单定义处理
		entryset = ftMaps.entrySet();

		if (entryset != null) {

			Iterator iterator = entryset.iterator();

			while (iterator.hasNext()) {

				Map.Entry entry = (Map.Entry) iterator.next();

				String name = (String) entry.getKey();

				InputFTBean ftbean = (InputFTBean) entry.getValue();

				if (entry == null || name == null || ftbean == null) {
					continue;
				}

				info = InputFT.save(ftbean, override);

				if (info != null) {
					// Both name and version are logged, since several versions of one form can be
					// imported in a single run.
					logbuffer.append("Import form【" + ftbean.getFORMDEFNAME() + " version:"+ftbean.getVERSIONSIGN()
							+ "】:" + info + "\n");
				} else {
					logbuffer.append("Import form【" + ftbean.getFORMDEFNAME() + " version:"+ftbean.getVERSIONSIGN()
							+ "】:finished" + "\n");
				}

			}

		}
		
		//变量定义处理
		for (int i=0; i<varList.size(); i++) {
			
			// Null list items are skipped. The loaders above only add non-null beans, so this
			// guard affects nothing in a normal run.
			InputVarBean inputVarBean = (InputVarBean) varList.get(i);

			if (inputVarBean == null) {
				continue;
			}

			info = InputVar.save(inputVarBean, override);

			if (info != null) {
				logbuffer.append("Import var【" + inputVarBean.getVARNAME() + "】:"
						+ info + "\n");
			} else {
				logbuffer.append("Import var【" + inputVarBean.getVARNAME()
						+ "】:finished" + "\n");
			}

		}
		
		//函数定义处理
		for (int i = 0; i < funcList.size(); i++) {
			
			InputFunctionBean inputFunBean = (InputFunctionBean) funcList.get(i);

			if (inputFunBean == null) {
				continue;
			}

			// Functions get the same null-means-finished handling as every other kind.
			info = InputFunction.save(inputFunBean, override);

			if (info != null) {
				logbuffer.append("Import function【" + inputFunBean.getFUNNAME() + "】:"
						+ info + "\n");
			} else {
				logbuffer.append("Import function【" + inputFunBean.getFUNNAME()
						+ "】:finished" + "\n");
			}

		}
		
		//窗口定义处理
		for (int i = 0; i < windowList.size(); i++) {

			InputWindowBean inputWinBean = (InputWindowBean) windowList.get(i);

			if (inputWinBean == null) {
				continue;
			}

			// Windows are logged as "open dialog" items, and this is the last save step of the
			// run.
			info = InputWindow.save(inputWinBean, override);

			if (info != null) {
				logbuffer.append("Import open dialog【" + inputWinBean.getWINDOWNAME() + "】:"
						+ info + "\n");
			} else {
				logbuffer.append("Import open dialog【" + inputWinBean.getWINDOWNAME()
						+ "】:finished" + "\n");
			}

		}

		// The temp copies are no longer needed once every kind has been loaded.
		for (Object path : mapping.values()) {
			// Deletes only the nine copies recorded in mapping. The inner zips were already closed
			// by each loader's normal path or by closeZip.
			new File((String) path).delete();
		}
		new File(uploadFilePath).delete();
		// The jar copy exists only when flag was false. In the direct layout this delete finds no
		// file and simply returns false.
		new File(FileManager.getTempTempletPath() + FileManager.getFileSeperator() + sdf.format(date) + ".bfs.jar").delete();

		// An empty string here means no beans were loaded and no kind failed to read.
		return logbuffer.toString();

	}

	/**
	 * Accepts null and swallows any IOException from close, so it can be called from catch and
	 * finally blocks without raising a second exception.
	 */
	private static void closeZip(ZipFile zf) {
		if (zf != null) {
			try {
				zf.close();
			} catch (IOException e) {
			}
		}
	}

}
