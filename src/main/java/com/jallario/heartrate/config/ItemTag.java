/*
 * Defines string tags for list items; MEMBER_MANAGE and SETTING have the same values as the
 * matching constants in SettingTag, so tags from either class compare equal.
 */
package com.jallario.heartrate.config;

/**
 * 设置模块和个人模块 listView里面item的tag
 * 
 */
public class ItemTag {
	public static final String PINFO_NICK = "PINFO_NICK";// 昵称
	public static final String PINFO_AVATAR = "PINFO_AVATAR";// 头像
	public static final String PINFO_ACCOUNT = "PINFO_ACCOUNT";// 账号
	public static final String PINFO_CHANGE_PWD = "PINFO_CHANGE_PWD";// 修改密码

	/**
	 * The value is "SEND_FEEDBACK", not the constant's own name as with the PINFO tags.
	 */
	public static final String SETTING_TAG_FEEDBACK = "SEND_FEEDBACK";// 意见反馈
	public static final String SETTING_TAG_MEMBER_MANAGE = "MEMBER_MANAGE";// 家庭成员管理
	public static final String SETTING_TAG_INTERNET_BUY = "INTERNET_BUY";// 网络购买
	public static final String SETTING_TAG_SETTING = "SETTING";// 设置
}
