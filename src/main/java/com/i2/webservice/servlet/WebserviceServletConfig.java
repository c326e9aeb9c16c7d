/*
 * Lets the web service initialise a servlet outside a container. The name and context are returned
 * exactly as the constructor received them. Both init-parameter lookups answer null, including the
 * names enumeration, so code that walks init parameters must handle null rather than an empty
 * enumeration.
 */
package com.i2.webservice.servlet;

import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

/**
 * ServletConfig for a servlet that the web service runs itself. It has no init parameters.
 */
public class WebserviceServletConfig implements ServletConfig {
    private String servletName;
    private ServletContext context;

    public WebserviceServletConfig(String servletName, ServletContext context) {
        this.servletName = servletName;
        this.context = context;
    }

    public String getServletName() {
        return servletName;
    }

    public ServletContext getServletContext() {
        return context;
    }

    public String getInitParameter(String name) {
        return null;
    }

    public Enumeration getInitParameterNames() {
        return null;
    }
}
