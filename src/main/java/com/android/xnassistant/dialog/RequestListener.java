/*
 * Callback pair for the code request: failure, or success carrying its RegistEntity.
 */
package com.android.xnassistant.dialog;

import com.android.xnassistant.entity.RegistEntity;

public interface RequestListener {
	
	public void error();
	
	public void success(RegistEntity entity);
	
}
