package com.i2.webservice.servlet;

import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webservice.controller.WebserviceControllerHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.xml.rpc.ServiceException;

/**
 * HttpServletResponse of a web service call. The page's output is its XMLData, so nothing is
 * written here: getters return null, 0 or false, setters do nothing and URLs come back unchanged.
 */
public class WebserviceServletResponse implements HttpServletResponse {
    private PageRequest pageRequest;

    public void setPageRequest(PageRequest pageRequest) {
        this.pageRequest = pageRequest;
    }

    /**
     * Runs the page that the location's query parameters name in the same call: the page
     * request's parameters are reset to them and the page request is handed to the controller.
     * A failure of the target page is thrown as an IOException.
     */
    public void sendRedirect(String location) throws IOException {
        ArrayList params = new ArrayList();
        StringTokenizer pairs = new StringTokenizer(location.substring(location.indexOf('?') + 1), "&");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken();
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.add(new Parameter(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
            }
        }
        ((WebserviceServletRequest) pageRequest.getServletRequest()).resetParameters(params.toArray());
        try {
            new WebserviceControllerHelper().redirectCommand(pageRequest);
        } catch (ServiceException e) {
            throw new IOException(e.toString());
        }
    }

    public void addCookie(Cookie arg0) {
    }

    public boolean containsHeader(String arg0) {
        return false;
    }

    public String encodeURL(String arg0) {
        return arg0;
    }

    public String encodeRedirectURL(String arg0) {
        return arg0;
    }

    public String encodeUrl(String arg0) {
        return arg0;
    }

    public String encodeRedirectUrl(String arg0) {
        return arg0;
    }

    public void sendError(int arg0, String arg1) throws IOException {
    }

    public void sendError(int arg0) throws IOException {
    }

    public void setDateHeader(String arg0, long arg1) {
    }

    public void addDateHeader(String arg0, long arg1) {
    }

    public void setHeader(String arg0, String arg1) {
    }

    public void addHeader(String arg0, String arg1) {
    }

    public void setIntHeader(String arg0, int arg1) {
    }

    public void addIntHeader(String arg0, int arg1) {
    }

    public void setStatus(int arg0) {
    }

    public void setStatus(int arg0, String arg1) {
    }

    public String getCharacterEncoding() {
        return null;
    }

    public ServletOutputStream getOutputStream() throws IOException {
        return null;
    }

    public PrintWriter getWriter() throws IOException {
        return null;
    }

    public void setContentLength(int arg0) {
    }

    public void setContentType(String arg0) {
    }

    public void setBufferSize(int arg0) {
    }

    public int getBufferSize() {
        return 0;
    }

    public void flushBuffer() throws IOException {
    }

    public void resetBuffer() {
    }

    public boolean isCommitted() {
        return false;
    }

    public void reset() {
    }

    public void setLocale(Locale arg0) {
    }

    public Locale getLocale() {
        return null;
    }
}
