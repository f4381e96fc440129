package com.lib.audiocommunicate;

/**
 * The supply tone that powers the device through the jack: apply starts it at the set frequency
 * and volume, restore stops it.
 */
public class AudioSettings {
	private int frequency;
	private float scale = 1f;
	private PowerSupply powerSupply;

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void apply() {
		restore();
		powerSupply = new PowerSupply();
		powerSupply.setRate(frequency);
		powerSupply.setPowerSupplyVolumn(scale);
		powerSupply.supply();
	}

	public void restore() {
		if (powerSupply != null) {
			powerSupply.stop();
			powerSupply = null;
		}
	}
}
