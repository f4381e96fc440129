package com.jallario.heartrate.model;

import java.io.Serializable;

/**
 * A family member kept on the phone for a user (db.MemberDao).
 */
public class MemberBean implements Serializable {
	private int id;
	private String userId;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
