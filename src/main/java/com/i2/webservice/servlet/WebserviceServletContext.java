/*
 * Supplies a context for servlets that the web service runs, in which only the attribute table
 * does real work. Each instance owns its own table, so attributes are shared only by code holding
 * the same context object. The Hashtable is synchronized, so concurrent attribute calls do not
 * corrupt it.
 */
package com.i2.webservice.servlet;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletContext;

/**
 * ServletContext of the web service. Attributes are kept in a local table; other calls return
 * null or 0 and log does nothing.
 */
public class WebserviceServletContext implements ServletContext {
    private Hashtable attributes = new Hashtable();

    public ServletContext getContext(String uripath) {
        return null;
    }

    /**
     * Code that checks the servlet API level sees version 0.0, here and in getMinorVersion.
     */
    public int getMajorVersion() {
        return 0;
    }

    public int getMinorVersion() {
        return 0;
    }

    public String getMimeType(String file) {
        return null;
    }

    public Set getResourcePaths(String path) {
        return null;
    }

    public URL getResource(String path) {
        return null;
    }

    public InputStream getResourceAsStream(String path) {
        return null;
    }

    public RequestDispatcher getRequestDispatcher(String path) {
        return null;
    }

    public RequestDispatcher getNamedDispatcher(String name) {
        return null;
    }

    public Servlet getServlet(String name) {
        return null;
    }

    public Enumeration getServlets() {
        return null;
    }

    public Enumeration getServletNames() {
        return null;
    }

    public void log(String message) {
    }

    public void log(Exception exception, String message) {
    }

    public void log(String message, Throwable throwable) {
    }

    public String getRealPath(String path) {
        return null;
    }

    public String getServerInfo() {
        return null;
    }

    public String getInitParameter(String name) {
        return null;
    }

    public Enumeration getInitParameterNames() {
        return null;
    }

    /**
     * Hashtable.get throws NullPointerException on a null key, so getAttribute(null) fails rather
     * than answering null.
     */
    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public Enumeration getAttributeNames() {
        return attributes.keys();
    }

    /**
     * A null name or value is ignored.
     */
    public void setAttribute(String name, Object value) {
        // Hashtable rejects null keys and values with NullPointerException, and this guard turns
        // such calls into no-ops. As a result, a null value leaves an existing attribute in place
        // rather than clearing it.
        if (name != null && value != null) {
            attributes.put(name,value);
        }
    }

    /**
     * A null name reaches Hashtable.remove and throws NullPointerException; an unknown name does
     * nothing.
     */
    public void removeAttribute(String name) {
        attributes.remove(name);
    }

    public String getServletContextName() {
        return null;
    }
}
