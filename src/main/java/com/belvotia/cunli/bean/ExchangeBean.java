/*
 * Response holder with a result flag, a String data value, and start and end times held as longs.
 */
package com.belvotia.cunli.bean;

public class ExchangeBean {
	public boolean result;
	public String data;
	public long startDate;
	public long endDate;
}
