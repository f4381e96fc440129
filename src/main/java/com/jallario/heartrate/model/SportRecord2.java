package com.jallario.heartrate.model;

/**
 * The summary of a run or a monitor session as the sport and home screens keep it on the phone:
 * a SportRecord whose type is called the monitor type (1 monitor, 2 sport).
 */
public class SportRecord2 extends SportRecord {

	private static final long serialVersionUID = 1L;

	public void setMonitorType(int monitorType) {
		setType(monitorType);
	}
}
