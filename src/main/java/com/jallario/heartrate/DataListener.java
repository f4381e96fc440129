package com.jallario.heartrate;

import java.util.List;

/**
 * Gets the records a local query has read.
 */
public interface DataListener {

	void onDataLoaded(List records);
}
