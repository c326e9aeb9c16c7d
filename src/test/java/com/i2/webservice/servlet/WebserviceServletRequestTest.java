/*
 * Tests WebserviceServletRequest built from Parameter arrays, using dynamic proxies for the
 * HttpSession and the wrapped HttpServletRequest. The proxies return fixed, recognisable values,
 * so each test can tell whether an answer came from the Parameter list, the wrapped request or the
 * session captured at construction. The static trace monitor is swapped during one test and
 * restored afterwards.
 */
package com.i2.webservice.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.sdmwebservices.types.Parameter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class WebserviceServletRequestTest {
    /**
     * A proxy whose methods all return null; one test reassigns this field to check which session
     * the request keeps.
     */
    private HttpSession session = (HttpSession) proxy(HttpSession.class);

    /** A wrapped request: its session is the field's value at the time of the call. */
    private HttpServletRequest wrapped = (HttpServletRequest) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] { HttpServletRequest.class }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                String name = m.getName();
                // Reads the field at call time, so a later reassignment is visible through the
                // wrapped request.
                if (name.equals("getSession")) return session;
                if (name.equals("getMethod")) return "GET";
                // Echoes the header name so that a test can see the answer was delegated.
                if (name.equals("getHeader")) return "header " + args[0];
                // Every name answers "wrapped", so a null parameter from the request under test
                // shows that it did not fall back to this request.
                if (name.equals("getParameter")) return "wrapped";
                return null;
            }
        });

    /**
     * A method with a primitive return type would throw NullPointerException when the handler
     * returns null, so these proxies only serve calls that return objects or void.
     */
    private static Object proxy(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                return null;
            }
        });
    }

    /**
     * Integer division drops an odd trailing name.
     */
    private static Object[] params(String[] nameValues) {
        Object[] list = new Object[nameValues.length / 2];
        for (int i = 0; i < list.length; i++) {
            list[i] = new Parameter(nameValues[2 * i], nameValues[2 * i + 1]);
        }
        return list;
    }

    /**
     * A null entry, a null name and a null value are each skipped. Repeated names keep their
     * values in posted order, and getParameter gives the first one. The map holds only a and b.
     */
    @Test
    public void parametersSkipNullsAndKeepRepeatedValues() {
        Object[] list = { null, new Parameter(null, "x"), new Parameter("n", null),
            new Parameter("a", "1"), new Parameter("a", "2"), new Parameter("b", "3") };
        WebserviceServletRequest req = new WebserviceServletRequest(list, session, null);
        assertArrayEquals(new String[] { "1", "2" }, req.getParameterValues("a"));
        assertEquals("1", req.getParameter("a"));
        assertEquals("3", req.getParameter("b"));
        assertNull(req.getParameter("n"));
        assertNull(req.getParameterValues("x"));
        assertEquals(2, req.getParameterMap().size());
        assertArrayEquals(new String[] { "1", "2" }, (String[]) req.getParameterMap().get("a"));
    }

    /**
     * resetParameters swaps the parameters but keeps the attributes. The null-name and null-value
     * attributes were never stored, so kept is the only attribute name. After the reset, the
     * method and headers no longer come from the wrapped request: the method is POST and headers
     * are null.
     */
    @Test
    public void resetParametersKeepsAttributesAndDropsWrappedRequest() {
        WebserviceServletRequest req = new WebserviceServletRequest(params(new String[] { "a", "1" }), wrapped, null);
        req.setAttribute("kept", "yes");
        req.setAttribute(null, "v");
        req.setAttribute("nullValue", null);
        req.resetParameters(params(new String[] { "b", "2" }));
        assertNull(req.getParameter("a"));
        assertEquals("2", req.getParameter("b"));
        assertEquals("yes", req.getAttribute("kept"));
        assertEquals(Collections.singletonList("kept"), Collections.list(req.getAttributeNames()));
        assertEquals("POST", req.getMethod());
        assertNull(req.getHeader("Host"));
    }

    @Test
    public void traceLeavesOutPassword() {
        final ArrayList lines = new ArrayList();
        // _trace is static, so it is restored in finally to keep other tests on the original
        // monitor even if construction throws.
        CATIMonitor trace = WebserviceServletRequest._trace;
        WebserviceServletRequest._trace = new CATIMonitor() {
            public void traceText(String text) {
                lines.add(text);
            }
        };
        try {
            new WebserviceServletRequest(params(new String[] { "user", "ada", "PASSWORD", "secret" }), session, null);
        } finally {
            WebserviceServletRequest._trace = trace;
        }
        // Exactly two lines are traced, and the second describes the user parameter; the PASSWORD
        // pair does not add a line of its own.
        assertEquals(2, lines.size());
        assertEquals("Parameter 1: Name = user, Value = ada", lines.get(1));
    }

    /**
     * Headers and the method come from the wrapped request, but parameters come only from the
     * list: b is null even though the wrapped request answers every name. getSession returns the
     * session captured at construction, even after the field is replaced.
     */
    @Test
    public void wrappedRequestGivesHeadersMethodAndFirstSession() {
        WebserviceServletRequest req = new WebserviceServletRequest(params(new String[] { "a", "1" }), wrapped, null);
        HttpSession first = session;
        session = (HttpSession) proxy(HttpSession.class);
        assertEquals("header Host", req.getHeader("Host"));
        assertEquals("GET", req.getMethod());
        assertEquals("1", req.getParameter("a"));
        assertNull(req.getParameter("b"));
        assertSame(first, req.getSession());
    }
}
