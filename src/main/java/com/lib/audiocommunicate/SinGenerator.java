package com.lib.audiocommunicate;

/**
 * theta persists across calls, so consecutive buffers continue the wave without a phase jump.
 * Callers sharing one instance share this phase.
 */
public class SinGenerator {
	private float theta = 0.0f;
	private static final float M_PI = 3.14159265f;
	/**
	 * The max amplitude of the Sinusoid
	 */
	public static final short MAX_AMPLITUDE = 32767;

	/**
	 * Static, so a change affects every instance.
	 */
	public static short amplitude = MAX_AMPLITUDE;

	private static final String TAG = "SinGenerator";

	/**
	 * Calculate the samples for transmitting a sinusoid sine wave on mobile
	 * phone
	 * 
	 * @param buffer
	 *            	发送的data存放的buffer
	 * @param offset
	 *            	开始的起始的index
	 * @param numSamples
	 *            	数据长度
	 * @param frequency
	 *            	发送信号的频率
	 * @param samplingRate
	 *            采样率
	 * @param amplitude
	 *            振幅
	 * @return	总是返回 true
	 */
	public synchronized boolean computeSamples(short[] buffer, int offset,
			int numSamples, int frequency, int samplingRate, int amplitude) {
		// Phase step per sample. For example, 19000 Hz at 44100 Hz gives about 2.707 rad.
		float increment = (float) ((double) (2 * M_PI) * frequency / samplingRate);
		for (int i = 0; i < numSamples; i++) {
			buffer[offset + i] = (short) (amplitude * Math.sin(theta));
			theta += increment;
			// Wrapping keeps theta near the range 0 to 2π, which limits float precision loss.
			if (theta > 2 * M_PI)
				theta -= 2 * M_PI;
		}
		return true;
	}
	
	public synchronized boolean computeSamples(short[] buffer, int offset,
			int numSamples, int frequency, int samplingRate) {
		return computeSamples(buffer,offset,numSamples,frequency,samplingRate,amplitude);
	}
	
	public void reset(){
		theta = 0.0f;
	}
}
