/*
 * Bundles the servlet request, response, servlet and optional locale with one XMLData buffer per
 * request; session helpers call request.getSession() each time.
 */
package com.i2.webdriver.rwadmin.pages;

import java.util.Locale;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the page framework's page request: the servlet request and response, the servlet,
 * an optional locale and the XML that the page writes.
 */
public class PageRequest {
    private HttpServletRequest request;
    private HttpServletResponse response;
    private HttpServlet servlet;
    private Locale locale;
    private XMLData xmlData = new XMLData();

    public PageRequest(HttpServletRequest request, HttpServletResponse response, HttpServlet servlet) {
        this(request, response, servlet, null);
    }

    public PageRequest(HttpServletRequest request, HttpServletResponse response, HttpServlet servlet,
            Locale locale) {
        this.request = request;
        this.response = response;
        this.servlet = servlet;
        this.locale = locale;
    }

    public HttpServletRequest getServletRequest() {
        return request;
    }

    public HttpServletResponse getServletResponse() {
        return response;
    }

    public HttpServlet getHttpServlet() {
        return servlet;
    }

    public XMLData getXMLData() {
        return xmlData;
    }

    public Object getSessionAttribute(String name) {
        return request.getSession().getAttribute(name);
    }

    public void removeSessionAttribute(String name) {
        request.getSession().removeAttribute(name);
    }
}
