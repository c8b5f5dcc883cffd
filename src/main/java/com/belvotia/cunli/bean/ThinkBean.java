/*
 * Pairs an id with a display name; id reads 0 and name null until set.
 */
package com.belvotia.cunli.bean;

/**
 * A village impression tag.
 */
public class ThinkBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
