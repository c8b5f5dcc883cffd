/*
 * Formats minutes as hours and minutes and second-based timestamps as date text, and reads the
 * current time in milliseconds.
 */
package com.garbevik.heartshorelib.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimesTool {

    private static TimesTool timesTool;
    public synchronized static TimesTool getInstance(){
        if(timesTool==null){
            timesTool = new TimesTool();
        }
        return timesTool;
    }

    public String intToHours(Integer min){
        String timestr="";
        // Integer division and remainder: 135 gives "2小时15分", 59 gives "0小时59分", and -75 gives
        // "-1小时-15分".
        timestr+=min/60+"小时";
        timestr+=min%60+"分";

        return timestr;
    }

    public long getTimes(){
        // Milliseconds, while formatData(String,long) expects seconds, so pass getTimes()/1000 to
        // it.
        long times=System.currentTimeMillis();
        return times;
    }

    /**
     * 时间戳转时间
     * */
    public String formatData(String dateFormat,long millSec){
        String str_data = "";
        // Zero gives an empty string; otherwise the value is seconds, e.g. 60 becomes 60000 ms,
        // formatted in the default time zone.
        if(millSec!=0){
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date date = new Date(millSec*1000);
            str_data = sdf.format(date);
        }else {
            str_data="";
        }
        return str_data;
    }



    public String formatData(String dateFormat,Date date){
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String d = sdf.format(date);
        return d;
    }


}
