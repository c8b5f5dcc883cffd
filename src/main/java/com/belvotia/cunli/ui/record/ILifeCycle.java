/*
 * Declares a two-call lifecycle contract, onCreate and onDestroy, with no arguments or results.
 */
package com.belvotia.cunli.ui.record;

public interface ILifeCycle {
	public void onCreate();
	
	public void onDestroy();
}
