package com.i2.ui.servlet;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the page framework's formatting helper.
 */
public class Format {
    public static Locale getLocale(HttpServletRequest req, HttpServletResponse resp) {
        return req.getLocale();
    }
}
