/*
 * Serves the executeCommand web-service operation. It wraps the incoming parameter array and the
 * CATSession's HTTP session in servlet-style request and response objects, runs the named page
 * through a shared PageServlet by way of the helper, and returns the page's XML data as a string.
 * The PageServlet and helper are static, so every endpoint instance shares them. Abort flags that
 * a page leaves in the session become error XML and are then cleared, and any failure is returned
 * as error XML rather than thrown.
 */
package com.i2.webservice.controller;

import com.dassault_systemes.catjsystem.CATSession;
import com.i2.ui.servlet.Format;
import com.i2.ui.servlet.PageServlet;
import com.i2.ui.utils.Output;
import com.i2.webdriver.rwadmin.pages.PageController;
import com.i2.webdriver.rwadmin.pages.PageControllerException;
import com.i2.webdriver.rwadmin.pages.PageRequest;
import com.i2.webservice.servlet.WebserviceServletConfig;
import com.i2.webservice.servlet.WebserviceServletContext;
import com.i2.webservice.servlet.WebserviceServletRequest;
import com.i2.webservice.servlet.WebserviceServletResponse;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.server.ServiceLifecycle;
import javax.xml.rpc.server.ServletEndpointContext;

public class WebserviceControllerImpl implements ServiceLifecycle, WebserviceController {
    /**
     * Shared by all instances; created and initialised on the first executeCommand, under the
     * class lock.
     */
    private static PageServlet pageServlet;
    /**
     * Shared by all instances; created lazily by init or executeCommand.
     */
    private static WebserviceControllerHelper helper;
    protected ServletEndpointContext endpointContext;
    
    public void init(Object context) throws ServiceException {
        // Any context that is not a ServletEndpointContext makes this cast throw
        // ClassCastException, outside the try block below.
        endpointContext = (ServletEndpointContext)context;
        
        try {
            // executeCommand repeats this null check, so a helper exists even when init was not
            // called first.
            if (helper == null){
                helper = new WebserviceControllerHelper();
            }
            if (Output.Debug) Output.write( "Initializing WebserviceController", 1);
                 
            if (Output.Debug) Output.write( "WebserviceController", 1);
    
        }catch (Throwable ex) {
            ex.printStackTrace();
            throw new ServiceException(ex);
        }
    }

    public void destroy() {
    }

    /**
     * Every outcome yields a string: the page's XML on success, or an error document from
     * handleErrors when anything is thrown.
     */
    public String executeCommand(Object[] paramList) throws RemoteException {
        PageRequest request = null;
        try {
            
             if (helper == null){
                helper = new WebserviceControllerHelper();
            }
           
            Output.write("Executing Command", 1);
            
            HttpSession httpSess = (HttpSession) (CATSession.getCurrentSession().getProperty("HTTP.SessionObject"));
            
            // This constructor sets no underlying servlet request, so the wrapper answers only
            // from the parsed parameters and this session; this endpoint is passed in as its
            // controller.
            WebserviceServletRequest  servletRequest = new WebserviceServletRequest(paramList, httpSess, this);
            
            WebserviceServletResponse servletResponse = new WebserviceServletResponse();
            WebserviceServletContext servletContext = new WebserviceServletContext();
            
            // The PageServlet is created and initialised only once, under the config name
            // "PageServlet", by one call at a time. Later calls reuse it.
            synchronized (WebserviceControllerImpl.class) {
                if (pageServlet == null) {
                    pageServlet = new PageServlet();
                    pageServlet.init(new WebserviceServletConfig("PageServlet", servletContext));
                }
            }
                        
            // When no locale is found, the three-argument PageRequest is used rather than passing
            // a null locale.
            Locale locale = Format.getLocale(servletRequest, servletResponse);
            if (locale == null ) {
              request = new PageRequest(servletRequest, servletResponse, pageServlet);
            } else {
              request = new PageRequest(servletRequest, servletResponse, pageServlet, locale);
            }
      
            servletResponse.setPageRequest(request);
           
            // Handle page 
            helper.pageControllerHandlePage(request);
            
            // Stored after the page has run. Because the wrapper has no underlying request, the
            // attribute is held only in its own table.
            servletRequest.setAttribute( "CSM.PageRequest", request);
            
            String abortReason = null;
            try
            {
              // A page signals an abort by setting the Abort session attribute, and the reason is
              // written only when Abort_Reason is also set. Failures in this step are printed and
              // do not replace the page's XML.
              if (request.getSessionAttribute("Abort") != null)
              {
                abortReason = (String) request.getSessionAttribute("Abort_Reason");
                // Appends the abort reason to the page's XML data
                if (abortReason != null) helper.handleErrors(request.getXMLData(),paramList,null,abortReason);
              }
            } catch (Exception x) {
              System.err.println( x.toString());  
            }

            return request.getXMLData().toString();
        }catch (Exception e){
            e.printStackTrace();
            // Exceptions, Errors and other throwables each print their trace and return an error
            // document built from the original parameter list.
            return helper.handleErrors(paramList,e);
        }catch (Error t) {
            t.printStackTrace();
            return helper.handleErrors(paramList,t);
        }catch (Throwable t) {
            t.printStackTrace();
            return helper.handleErrors(paramList,t);
        }finally{
            try
            {
              // Runs on every call, on success or failure, so an abort flag never carries over to
              // the next command in the same session. If the request was never built, the null
              // reference fails here and the exception is caught and printed.
              request.removeSessionAttribute("Abort");
              request.removeSessionAttribute("Abort_Reason");
            } catch (Exception x) {
              System.err.println( x.toString());  
            }

        }
    }
    
    private void pageControllerHandlePage(PageRequest request) throws ServiceException
    {
        
        HttpSession httpSess = request.getServletRequest().getSession();
        HttpServletRequest servletRequest = request.getServletRequest();
        javax.servlet.http.HttpServletResponse response = request.getServletResponse();
        WebserviceServletContext servletContext = new WebserviceServletContext();
        
        /* Create a PageController object for the current session */
        PageController pageController = null;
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
            if (Output.Debug) Output.write( "Failed to get page controller", 1);
            throw new ServiceException("Unable to create PageController object");
        }
      
        // Get the hashtable containing all beans of this session
        String beanList = "beans";
        Hashtable beans  = (Hashtable) httpSess.getAttribute(beanList);
        if (beans == null)
        {
            beans = new Hashtable(5);
            httpSess.setAttribute(beanList, beans);
        }
        
        String pageName;
        try
        {
            pageName = pageServlet.getPageName(servletRequest, response);
            Output.write( "Executing Page: " + pageName, 1);
            boolean success = pageController.handlePage(pageName, beans, request);
            if ( !success )
                throw new Exception("  Page :: '" + pageName + "' not found in " + "PageController.PageDataFile" );
        }
        catch (PageControllerException e)
        {
            if (Output.Debug) Output.write( "Caught exception while handling page" , 1);
            e.printStackTrace();
    
        }
        catch (Throwable e)
        {
            if (Output.Debug) Output.write( "Caught exception while handling page", 1);
            e.printStackTrace();
            throw new ServiceException(e);
        }
    }
}
