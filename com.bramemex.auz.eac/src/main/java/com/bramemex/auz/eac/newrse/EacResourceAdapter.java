/*
 * Adapter for EAC tree resources that reports the fixed EacSubSystemFactory id as the subsystem
 * factory for any object.
 */
package com.bramemex.auz.eac.newrse;

import com.bramemex.auz.newrse.AUZResourceAdapter;

public class EacResourceAdapter extends AUZResourceAdapter {
	
    public static final String copyright[] = {"5697-N68\n",
            "\ufffd\ufffd Copyright Example Corp. 2007, 2008 All Rights Reserved."};
    
    public String getSubSystemFactoryId(Object o) {
    	return "com.bramemex.auz.eac.newrse.EacSubSystemFactory"; 
    }

}
