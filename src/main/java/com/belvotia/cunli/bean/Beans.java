/*
 * Minimal response holder pairing a boolean result flag with an int data value.
 */
package com.belvotia.cunli.bean;

public class Beans {
	public boolean result;
	public int data;
}
