/*
 * Runs the web app from src/main/webapp once per class in an embedded Jetty server and calls
 * executeCommand over SOAP through an Axis client. The session helper builds a call that keeps its
 * HTTP session cookie, so consecutive invocations on one call share server-side session state,
 * while each new call starts a fresh session. The execute helper turns name, value pairs into the
 * Parameter array the operation takes. The tests check page XML, error documents and redirects end
 * to end, and handleErrorsRules calls the helper directly.
 */
package com.i2.webservice.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dassault_systemes.sdmwebservices.types.Parameter;

import java.net.URL;

import javax.xml.namespace.QName;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calls executeCommand on the service running in Jetty, as a SOAP client does.
 */
public class WebserviceControllerTest {
    private static final String NS = "urn:WebserviceController";
    private static Server server;
    private static URL endpoint;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from the connector
        // after start.
        server = new Server(0);
        WebAppContext app = new WebAppContext("src/main/webapp", "/");
        // Makes a web app that fails to start throw from server.start(), so the class fails at
        // once instead of every call reaching an unavailable context.
        app.setThrowUnavailableOnStartupException(true);
        server.setHandler(app);
        server.start();
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        endpoint = new URL("http://localhost:" + port + "/services/WebserviceController");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** A call whose session is kept between its invocations. */
    private static Call session() throws Exception {
        Call call = (Call) new Service().createCall();
        call.setTargetEndpointAddress(endpoint);
        call.setOperationName(new QName(NS, "executeCommand"));
        // Maps Parameter to a bean type in the service namespace so that Axis can serialise each
        // element of the array.
        call.registerTypeMapping(Parameter.class, new QName(NS, "Parameter"),
            BeanSerializerFactory.class, BeanDeserializerFactory.class);
        // Keeps the session cookie between invocations, because visit counts and the abort state
        // are held in that session.
        call.setMaintainSession(true);
        return call;
    }

    /** Posts name, value pairs as Parameters. */
    private static String execute(Call call, String[] nameValues) throws Exception {
        // Integer division drops an odd trailing name, so "page", "Greet", "x" gives one
        // Parameter.
        Object[] list = new Object[nameValues.length / 2];
        for (int i = 0; i < list.length; i++) {
            list[i] = new Parameter(nameValues[2 * i], nameValues[2 * i + 1]);
        }
        // The array is wrapped once more so that it travels as the single paramList argument
        // instead of being spread over several arguments.
        return (String) call.invoke(new Object[] { list });
    }

    /**
     * The same session answers visits 1 and then 2, so the visit count survives between calls.
     * Parameters come back sorted by name, whatever order they were posted in.
     */
    @Test
    public void executeCommandAnswersPageXmlAndKeepsSessionBeans() throws Exception {
        Call call = session();
        String[] params = { "page", "Greet", "name", "Ada" };
        String page = "<param name=\"name\" value=\"Ada\"/><param name=\"page\" value=\"Greet\"/></page>";
        assertEquals("<page name=\"Greet\" visits=\"1\">" + page, execute(call, params));
        assertEquals("<page name=\"Greet\" visits=\"2\">" + page, execute(call, params));
    }

    /**
     * Greet requires name, so the first call aborts and returns an error document that echoes the
     * posted parameters. The next call on the same session succeeds with visits 1, so the abort is
     * reported once and the aborted call counts no visit. A null list fails with
     * NullPointerException, whose class becomes the name attribute, with an empty paramList. An
     * unknown page yields a ServiceException whose message has its apostrophes escaped as &apos;.
     */
    @Test
    public void abortAppendsErrorBlockOnceAndFailureAnswersErrorDocument() throws Exception {
        Call call = session();
        assertEquals("<error><ErrorMessage message=\"Missing parameter name\"></ErrorMessage>"
            + "<paramList><param name=\"page\" value=\"Greet\"/></paramList></error>",
            execute(call, new String[] { "page", "Greet" }));
        assertEquals("<page name=\"Greet\" visits=\"1\"><param name=\"name\" value=\"Ada\"/>"
            + "<param name=\"page\" value=\"Greet\"/></page>",
            execute(call, new String[] { "page", "Greet", "name", "Ada" }));

        String failure = (String) call.invoke(new Object[] { null });
        assertTrue(failure, failure.startsWith("<error><ErrorMessage message="));
        assertTrue(failure, failure.endsWith(" name=\"java.lang.NullPointerException\"></ErrorMessage>"
            + "<paramList></paramList></error>"));

        String unknown = execute(call, new String[] { "page", "Nope" });
        assertTrue(unknown, unknown.startsWith(
            "<error><ErrorMessage message=\"java.lang.Exception:   Page :: &apos;Nope&apos; not found"));
        assertTrue(unknown, unknown.endsWith(" name=\"javax.xml.rpc.ServiceException\"></ErrorMessage>"
            + "<paramList><param name=\"page\" value=\"Nope\"/></paramList></error>"));
    }

    /**
     * A Parameter with a null name or value loses only that attribute. An exception with no
     * message reports its toString as the message. All-null arguments give the fixed text No
     * Message found, with no name attribute and an empty paramList.
     */
    @Test
    public void handleErrorsRules() {
        Object[] params = { new Parameter(null, "v"), new Parameter("n", null) };
        assertEquals("<error><ErrorMessage message=\"java.lang.IllegalStateException\""
            + " name=\"java.lang.IllegalStateException\"></ErrorMessage>"
            + "<paramList><param value=\"v\"/><param name=\"n\"/></paramList></error>",
            WebserviceControllerHelper.handleErrors(params, new IllegalStateException()));
        assertEquals("<error><ErrorMessage message=\"No Message found\"></ErrorMessage>"
            + "<paramList></paramList></error>",
            WebserviceControllerHelper.handleErrors(null, null, null, null));
    }

    /**
     * Forward redirects to Greet. The posted name value is replaced by the location's parameters,
     * including from=Forward, and the fresh session gives visits 1.
     */
    @Test
    public void redirectRunsTargetPageWithLocationParameters() throws Exception {
        assertEquals("<page name=\"Greet\" visits=\"1\"><param name=\"from\" value=\"Forward\"/>"
            + "<param name=\"name\" value=\"Jane Doe\"/><param name=\"page\" value=\"Greet\"/></page>",
            execute(session(), new String[] { "page", "Forward", "name", "Posted" }));
    }
}
