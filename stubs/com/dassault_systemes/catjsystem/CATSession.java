package com.dassault_systemes.catjsystem;

import java.util.Hashtable;

/**
 * Stand-in for the host's CATSession: one session per thread, holding a property table.
 */
public class CATSession {
    private static ThreadLocal current = new ThreadLocal() {
        protected Object initialValue() {
            return new CATSession();
        }
    };
    private Hashtable properties = new Hashtable();

    public static CATSession getCurrentSession() {
        return (CATSession) current.get();
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }
}
