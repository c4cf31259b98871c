/*
 * Lazily creates one shared InstanceHolder on first call and returns that same object afterwards.
 */
package com.quamera.nofsdk.card;

import android.content.Context;

public final class InstanceHolder {
	
	public static InstanceHolder instance = null; 
	
    public static InstanceHolder getInstance(Context context) {
    	if(instance == null) {
    		instance = new InstanceHolder();
    	}
    	return instance;    	    	
    }	

}
