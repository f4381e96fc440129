package com.jallario.heartrate.activity;

/**
 * Made with the weight screen and kept by nothing: the screen calls only its constructor.
 */
class WeightActivityListener {

	WeightActivityListener(WeightActivity activity) {
	}
}
