/*
 * Gives pages run by the web service a response object whose one working path is sendRedirect,
 * which chains to another page within the same SOAP call. setPageRequest must be called first,
 * because sendRedirect reads the servlet request from that page request and passes the same object
 * on to WebserviceControllerHelper.redirectCommand. The request's parameters are replaced in
 * place, so the target page sees only the parameters from the location.
 */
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
    /**
     * Read by sendRedirect, which fails with NullPointerException while this is null. Its servlet
     * request must be a WebserviceServletRequest, or the cast in sendRedirect throws
     * ClassCastException.
     */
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
        // Only the text after the first '?' is parsed; with no '?', indexOf gives -1, so the whole
        // location is read as the query. For example, "x?page=Greet&name=A+B" yields page=Greet
        // and name="A B", since URLDecoder turns '+' into a space.
        StringTokenizer pairs = new StringTokenizer(location.substring(location.indexOf('?') + 1), "&");
        while (pairs.hasMoreTokens()) {
            String pair = pairs.nextToken();
            int eq = pair.indexOf('=');
            // The test eq > 0 skips pairs with no '=' or with an empty name. A value may be empty,
            // and it keeps any later '=' characters. A malformed % escape makes URLDecoder throw
            // IllegalArgumentException.
            if (eq > 0) {
                params.add(new Parameter(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
            }
        }
        ((WebserviceServletRequest) pageRequest.getServletRequest()).resetParameters(params.toArray());
        try {
            new WebserviceControllerHelper().redirectCommand(pageRequest);
        } catch (ServiceException e) {
            // Only ServiceException is converted, so that the failure fits the IOException that
            // sendRedirect declares; the message keeps the exception's class name and text.
            throw new IOException(e.toString());
        }
    }

    public void addCookie(Cookie cookie) {
    }

    public boolean containsHeader(String name) {
        return false;
    }

    public String encodeURL(String url) {
        return url;
    }

    public String encodeRedirectURL(String url) {
        return url;
    }

    public String encodeUrl(String url) {
        return url;
    }

    public String encodeRedirectUrl(String url) {
        return url;
    }

    public void sendError(int status, String message) throws IOException {
    }

    public void sendError(int status) throws IOException {
    }

    public void setDateHeader(String name, long date) {
    }

    public void addDateHeader(String name, long date) {
    }

    public void setHeader(String name, String value) {
    }

    public void addHeader(String name, String value) {
    }

    public void setIntHeader(String name, int value) {
    }

    public void addIntHeader(String name, int value) {
    }

    public void setStatus(int status) {
    }

    public void setStatus(int status, String message) {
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

    public void setContentLength(int length) {
    }

    public void setContentType(String type) {
    }

    public void setBufferSize(int size) {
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

    public void setLocale(Locale locale) {
    }

    public Locale getLocale() {
        return null;
    }
}
