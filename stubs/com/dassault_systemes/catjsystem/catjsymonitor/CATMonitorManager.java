package com.dassault_systemes.catjsystem.catjsymonitor;

/**
 * Stand-in for the host's monitor manager: a monitor prints each trace line tagged with its name.
 */
public class CATMonitorManager {
    public static CATIMonitor get(final String name) {
        return new CATIMonitor() {
            public void traceText(String text) {
                System.out.println("[" + name + "] " + text);
            }
        };
    }
}
