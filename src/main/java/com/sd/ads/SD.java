/*
 * Library-wide constants: the version returned by getVersion and the shared-preferences file name
 * used by install tracking and push requests.
 */
package com.sd.ads;

/* Library-level variables and constants */
public class SD {
	private static final String VERSION = "1.5.0";
    // Name of the shared preferences file holding the library's settings
    static final String SHARED_PREFERENCES_NAME = "sendDroidSettings";   

    private SD() { }
    
    public static String getVersion() {    	
    	return VERSION;
    }
    
}
