package com.dassault_systemes.catjsystem.catjsymonitor;

/**
 * Stand-in for the host's trace monitor interface.
 */
public interface CATIMonitor {
    public void traceText(String text);
}
