/*
 * Moves cached XPath strings between the file-backed XPathContainer and the pool in XPathParser
 * when run as a thread. START_UP puts each stored path into the pool, while SHUT_DOWN merges the
 * pool's paths into the container and rewrites its file.
 */
package com.peldelia.bfs.tp.common.xml;

/**
 * 启动时将保存的xPath加载到池中，系统关闭前将池中的xPath保存到文件中
 *
 */
public class XPathPoolHandle extends Thread{

	public static final int START_UP = 0;
	public static final int SHUT_DOWN = 1;
	
	private int type = SHUT_DOWN;

	public XPathPoolHandle( int type) {
		super();
		this.type = type;
	}

	/**
	 * Leaves type at its SHUT_DOWN default.
	 */
	public XPathPoolHandle() {
		super();
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// START_UP only loads the saved paths; SHUT_DOWN saves them.
		switch(this.type){
		case START_UP:
			startUp();
			break;
		case SHUT_DOWN:
			shutDown();
		}
	}

	/**
	 * <p>[算法描述]:向池中添加xPath</p>
	 *	
	 */	
	private static final void startUp(){		
		Object[] xpaths = XPathContainer.getXPaths();
		for (int i = 0; i < xpaths.length; i++) {
			XPathParser.put( (String)xpaths[i]);
		}
	}
	
	/**
	 * <p>[算法描述]:在程序退出前，将获得的xPath保存到容器中</p>
	 *
	 */
	private static final void shutDown(){
		Object[] xpaths = XPathParser.getXPaths();
		XPathContainer.addXPaths(xpaths);
		XPathContainer.save();
	}
}
