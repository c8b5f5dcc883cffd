/*
 * Response holder whose data carries msgSwitchList, a list of entries that each pair a catId with
 * an int isClose.
 */
package com.belvotia.cunli.bean;

import java.util.List;

public class IsZanBean {

   public boolean result;

    public ZData data;

    public class ZData {
        public List<Is> msgSwitchList;

        public class Is {
            public int isClose;
            public int catId;
        }
    }
}
