package com.dassault_systemes.catjsystem;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.AxisFault;
import org.apache.axis.MessageContext;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Stand-in for the host's web-services server: an Axis request handler that binds the caller's
 * HTTP session to the current CATSession as "HTTP.SessionObject".
 */
public class CATSessionHandler extends BasicHandler {
    public void invoke(MessageContext msgContext) throws AxisFault {
        HttpServletRequest request =
            (HttpServletRequest) msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
        CATSession.getCurrentSession().setProperty("HTTP.SessionObject", request.getSession());
    }
}
