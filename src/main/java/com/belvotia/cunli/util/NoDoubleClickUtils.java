/*
 * Reports whether a call arrives within one second of the previous call, using one static
 * timestamp shared by every caller in the app.
 */
package com.belvotia.cunli.util;

public class NoDoubleClickUtils {
	private static long lastClickTime; 
	private final static int SPACE_TIME = 1000; 
	
	public static void initLastClickTime(){
		lastClickTime=0;
	}

	public synchronized static boolean isDoubleClick() {    
		long currentTime = System.currentTimeMillis();    
		boolean isClick2;    
		if (currentTime - lastClickTime > SPACE_TIME) { 
			isClick2 = false;    
		} else {         
			isClick2 = true;     
		}    
		// The time is stored even when a double click is reported, so taps repeated less than 1000
		// ms apart keep returning true.
		lastClickTime  = currentTime;    
		return isClick2; 
	}
}
