/*
 * Writes begin and end entries for one action to the user-access monitor log and leaves the line
 * format to subclasses. The static block logs [system restart] once, when the class is first
 * initialised.
 */
package com.peldelia.fc.bfms.log.monitor;

import com.peldelia.fc.bfms.log.util.LogFactory;

import org.apache.log4j.Logger;

public abstract class MonitorLogger {
    static {
    	Logger log  = LogFactory.getUserAccessMonitorLogger();
        log.info("[system restart]");
    }

    String actionName;
    int requestType;
    boolean isError = false;

    public MonitorLogger(String actionName) {
        this.actionName = actionName;
        this.isError = false;
    }

    public void begin(){
        Logger log  = LogFactory.getUserAccessMonitorLogger();
        log.info(this.toLogString(true));
    }

    public void end(){
        // After endError, end writes nothing, so a failed action is not also marked [S]; this
        // holds only when endError runs before end.
        if(!isError){
            Logger log  = LogFactory.getUserAccessMonitorLogger();
            log.info(this.toLogString(false).concat("[S]"));
        }
    }

    public void endError(){
        this.isError = true;
        Logger log  = LogFactory.getUserAccessMonitorLogger();
        log.info(this.toLogString(false).concat("[F]"));
    }

    public abstract String toLogString(boolean isBegin);
}
