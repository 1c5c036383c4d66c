/*
 * Formats the begin and end lines for MonitorLogger. Each line is tagged with a request ID fixed
 * when the logger is built, so one instance's begin and end lines share it.
 */
package com.peldelia.fc.bfms.log.monitor;

import com.peldelia.fc.bfms.log.util.LogRequestIDUtil;

public class BFSUserMonitorLogger extends MonitorLogger{

    private String requestID = "";

    public BFSUserMonitorLogger(String actionName) {
        super(actionName);
        requestID = LogRequestIDUtil.createID();
    }

    private String getRequestID(){
        return requestID;
    }

    public String toLogString(boolean isStart){
        StringBuffer buff = new StringBuffer("[");
        buff.append(getRequestID()).append(']');


        if(isStart) {
            buff.append("[B][P]");
        } else {
            buff.append("[E][P]");
        }

        buff.append('[').append(this.actionName).append(']');
        buff.append("[-1]");

        buff.append('[').append(String.valueOf(Runtime.getRuntime().totalMemory())).append(']');

        buff.append('[').append(String.valueOf(Runtime.getRuntime().freeMemory())).append(']');
        buff.append("[bfs]");

        buff.append("[127.0.0.1]");
        return buff.toString();
    }
}
