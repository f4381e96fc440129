package com.jallario.heartrate.activity;

/**
 * One row of the weight records list: a weight with the heart rate, fat rate, BMI and score of the
 * same time, whether it is checked for deleting, or the title row shown when there is no record.
 */
class HeartRateWeight {

	private long id;
	private String date = "";
	private int heartRate;
	private float weight;
	private float fat;
	private float bmi;
	private float score;
	private boolean selected;
	private boolean isTitle;

	long getId() {
		return id;
	}

	void setId(long id) {
		this.id = id;
	}

	String getDate() {
		return date;
	}

	void setDate(String date) {
		this.date = date;
	}

	int getHeartRate() {
		return heartRate;
	}

	void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	float getWeight() {
		return weight;
	}

	void setWeight(float weight) {
		this.weight = weight;
	}

	float getFat() {
		return fat;
	}

	void setFat(float fat) {
		this.fat = fat;
	}

	float getBmi() {
		return bmi;
	}

	void setBmi(float bmi) {
		this.bmi = bmi;
	}

	float getScore() {
		return score;
	}

	void setScore(float score) {
		this.score = score;
	}

	boolean isSelected() {
		return selected;
	}

	void setSelected(boolean selected) {
		this.selected = selected;
	}

	boolean isTitle() {
		return isTitle;
	}

	void setIsTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}
}
