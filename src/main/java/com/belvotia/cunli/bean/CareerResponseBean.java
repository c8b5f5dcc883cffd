/*
 * Describes a two-level tree: list holds the top entries, and each of them holds its own children
 * in child. Names and ids are strings at both levels.
 */
package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Old API list of careers and their sub-careers.
 */
public class CareerResponseBean extends BaseResponseBean {
    /**
     * Top level of the tree; each entry carries its lower level in child.
     */
    private List<SubCareer> list;

    public List<SubCareer> getList() {
        return list;
    }

    public static class Child {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    public static class SubCareer {
        private String name;
        /**
         * Stays null, not empty, when an entry was filled without a child list.
         */
        private List<Child> child;
        private String id;

        public String getName() {
            return name;
        }

        public List<Child> getChild() {
            return child;
        }

        public String getId() {
            return id;
        }
    }
}
