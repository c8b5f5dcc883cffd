/*
 * Response holder with a result flag and an int data value, the same shape as Beans.
 */
package com.belvotia.cunli.bean;

public class MessNoBean {
		public boolean result;
		public int data;
}
