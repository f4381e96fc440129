package com.lib.audiocommunicate;

/**
 * Set by startOperation; listeners and threads quit once it changes.
 */
public enum WorkState {

	/**
	 * 空闲状态
	 */
	NONE,

	/**
	 * 读ID操作
	 */
	READ_ID,

	/**
	 * 写ID操作
	 */
	WRITE_ID,

	/**
	 * 查询当前电压
	 */
	VOLTAGE,

	/**
	 * 扫频波
	 */
	SCAN_VOLTAGE,
	/**
	 * 测试状态
	 */
	TEST,
	/**
	 * 销毁
	 */
	DESTROY,

	SCAN_VOLTAGE_V2;

	private WorkState() {
	}

}
