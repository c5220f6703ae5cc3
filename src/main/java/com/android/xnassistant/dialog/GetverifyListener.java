/*
 * Callbacks for a verification dialog's outcome: error, success with the code, or cancel.
 */
package com.android.xnassistant.dialog;

public interface GetverifyListener {
	
	public void Error();
	
	public void Success(String Code);
	
	public void Cancel();
	
}
