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

    public ServletContext getContext(String arg0) {
        return null;
    }

    public int getMajorVersion() {
        return 0;
    }

    public int getMinorVersion() {
        return 0;
    }

    public String getMimeType(String arg0) {
        return null;
    }

    public Set getResourcePaths(String arg0) {
        return null;
    }

    public URL getResource(String arg0) {
        return null;
    }

    public InputStream getResourceAsStream(String arg0) {
        return null;
    }

    public RequestDispatcher getRequestDispatcher(String arg0) {
        return null;
    }

    public RequestDispatcher getNamedDispatcher(String arg0) {
        return null;
    }

    public Servlet getServlet(String arg0) {
        return null;
    }

    public Enumeration getServlets() {
        return null;
    }

    public Enumeration getServletNames() {
        return null;
    }

    public void log(String arg0) {
    }

    public void log(Exception arg0, String arg1) {
    }

    public void log(String arg0, Throwable arg1) {
    }

    public String getRealPath(String arg0) {
        return null;
    }

    public String getServerInfo() {
        return null;
    }

    public String getInitParameter(String arg0) {
        return null;
    }

    public Enumeration getInitParameterNames() {
        return null;
    }

    public Object getAttribute(String arg0) {
        return attributes.get(arg0);
    }

    public Enumeration getAttributeNames() {
        return attributes.keys();
    }

    /**
     * A null name or value is ignored.
     */
    public void setAttribute(String arg0, Object arg1) {
        if (arg0 != null && arg1 != null) {
            attributes.put(arg0,arg1);
        }
    }

    public void removeAttribute(String arg0) {
        attributes.remove(arg0);
    }

    public String getServletContextName() {
        return null;
    }
}
