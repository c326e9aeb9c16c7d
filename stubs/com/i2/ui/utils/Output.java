package com.i2.ui.utils;

/**
 * Stand-in for the page framework's log output.
 */
public class Output {
    public static boolean Debug = false;
    public static boolean Access = false;

    public static void write(String message, int level) {
        System.out.println(message);
    }
}
