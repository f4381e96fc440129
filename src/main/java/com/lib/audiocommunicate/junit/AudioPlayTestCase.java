/*
 * Calls SinGenerator.computeSamples to fill two 441000-element short arrays, passing 1024 and 9600
 * respectively, each with 44100. Nothing is asserted.
 */
package com.lib.audiocommunicate.junit;

import com.lib.audiocommunicate.SinGenerator;

import junit.framework.TestCase;

public class AudioPlayTestCase extends TestCase{
	
	public void testPlay(){
		
		SinGenerator generator = new SinGenerator();
		short[] a = new short[441000];
		short[] b = new short[441000];
		generator.computeSamples(a, 0, a.length, 1024, 44100);
		generator.computeSamples(b, 0, b.length, 9600, 44100);

	}
}
