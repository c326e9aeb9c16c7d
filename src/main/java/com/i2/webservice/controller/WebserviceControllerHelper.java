/*
 * Runs one web-service command through the page framework and turns failures into XML.
 * pageControllerHandlePage takes the HTTP session from the current CATSession, gets a
 * PageController from the request's PageServlet, keeps a bean table per session and asks the
 * controller to handle the page the servlet names; every failure on that path leaves as a
 * ServiceException. The handleErrors overloads build an error document holding either the
 * throwable or an abort message, plus the call's parameters, and return it as a string.
 */
package com.i2.webservice.controller;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.sdmwebservices.types.Parameter;
import com.i2.ui.servlet.PageServlet;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webdriver.rwadmin.pages.XMLData;
import com.i2.webservice.servlet.WebserviceServletContext;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.rpc.ServiceException;

public class WebserviceControllerHelper
{
    /**
     * Element and attribute names of the error document that handleErrors builds; XD_EMPTY_STRING
     * is the body text given to each param element.
     */
    private static final String XD_ERROR = "error";
    private static final String XD_EXCEPTION = "exception";
    private static final String XD_ERROR_MESSAGE = "ErrorMessage";
    private static final String XD_MESSAGE = "message";
    private static final String XD_PARAMLIST = "paramList";
    private static final String XD_PARAM = "param";
    private static final String XD_NAME = "name";
    private static final String XD_VALUE = "value";
    private static final String XD_EMPTY_STRING = "";


    /** This method passes the request on to the page controller.
	 * @throws ServiceException
	 */
	public void redirectCommand(PageRequest request) throws ServiceException
	{
	    Output.write( "Redirecting Command", 1);

	    try
		{
		    pageControllerHandlePage(request);
		}
		catch (ServiceException e)
		{
		    e.printStackTrace();
		    // The same ServiceException is rethrown after its stack trace is printed, so callers
		    // see the original exception.
		    throw e;
		}
	}

	/**
	 * This method handles a command specified by the pageName.
	 * @throws ServiceException
	 */
	protected void pageControllerHandlePage(PageRequest request) throws ServiceException
	{
		// The session is read from the CATSession property, not from the servlet request, and it
		// must be present: the bean lookup below runs outside any try block, so a null session
		// fails there with an unchecked exception instead of a ServiceException.
		HttpSession session = (HttpSession) (CATSession.getCurrentSession().getProperty("HTTP.SessionObject"));
		HttpServletRequest servletRequest = request.getServletRequest();
		HttpServletResponse response = request.getServletResponse();
		final WebserviceServletContext servletContext = new WebserviceServletContext();

		/* Create a PageController object for the current session */
		PageController pageController = null;
		// The request's servlet must be a PageServlet, or this cast throws ClassCastException
		// before any page is handled.
		PageServlet pageServlet = (PageServlet)request.getHttpServlet();
		try
		{
			pageController = pageServlet.getPageController(servletContext, servletRequest, response);
		}
		catch (Throwable e)
		{
			if (Output.Debug)
				Output.write( "Failed to get page controller", 1);

			e.printStackTrace();
			throw new ServiceException(e);
		}

		// Throw bad exception
		if (pageController == null)
		{
			if (Output.Debug)
				Output.write( "Failed to get page controller", 1);

			throw new ServiceException("Unable to create PageController object");
		}

		// Get the hashtable containing all beans of this session
		String beanList = "beans";
		// Beans live in one Hashtable per HTTP session. It is created with initial capacity 5 on
		// the first call and reused by each later call in that session, so beans set by one page
		// are seen by the next.
		Hashtable beans = (Hashtable)session.getAttribute(beanList);
		if (beans == null)
		{
			beans = new Hashtable(5);
			session.setAttribute(beanList, beans);
		}

		String pageName;
		try
		{
			pageName = pageServlet.getPageName(servletRequest, response);
			Output.write( "Executing Page: " + pageName, 1);
			// handlePage returns false for an unknown page name, and that is turned into an
			// Exception, which is rethrown below as a ServiceException.
			boolean success = pageController.handlePage(pageName, beans, request);
			if ( !success )
				throw new Exception("  Page :: '" + pageName + "' not found in " + "PageController.PageDataFile" );
		}
		catch (PageControllerException e)
		{
			if (Output.Debug)
				Output.write( "Caught exception while handling page", 1);

			e.printStackTrace();
			throw new ServiceException(e);
		}
		catch (Exception e)
		{
		    // Any other Exception, including the page-not-found one thrown above, is printed and
		    // rethrown as ServiceException.
		    e.printStackTrace();
		    throw new ServiceException(e);
		} 	catch (Throwable e)
		{
			// Errors and other throwables that are not Exceptions reach this handler, and are
			// rethrown as ServiceException too.
			if (Output.Debug)
				Output.write( "Caught exception while handling page", 1);

			e.printStackTrace();
			throw new ServiceException(e);
		}
	}
	
    static String handleErrors(Object[] params,Throwable err)
    {
        return handleErrors(null,params,err,null);
    }

    /**
     * Appends to data when it is given, or to a new XMLData otherwise, and returns the whole
     * document as a string. For example, err = new Exception("boom") and one parameter a=1 give
     * error > ErrorMessage(name=java.lang.Exception, message=boom), then paramList > param(name=a,
     * value=1).
     */
    static String handleErrors(XMLData data,Object[] params, Throwable err, String abortMessage)
    {
        if (data == null)
        {
            data = new XMLData();
        }
        data.addStartTag(XD_ERROR);

        Hashtable h = new Hashtable();
        if (err != null)
        {
            // The message falls back to toString() when getMessage() is null, and then to a fixed
            // text.
            String message = err.getMessage();
            if (message == null)
            {
                message = err.toString();
            }

            if (message == null)
            {
                message = "No Error Message found";
            }
            h.put(XD_NAME,err.getClass().getName());
            h.put(XD_MESSAGE,message);
            data.addStartTag(XD_ERROR_MESSAGE,h);
            data.addEndTag(XD_ERROR_MESSAGE);
        }
        else
        {
            if (abortMessage == null)
            {
                abortMessage = "No Message found";
            }
            h.put(XD_MESSAGE,abortMessage);
            data.addStartTag(XD_ERROR_MESSAGE,h);
            data.addEndTag(XD_ERROR_MESSAGE);
        }

        data.addStartTag(XD_PARAMLIST);
        if (params != null)
        {
            for (int i = 0; i < params.length; i++)
            {
                // One attribute table is reused, so it is cleared for each parameter; a null name
                // or value just leaves that attribute off the element.
                h.clear();
                // Every element must be a non-null Parameter, or this loop throws.
                Parameter parm = (Parameter) params[i];
                String name = parm.getName();
                String value = parm.getValue();
                if (name != null)
                {
                    h.put(XD_NAME,name);
                }
                if (value != null)
                {
                    h.put(XD_VALUE,value);
                }
                data.addString(XD_PARAM,XD_EMPTY_STRING,h);
            }
        }
        data.addEndTag(XD_PARAMLIST);
        data.addEndTag(XD_ERROR);
        return data.toString();
    }



}
