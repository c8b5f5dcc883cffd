package com.garbevik.heartshorelib.constant;

/**
 * Settings of the loan module.
 */
public class ConfigConstant {

    /** Connect timeout of the HTTP client, in seconds. */
    public static final Integer HTTPCLIENT = 20;

    /**
     * Base of the API server (scheme, host and port, no trailing slash): the system property
     * "cunli.server", the same setting as the app's CLConfig.getServer().
     */
    public static String getServer() {
        // Without the property, requests go to a server on the device itself.
        return System.getProperty("cunli.server", "http://127.0.0.1:8080");
    }
}
