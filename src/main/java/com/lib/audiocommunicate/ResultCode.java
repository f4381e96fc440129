package com.lib.audiocommunicate;

/**
 * Outcome passed to ResultListener; DESTROIED also covers nonzero write replies.
 */
public enum ResultCode {
	/*通讯成功*/
	SUCCESS,
	/*通讯失败*/
	FAILURE,
	/*ID无效*/
	DESTROIED;
	private ResultCode() {}
}
