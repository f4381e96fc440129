/*
 * Holds the relative action names of the cloud service's ".do" endpoints as string constants. Each
 * value is only a path segment such as "login.do", with no host or leading slash, so callers must
 * join it to a base address themselves. Nothing here builds or sends requests.
 */
package com.mimeren.qmjkcloud.config;

/**
 * As static final String literals these are compile-time constants, so code that uses them gets
 * the value copied in when it is compiled and must be rebuilt if a value here changes.
 */
public class URLParamsConstants {
    // 计算血脂APP
    public static final String CALCULATEBY_R = "calculateByR.do";

    public static final String CALCULATEALL = "calculateAll.do";
    // 计算血压APP
    public static final String CALCULATEBY_BP = "calculateBP.do";
    // 计算血压APP-镜瓷
    public static final String CALCULATEBY_BP_JINGCI = "calculateBPJingCi.do";

    // 创建用户data表里面没有actID的记录
    public static final String ADD_USERINFO = "addUserInfo.do";
    // 云端计算
    public static final String CALCULATECLOUD = "calculateCloud.do";
    // 计算血管
    public static final String CALCULATEBY_VESSEL = "calculateVessel.do";

    // 计算血压APP V2
    public static final String CALCULATEBY_BP_V2 = "calculateBPV2.do";

    // 计算IRHB
    public static final String CALCULATEBY_IRHB = "calculateIRHB.do";
    // 计算心跳呼吸APP
    public static final String CALCULATEBY_HRBREATH = "calculateHRBreath.do";

    // 计算心跳呼吸APP-镜瓷
    public static final String CALCULATEBY_HRBREATH_JINGCI = "calculateHRBreathJingCi.do";
    // 计算压力APP
    public static final String CALCULATEBY_HRV = "calculateHRV.do";
    // 计算压力APP-镜瓷
    public static final String CALCULATEBY_HRV_JINGCI = "calculateHRVJingCi.do";
    // 更新血压模型
    public static final String UPDATE_BPMODEL = "updateBPModel.do";

    public static final String CALCULATEBY_PREG = "calculatePreg.do";

    // 计算用药APP
    public static final String CALCULATEBY_DRUG = "calculateDrug.do";


    // 上传脉搏数据
    public static final String UPLOAD_PULSEDATA = "uploadPulseDataV2.do";

    // 用户登录
    public static final String LOGIN = "login.do";

    // 用户更新信息
    public static final String UPDATE_USERINFO = "updateUserInfo.do";

    // 获取云平台最新版本
    public static final String GET_SERVER_VERSION = "getServerVersion.do";

    // 获取从蓝牙拿到的版本号信息，返回对应的版本
    public static final String GET_VERSION_BYBLE = "getVersionByBLE.do";

    // 查询id是否已经存在
    public static final String ACTION_GET_EXIST_ID = "existID.do";

    // 更新 Active
    public static final String ACTION_UPDATE_ACTIVE = "updateActive.do";

    // 查询具体产品
    public static final String ACTION_GET_PRODUCT = "getProduct.do";

    // 添加用户日志
    public static final String ACTION_ADD_USERLOG = "addUserlog.do";

    // 上传用户数据
    public static final String UPLOAD_ACTION = "uploadUserData.do";

    // 获取actioncontroller数据接口
    public static final String GET_ACTION_CONTROLLER = "getActionController.do";

    // 匹配手机和产品型号
    public static final String CHECK_PHONEMODEL_APAPTER = "checkPhoneModelAdapter.do";

    //上传机器问题
    public static final String UPLOAD_DEVICE_ISSUE = "insertDeviceIssue.do";
    // 登录云平台的APP
    public static final String LOGIN_CLOUD_APP = "loginCloudApp.do";
    
    //上传文件
    public static final String UPLOAD_FILE_V2 = "uploadFileV2.do";
}
