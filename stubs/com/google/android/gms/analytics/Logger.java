/*
 * Stand-in for Google Analytics' Logger (see GoogleAnalytics): keeps the level it is given.
 */
package com.google.android.gms.analytics;

public class Logger {
    private int logLevel;

    /**
     * Changes no output here, unlike the library.
     */
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public static class LogLevel {
        public static final int VERBOSE = 0;
    }
}
