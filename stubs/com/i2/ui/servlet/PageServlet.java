package com.i2.ui.servlet;

import com.i2.webdriver.rwadmin.pages.PageController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the page framework's servlet: on init it loads the page data file
 * (classpath resource pages.properties); the page to run is the request parameter "page".
 */
public class PageServlet extends HttpServlet {
    private Properties pages = new Properties();

    public void init() throws ServletException {
        try {
            InputStream in = PageServlet.class.getResourceAsStream("/pages.properties");
            pages.load(in);
            in.close();
        } catch (IOException e) {
            throw new ServletException(e);
        }
    }

    public PageController getPageController(ServletContext context, HttpServletRequest req,
            HttpServletResponse resp) {
        return new PageController(pages);
    }

    public String getPageName(HttpServletRequest req, HttpServletResponse resp) {
        return req.getParameter("page");
    }
}
