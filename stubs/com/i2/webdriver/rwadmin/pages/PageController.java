package com.i2.webdriver.rwadmin.pages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the page framework's page controller. A page is a line "Name=p1,p2" of the page
 * data file naming its required parameters; "Name.redirect=location" makes it redirect.
 */
public class PageController {
    private Properties pages;

    public PageController(Properties pages) {
        this.pages = pages;
    }

    /**
     * Runs the page: false for a page the data file lacks. A missing required parameter sets the
     * session's abort state; otherwise the page redirects or writes its XML and counts its visits
     * in beans.
     */
    public boolean handlePage(String pageName, Hashtable beans, PageRequest request)
            throws PageControllerException {
        String required = pageName == null ? null : pages.getProperty(pageName);
        if (required == null) {
            return false;
        }
        HttpServletRequest req = request.getServletRequest();
        StringTokenizer names = new StringTokenizer(required, ", ");
        while (names.hasMoreTokens()) {
            String name = names.nextToken();
            if (req.getParameter(name) == null) {
                HttpSession session = req.getSession();
                session.setAttribute("Abort", Boolean.TRUE);
                session.setAttribute("Abort_Reason", "Missing parameter " + name);
                return true;
            }
        }
        String location = pages.getProperty(pageName + ".redirect");
        if (location != null) {
            try {
                request.getServletResponse().sendRedirect(location);
            } catch (IOException e) {
                throw new PageControllerException(e.toString());
            }
            return true;
        }
        Integer visits = (Integer) beans.get(pageName);
        visits = new Integer(visits == null ? 1 : visits.intValue() + 1);
        beans.put(pageName, visits);

        XMLData data = request.getXMLData();
        Hashtable h = new Hashtable();
        h.put("name", pageName);
        h.put("visits", visits.toString());
        data.addStartTag("page", h);
        ArrayList sorted = new ArrayList();
        for (Enumeration e = req.getParameterNames(); e.hasMoreElements();) {
            sorted.add(e.nextElement());
        }
        Collections.sort(sorted);
        for (int i = 0; i < sorted.size(); i++) {
            String name = (String) sorted.get(i);
            String[] values = req.getParameterValues(name);
            for (int j = 0; j < values.length; j++) {
                h = new Hashtable();
                h.put("name", name);
                h.put("value", values[j]);
                data.addString("param", "", h);
            }
        }
        data.addEndTag("page");
        return true;
    }
}
