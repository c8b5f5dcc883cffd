/*
 * Holds the server base address, the endpoint URLs built from it and an int code for each
 * endpoint. It also keeps a mutable session token that getUrl appends to a URL.
 */
package com.garbevik.heartshorelib.constant;

public class HttpApiUrlConstant {

    /**
     * Set at runtime; until it is set, getUrl appends the text "null".
     */
    public static String TOKEN;

    /**
     * Read once when the class initializes, so every URL below fixes the server chosen at that
     * moment.
     */
    public static final String IP = ConfigConstant.getServer();

    //---------------------信息体------------------
    public static final int GETIDENTITYINFOCODE = 1001;
    public static final String GETIDENTITYINFOURL = IP + "/api/server/core/creditvillage/getUserDetail.do";

    public static final int GETFAMILYINFOCODE = 1002;
    public static final String GETFAMILYINFOURL = IP + "/api/server/core/creditvillage/getFamilyDetail.do";

    public static final int GETWORKINFOCODE = 1003;
    public static final String GETWORKINFOURL = IP + "/api/server/core/creditvillage/getJobDetail.do";

    public static final int GETECONOMICINFOCODE = 1004;
    public static final String GETECONOMICINFOURL = IP + "/api/server/core/creditvillage/getFinanceDetail.do";

    public static final int GETALLINFOCODE = 1005;
    public static final String GETALLINFOURL = IP + "/api/server/core/creditvillage/getFactorsDetail.do";

    public static final int GETINFOCOMPLETEORNOTCODE = 1008;
    public static final String GETINFOCOMPLETEORNOTURL = IP + "/api/server/core/creditvillage/getUserFull.do";

    //---------贷款信息----------------
    public static final int GETUSERDETAILCODE = 1006;
    public static final String GETUSERDETAILURL = IP + "/api/server/core/creditfinance/getFinanceUserDetail.do";

    public static final int GETLOANLISTCODE = 1007;
    public static final String GETLOANLISTURL = IP + "/api/server/core/creditfinance/getLoanProductList.do";

    public static String getUrl(String url) {
        // Adds the token as query parameter t; for example, a TOKEN of "abc" gives GETLOANLISTURL
        // + "?t=abc".
        return url + "?t=" + TOKEN;
    }
}
