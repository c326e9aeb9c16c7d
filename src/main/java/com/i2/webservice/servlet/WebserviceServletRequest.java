/*
 * Presents a web-service call as an HttpServletRequest, so the page framework can read it like a
 * form post. Parameters come only from the Parameter array given at construction or to
 * resetParameters, grouped by name into lists of values; attributes live in a local table. An
 * optional underlying HttpServletRequest, set only by the second constructor, answers the header,
 * path, locale, stream and security queries; without it those return null, 0 or false, and
 * getMethod returns POST. The session is fixed at construction, except that getSession(boolean)
 * defers to the underlying request when there is one.
 */
package com.i2.webservice.servlet;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.i2.webservice.controller.WebserviceController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class WebserviceServletRequest implements HttpServletRequest {
    /**
     * Method name that getMethod reports when there is no underlying request.
     */
    public static String FORM_METHOD_POST = "POST";
    /**
     * Null when built from a bare session or after resetParameters; each delegating method checks
     * it first.
     */
    private HttpServletRequest request;
    private HttpSession session;
    /**
     * Maps each parameter name to an ArrayList of its String values, in the order they arrived.
     */
    private Hashtable parameters = new Hashtable();
    /**
     * Attribute table kept whether or not an underlying request exists; a Hashtable takes no null
     * keys or values.
     */
    private Hashtable attributes = new Hashtable();

    private WebserviceController controller;
    /**
     * One shared SDMLog monitor, fetched once when the class loads, receives the parameter trace.
     */
    public static CATIMonitor _trace =
		CATMonitorManager.get("SDMLog");
    
    public WebserviceServletRequest(Object[] paramList, HttpSession httpSess,
            WebserviceController controller) {
        request = null;
        this.session = httpSess;
        
        // paramList must not be null, because parseParamList reads its length straight away.
        parseParamList(paramList);
        this.controller = controller;
              

    }

    public WebserviceServletRequest(Object[] paramList,HttpServletRequest request, WebserviceController controller) {
        this.request = request;
        // The session is taken from the request once, here, and getSession() keeps returning that
        // same session.
        this.session = request.getSession();
        parseParamList(paramList);
        this.controller = controller;
        
    }
    
    /**
     * Builds the parameter table by appending each usable entry's value to the list for its name.
     * For [a=1, b=2, a=3] the table ends as a -> [1, 3] and b -> [2].
     */
    private void parseParamList(Object[] paramList) {
        String PwdKey = "PASSWORD";
        _trace.traceText( "\n\n\n *********** In WebserviceServletRequest, parseParamList()...");
        for (int i = 0; i < paramList.length; i++) {
            // Every element must be null or a Parameter; any other type throws ClassCastException.
            Parameter parm = (Parameter) paramList[i];
            // Trace every parameter except the password
            if (parm != null && !PwdKey.equals(parm.getName())) {
                // The position counts from 1 and includes entries that are skipped below.
                _trace.traceText("Parameter " + (i+1) + ": " + "Name = " + parm.getName() + ", Value = " + parm.getValue());          
            }
            
            // Entries with no value or no name are still traced above but are never stored.
            if (parm == null) {
                continue;
            } else if (parm.getValue() == null) {
                continue;
            } else if (parm.getName() == null) {
                continue;
            }
            
            // Get old list
            ArrayList list = (ArrayList) parameters.get(parm.getName());

            if (list == null) {
                // Haven't seen this parm before
                list = new ArrayList();
            }
            list.add(parm.getValue());
            // Putting the list back matters only for a new name; for a known name the same list is
            // already mapped.
            parameters.put(parm.getName(),list);
        }

    }
    /**
     * Reuses the wrapper for a new parameter array. Old parameters are discarded and the
     * underlying request is dropped, so every delegating method falls back to its default, while
     * attributes, session and controller are kept.
     */
    public void resetParameters(Object[] paramList) {
        parameters.clear();
        this.request = null;
        parseParamList(paramList);
    }
    
    /**
     * Returns the controller given at construction; executeCommand passes its own endpoint here.
     */
    public WebserviceController getController() {
        return controller;
    }
    
    public String getCharacterEncoding() {
        if (request != null) {
            return request.getCharacterEncoding();
        }
        return null;
    }
    
    public void setCharacterEncoding(String encoding) throws UnsupportedEncodingException {
        
    }
    
    public String getParameter(String name) {
        ArrayList list = (ArrayList) parameters.get(name);
        if (list == null) {
            return null;
        }
        // Returns the first value given for the name, as with a repeated form field; for a=1 then
        // a=3 it returns 1.
        return (String) list.get(0);
    }
    
    public Enumeration getParameterNames() {
        // Names come in Hashtable key order, not arrival order.
        return parameters.keys();
    }
    
    public String[] getParameterValues(String name) {
        ArrayList list = (ArrayList) parameters.get(name);
        if (list == null) {
            return null;
        }
        
        // A new array is made on each call, so callers cannot change the stored list through it.
        String[] values = new String[list.size()];
        list.toArray(values);
        return values;
    }

    public Map getParameterMap() {
        // A new map of each name to a String array of its values, as the servlet contract has it.
        Map map = new HashMap();
        for (Enumeration e = parameters.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            map.put(name, getParameterValues(name));
        }
        return map;
    }
    
    public String getRequestedURL() {
        return null;
    }
    
    public StringBuffer getRequestURL() {
        return null;
    }
    
    public String getAuthType() {
        if (request != null) {
            return request.getAuthType();
        }
        return null;
    }
    
    public String getContextPath() {
        if (request != null) {
            return request.getContextPath();
        }
        return null;

    }
    
    public Cookie[] getCookies() {
        if (request != null) {
            return request.getCookies();
        }
        return null;
    }
    
    /**
     * Without an underlying request, header lookups return 0 for dates and ints and null
     * otherwise.
     */
    public long getDateHeader(String name) {
        if (request != null) {
            return request.getDateHeader(name);
        }
        return 0;
    }
    
    public String getHeader(String name) {
        if (request != null) {
            return request.getHeader(name);
        }
        return null;
    }
    
    public Enumeration getHeaderNames() {
        if (request != null) {
            return request.getHeaderNames();
        }
        return null;
    }
    
    public Enumeration getHeaders(String name) {
        if (request != null) {
            return request.getHeaders(name);
        }
        return null;
    }
    
    public int getIntHeader(String name) {
        if (request != null) {
            return request.getIntHeader(name);
        }

        return 0;
    }
    
    public String getMethod() {
        if (request != null) {
            return request.getMethod();
        }
        return FORM_METHOD_POST;
    }
    
    public String getPathInfo() {
        if (request != null) {
            return request.getPathInfo();
        }
        return null;
    }
    
    public String getPathTranslated() {
        if (request != null) {
            return request.getPathTranslated();
        }
        return null;
    }
    
    public String getQueryString() {
        if (request != null) {
            return request.getQueryString();
        }
        return null;
    }
    
    public String getRemoteUser() {
        if (request != null) {
            return request.getRemoteUser();
        }
        return null;
    }
    
    public String getRequestURI() {
        if (request != null) {
            return request.getRequestURI();
        }
        return null;
    }
    
    public String getRequestedSessionId() {
        if (request != null) {
            return request.getRequestedSessionId();
        }
        return null;
    }
    
    public String getServletPath() {
        if (request != null) {
            return request.getServletPath();
        }
        return null;
    }
    
    public HttpSession getSession() {
        return session;
    }
    
    /**
     * With an underlying request, that request honours create; otherwise the stored session is
     * returned whatever create says, and it may be null.
     */
    public HttpSession getSession(boolean create) {
        if (request != null) {
            return request.getSession(create);
        }
        return session;
    }
    
    public Principal getUserPrincipal() {
        if (request != null) {
            return request.getUserPrincipal();
        }
        return null;
    }
    
    public boolean isRequestedSessionIdFromCookie() {
        if (request != null) {
            return request.isRequestedSessionIdFromCookie();
        }
        return false;
    }
    
    public boolean isRequestedSessionIdFromURL() {
        if (request != null) {
            return request.isRequestedSessionIdFromURL();
        }
        return false;
    }
    
    public boolean isRequestedSessionIdFromUrl() {
        if (request != null) {
            return request.isRequestedSessionIdFromUrl();
        }
        return false;
    }
    
    public boolean isRequestedSessionIdValid() {
        if (request != null) {
            return request.isRequestedSessionIdValid();
        }
        return false;
    }
    
    public boolean isUserInRole(String role) {
        if (request != null) {
            return request.isUserInRole(role);
        }
        return false;
    }
    
    /**
     * Attributes are always read from the local table, which setAttribute fills alongside the
     * underlying request, so values set before resetParameters stay readable.
     */
    public Object getAttribute(String name) {
        return attributes.get(name);
    }
    
    public Enumeration getAttributeNames() {
        return attributes.keys();
    }
    
    public int getContentLength() {
        if (request != null) {
            return request.getContentLength();
        }
        return 0;
    }

    public String getContentType() {
        if (request != null) {
            return request.getContentType();
        }
        return null;
    }

    /**
     * Without an underlying request there is no body: getInputStream and getReader both return
     * null.
     */
    public ServletInputStream getInputStream() throws IOException {
        if (request != null) {
            return request.getInputStream();
        }
        return null;
    }
    
    public Locale getLocale() {
        if (request != null) {
            return request.getLocale();
        }
        return null;
    }
    
    public Enumeration getLocales() {
        if (request != null) {
            return request.getLocales();
        }
        return null;

    }
    
    public String getProtocol() {
        if (request != null) {
            return request.getProtocol();
        }
        return null;
    }
    
    public BufferedReader getReader() throws IOException {
        if (request != null) {
            return request.getReader();
        }
        return null;
    }
    
    public String getRealPath(String path) {
        if (request != null) {
            return request.getRealPath(path);
        }
        return null;
    }
    
    public String getRemoteAddr() {
        if (request != null) {
            return request.getRemoteAddr();
        }
        return null;
    }
    
    public String getRemoteHost() {
        if (request != null) {
            return request.getRemoteHost();
        }
        return null;
    }
    
    public RequestDispatcher getRequestDispatcher(String path) {
        if (request != null) {
            return request.getRequestDispatcher(path);
        }
        return null;
    }
    
    public String getScheme() {
        if (request != null) {
            return request.getScheme();
        }
        return null;
    }
    
    public String getServerName() {
        if (request != null) {
            return request.getServerName();
        }
        return null;
    }
    
    public int getServerPort() {
        if (request != null) {
            return request.getServerPort();
        }
        return 0;
    }
    
    public boolean isSecure() {
        if (request != null) {
            return request.isSecure();
        }
        return false;
    }
    
    /**
     * Removed from the underlying request, when there is one, and from the local table.
     */
    public void removeAttribute(String name) {
        if (request != null) {
            request.removeAttribute(name);
        }
        attributes.remove(name);
    }
    
    public void setAttribute(String name, Object value) {
        // A null name or value is ignored rather than stored, which also keeps the local Hashtable
        // from throwing NullPointerException.
        if (request != null && name != null && value != null) {
            request.setAttribute(name, value);
        }
        if (name != null && value != null) {
            attributes.put(name,value);
        }
    }
}
