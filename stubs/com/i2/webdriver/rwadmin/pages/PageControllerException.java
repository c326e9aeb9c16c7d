package com.i2.webdriver.rwadmin.pages;

/**
 * Stand-in for the page framework's page failure.
 */
public class PageControllerException extends Exception {
    public PageControllerException(String message) {
        super(message);
    }
}
