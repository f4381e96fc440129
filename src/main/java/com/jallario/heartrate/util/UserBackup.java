package com.jallario.heartrate.util;

import com.jallario.heartrate.model.MemberItem;

/**
 * The account's own user, kept while a family member is being chosen so it can be put back.
 */
public class UserBackup {

	public static MemberItem savedUser;
}
