package com.peldelia.bfs.tp.common.xml;

import com.peldelia.bfs.tp.common.exception.EOSException;

/**
 * <p>程序分类: 通用 </p>
 * <p>程序说明: XML操作异常</p>
 *
 */
public class XmlUtilException extends EOSException {

    public XmlUtilException() {
        super();
    }

    /**
     * @param message
     * @param params
     */
    public XmlUtilException(String message, Object[] params) {
        // message and params are passed to EOSException unchanged.
        super(message, params);
    }

    /**
     * @param message
     */
    public XmlUtilException(String message) {
        super(message);
    }

    /**
     * @param cause
     */
    public XmlUtilException(Throwable cause) {
        // Wraps the IOException or SAXException thrown by PeldeliaDocumentFactoryImpl while
        // parsing.
        super(cause);
    }

}
