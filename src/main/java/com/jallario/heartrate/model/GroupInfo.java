package com.jallario.heartrate.model;

/**
 * A group of smart devices a member can be put in: its id, its owner and its name.
 */
public class GroupInfo {

	private int groupId;
	private String userId;
	private String groupName;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
