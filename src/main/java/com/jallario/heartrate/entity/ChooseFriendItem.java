/*
 * Holds the data for one row of the friend choice list. All members are plain fields with
 * accessors, except the index letter, which is read back only through getSortKey.
 */
package com.jallario.heartrate.entity;

/**
 * A friend in the tag-member choice list, with the index letter the list is sorted and grouped by.
 */
public class ChooseFriendItem {

	private int memberServerId;
	private String friendId;
	private String name;
	private String alias;
	private String tag;
	private int enableSuper;
	private int enableCircle;
	/**
	 * Has a setter but no getter of its own; getSortKey returns it. It stays null until
	 * setIndexLetter is called.
	 */
	private String indexLetter;
	private String role;
	private int sex;
	private int black;

	public int getMemberServerId() {
		return memberServerId;
	}

	public void setMemberServerId(int memberServerId) {
		this.memberServerId = memberServerId;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getEnableSuper() {
		return enableSuper;
	}

	public void setEnableSuper(int enableSuper) {
		this.enableSuper = enableSuper;
	}

	public int getEnableCircle() {
		return enableCircle;
	}

	public void setEnableCircle(int enableCircle) {
		this.enableCircle = enableCircle;
	}

	/**
	 * The only way to set the sort key. Lists that sort or group by getSortKey need this set on
	 * every item first, because an unset item returns null.
	 */
	public void setIndexLetter(String indexLetter) {
		this.indexLetter = indexLetter;
	}

	/** The list is sorted by the index letter. */
	public String getSortKey() {
		return indexLetter;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getBlack() {
		return black;
	}

	public void setBlack(int black) {
		this.black = black;
	}
}
