package com.belvotia.cunli.bean;

/**
 * Reply to updating a consultant.
 */
public class UpdateConsultantBean {
    /**
     * Primitive, so a reply without the key reads as false.
     */
    private boolean result;

    public boolean getResult() {
        return result;
    }
}
