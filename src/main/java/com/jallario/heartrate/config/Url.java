package com.jallario.heartrate.config;

/*
 * 配置访问服务器时所需要的URL地址
 */
public class Url {
	/**
	 * 服务器URL地址
	 */
	public static final String BASE_URL = "http://203.0.113.40:8011/";

	/**
	 * 登录
	 */
	public static final String LOGIN = "qmjk-ring/login.do";

	/**
	 * 获取验证码
	 */
	public static final String GET_VALID_CODE = "qmjk-ring/getValidCode.do";

	/**
	 * 添加个人信息
	 */
	public static final String ADD_USER_INFO = "qmjk-ring/addUserinfo.do";
	
	/**
	 * 添加个人信息
	 */
	public static final String ADD_USER_INFO_v2 = "qmjk-ring/addUserinfoV2.do";

	/**
	 * 修改个人信息
	 */
	public static final String UPDATE_USER_INFO = "qmjk-ring/updateUserInfo.do";
	
	/**
	 * 修改个人信息
	 */
	public static final String UPDATE_USER_INFO_v2 = "qmjk-ring/updateUserInfoV2.do";

	/**
	 * 删除个人信息
	 */
	public static final String DELETE_USER_INFO = "qmjk-ring/deleteUserInfo.do";
	
	/**
	 * 删除个人信息
	 */
	public static final String DELETE_USER_INFO_v2 = "qmjk-ring/deleteUserInfoV2.do";

	/**
	 * 根据账号获取用户信息
	 */
	public static final String GET_USER_ACCOUNT = "qmjk-ring/getUserAccount.do";

	/**
	 * 根据用户编号获取个人信息
	 */
	public static final String GET_USER_BY_USER_ID = "qmjk-ring/getUserByUserId.do";
	
	/**
	 * 根据用户编号获取个人信息
	 */
	public static final String GET_USER_BY_USER_ID_v2 = "qmjk-ring/getUserByUserIdV2.do";

	/**
	 * 根据管理者编号获取个人信息
	 */
	public static final String GET_USER_BY_MANAGER_ID = "qmjk-ring/getUserByManagerId.do";

	/**
	 * 根据管理者编号获取个人信息
	 */
	public static final String GET_USER_BY_MANAGER_ID_v2 = "qmjk-ring/getUserByManagerIdV2.do";

	/**
	 * 添加用户的信息管理人信息
	 */
	public static final String ADD_USER_MANAGER = "qmjk-ring/addUserManager.do";

	/**
	 * 修改用户的信息管理人信息
	 */
	public static final String UPDATE_USER_MANAGER = "qmjk-ring/updateUserManager.do";

	/**
	 * APK下载地址
	 */
	public static final String DOWNLOAD_APK_URL = "http://203.0.113.40:8001/tmp/heartRate.apk";

	/**
	 * 根据管理者编号获取未完善的用户信息
	 */
	public static final String GET_INFO_NOT_COMPLETE_USER = "qmjk-ring/checkUserInfoSupplementByManagerId.do";

	/**
	 * 检查用户信息是否完善
	 */
	public static final String CHECK_USER_INFO_IS_COMPLETE = "qmjk-ring/checkUserInfoSupplement.do";

	/**
	 * 获取测量对比数据
	 */
	public static final String GET_USER_DATA_BY_USER_ID = "qmjk-ring/getUserDataByUserid.do";

	/**
	 * 上传测量数据信息
	 */
	public static final String UPLOAD_USER_DATA = "qmjk-ring/uploadUserData.do";

	/**
	 * 上传用户图像信息
	 */
	public static final String UPLOAD_FILE = "qmjk-ring/uploadFile.do";

	/**
	 * 获取版本控制URL地址
	 */
	public static final String GET_VERSION_ANDROID = "qmjk-ring/getVersionByAndroid.do";

	/**
	 * 调整血压柱后向服务器发起请求
	 */
	public static final String UPDATE_ADJUST_BP_TIME = "qmjk-ring/updateCalibrationTimeBP.do";

	/**
	 * 添加搜藏夹
	 */
	public static final String ADD_FAN = "qmjk-ring/addFan.do";

	/**
	 * 取消搜藏夹
	 */
	public static final String DELETE_FAN = "qmjk-ring/deleteFan.do";

	/**
	 * 获取用户账号聊天信息URL
	 */
	public static final String GET_MSG_BY_ACCOUNT = "qmjk-ring/getMessageByUserAccount.do";

	/**
	 * 更新单个聊天信息状态
	 */
	public static final String UPDATE_MSG_STATUS = "qmjk-ring/updateMessageStatus.do";

	/**
	 * 更新所有聊天信息状态
	 */
	public static final String UPDATE_ALL_MSG_STATUS = "qmjk-ring/updateMessageStatusByUseraccount.do";

	/**
	 * POST 请求服务器获取最新的服务协议编号
	 */
	public static final String GET_SERVER_VERSION = "qmjk-ring/getServerVersion.do";

	/**
	 * 心电上传
	 */
	public static final String UPLOAD_PLUSE_DATA = "qmjk-ring/uploadPulseData.do";

	/**
	 * 向服务器获取心电分析
	 */
	public static final String GET_ANALIYSIS = "qmjk-ring/getAnalysis.do";

	/**
	 * 根据条件获取用户测量的数据集合
	 */
	public static final String GET_USERDATA_BY_PAGING = "qmjk-ring/getUserDataByUserIdByPaging.do";

	/**
	 * POST 请求服务器获取服务协议
	 */
	public static final String GET_SERVICE_URL = "qmjk-ring/getServiceTerm.do";

	/**
	 * POST 请求服务器判断用户是否阅读最新的服务协议
	 */
	public static final String IS_READED_NEWEST_SERVICE = "qmjk-ring/getServiceTermStatusByManagerId.do";

	/**
	 * POST 请求服务器添加用户已阅读服务协议版本
	 */
	public static final String ADD_READED_SERVICE_VERSION = "qmjk-ring/addServiceTermStatus.do";

	/**
	 * 更新蓝牙信息
	 */
	public static final String ADD_BLE_MSG = "qmjk-ring/addBluetoothMessage.do";

	/**
	 * POST 请求服务器发送用户反馈内容
	 */
	public static final String SEND_FEEDBACK = "qmjk-ring/sendFeedback.do";

	/**
	 * POST 请求服务器请求文件发送用户反馈内容，
	 */
	public static final String UPLOAD_FEEDBACK_FILE = "qmjk-ring/uploadFeedback.do";

	/**
	 * POST 拷贝用户编号下的文件至账号名下
	 */
	public static final String COPY_IMG_TO_ACCOUNT = "qmjk-ring/copyUserImgToAccount.do";

	/**
	 * POST 获取用户账号名下的头像
	 */
	public static final String GET_ACCOUNT_PIC = "qmjk-ring/getAccountPic.do";

	/**
	 * 将头像上传至用户账号名下
	 */
	public static final String UPLOAD_ACCOUNT_PIC = "qmjk-ring/uploadAccountPic.do";

	/**
	 * 拼接头像获取的地址
	 */
	public static final String IMAGE_ATTACH_URL = "http://203.0.113.40:8011/tmp/qmjkRing";

	/**
	 * POST 获取年月
	 */
	public static final String GET_YEAR_MONTH = "qmjk-ring/getYearMonth.do";

	/**
	 * POST 根据条件 查询用户数据
	 */
	public static final String GET_USER_DATA_BY_TIME = "qmjk-ring/getUserDataByTime.do";

	/**
	 * POST 判断用户名下是否有未读消息
	 */
	public static final String HAS_UNREADED_MSG = "qmjk-ring/hasUnreadMessage.do";

	/**
	 * POST 请求服务器获取问题回复
	 */
	public static final String GET_QUE_ANS = "qmjk-ring/getQuestionAnswer.do";
	
	/**
	 * POST 获取已关注企业
	 */
	public static final String GET_VIP_GROUP = "qmjk-ring/getFocusBusinessByManagerId.do";
	
	/**
	 * POST 取消关注企业
	 */
	public static final String UNFOLLOW_BUSINESS = "qmjk-ring/unfollowBusiness.do";
	
	/**
	 * POST 想要企业合作
	 */
	public static final String WANT_TO_TEAMWORK = "qmjk-ring/addCooperationApplication.do";
	

	
}
