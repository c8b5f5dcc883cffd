/*
 * Holds the app's custom push-receive permission name as a string constant.
 */
package com.belvotia.cunli;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.belvotia.cunli.permission.MIPUSH_RECEIVE";
    }
}
