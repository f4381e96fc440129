/*
 * Writes Build.MODEL, the device model string, to the debug log under this class's name.
 */
package com.lib.audiocommunicate.junit;

import android.os.Build;
import android.util.Log;

import junit.framework.TestCase;

public class SystemTestCase extends TestCase{
	
	private static final String TAG = SystemTestCase.class.getName();
	
	public void testSystemVersion(){
		Log.d(TAG, Build.MODEL);
	}
}
