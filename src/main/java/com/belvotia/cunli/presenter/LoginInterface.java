/*
 * Callbacks for a login result: success, or a user whose details still need completing.
 */
package com.belvotia.cunli.presenter;

public interface LoginInterface {
	 public void OnLoginSuccess();
     public void NeedCompleteInfo( String username);
}
