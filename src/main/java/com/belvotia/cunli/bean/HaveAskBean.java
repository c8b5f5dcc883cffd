/*
 * Response holder with a result flag and a Hask entry carrying tips and answerTimes, both as
 * Strings.
 */
package com.belvotia.cunli.bean;

public class HaveAskBean {
	public boolean result;
	public Hask data;
	public class Hask{
		public String tips;
		public String answerTimes;
	}
}
