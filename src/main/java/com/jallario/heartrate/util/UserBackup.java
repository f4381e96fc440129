package com.jallario.heartrate.util;

import android.content.Context;

import com.jallario.heartrate.model.MemberItem;
import com.jallario.heartrate.user.UserManager;

/**
 * The account's own user, kept while a family member is being chosen so it can be put back.
 */
public class UserBackup {

	public static MemberItem savedUser;

	/** Keeps the signed-in user, unless one is kept already. */
	public static void backup(Context context) {
		if (savedUser == null) {
			UserManager user = UserManager.getInstance(context);
			MemberItem self = new MemberItem();
			self.setUserId(user.getUserId());
			self.setUserName(user.getUserName());
			self.setPassword(user.getPassword());
			self.setNickName(user.getNickname());
			self.setSex(user.getSex());
			self.setBirthday(user.getBirthday());
			self.setPhone(user.getPhone());
			savedUser = self;
		}
	}
}
