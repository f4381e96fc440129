/*
 * Defines string tags for settings entries; MEMBER_MANAGE and SETTING repeat values also used in
 * ItemTag.
 */
package com.jallario.heartrate.config;

/**
 * 设置的tag
 * 
 */

public class SettingTag {
	public static final String SETTING_TAG_MEMBER_MANAGE = "MEMBER_MANAGE";// 家庭成员管理
	public static final String SETTING_TAG_SETTING = "SETTING";// 设置
	public static final String SETTING_TAG_FAMILY = "FAMILY";// 家庭成员
	public static final String SETTING_TAG_PRE_VERSION = "PRE_VERSION";//APP版本信息
	
}
