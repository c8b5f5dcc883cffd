package com.belvotia.cunli.bean;

/**
 * Whether the user has joined an activity.
 */
public class IsActJoinBean {
    /**
     * Defaults to false when the reply lacks the flag.
     */
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
