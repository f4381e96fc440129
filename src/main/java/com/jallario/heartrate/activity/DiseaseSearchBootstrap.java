package com.jallario.heartrate.activity;

/**
 * Runs while the disease screen is built: the result list's adapter (its items are set when the
 * first result comes).
 */
class DiseaseSearchBootstrap {

	DiseaseSearchBootstrap(DiseaseSearchActivity activity) {
		activity.adapter = new DiseaseTypeAdapter(activity);
	}
}
