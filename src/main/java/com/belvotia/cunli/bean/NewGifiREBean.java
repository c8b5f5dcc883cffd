package com.belvotia.cunli.bean;

import java.util.List;

/**
 * Paged list of gift exchange records.
 */
public class NewGifiREBean {
    /**
     * dir :
     * limit : 0
     * records : [{"couponNumber":"string","exchangePoint":0,"expire":0,"gmtCreated":0,"id":0,"isSuccess":false,"name":"string","postAddress":"string","postMobile":"string","postName":"string","productId":0,"quantity":0,"shippingMethodName":"string","thumbnail":"string","trackingNo":"string","url":"string"}]
     * start : 0
     * totals : 0
     */

    public String dir;
    public int limit;
    public int start;
    public int totals;
    /**
     * couponNumber : string
     * exchangePoint : 0
     * expire : 0
     * gmtCreated : 0
     * id : 0
     * isSuccess : false
     * name : string
     * postAddress : string
     * postMobile : string
     * postName : string
     * productId : 0
     * quantity : 0
     * shippingMethodName : string
     * thumbnail : string
     * trackingNo : string
     * url : string
     */

    public List<Recods> records;

    /**
     * A record of one exchange: points, quantity and expiry, plus postal details and a tracking
     * number for shipped items.
     */
    public class Recods {
        public String couponNumber;
        public int exchangePoint;
        public long expire;
        public long gmtCreated;
        public int id;
        public boolean isSuccess;
        public String name;
        public String postAddress;
        public String postMobile;
        public String postName;
        public int productId;
        public int quantity;
        public String shippingMethodName;
        public String thumbnail;
        public String trackingNo;
        public String url;
    }
}
