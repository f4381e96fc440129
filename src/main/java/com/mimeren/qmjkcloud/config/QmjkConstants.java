/*
 * Holds the app's shared constants: integer codes for Bluetooth, BLE, USB and measurement states
 * and results, score and normal-range thresholds for vital signs, activity request codes, server
 * action names, storage paths and regular expressions, plus a few mutable defaults and one
 * screen-width helper. Most fields are compile-time constants, which the Java compiler copies into
 * each class that reads them, so changing such a value needs those classes rebuilt. The storage
 * paths and level colours call Android APIs, so they are set when the class first initializes, in
 * textual order. The helper reads the display through the Context passed to each call.
 */
package com.mimeren.qmjkcloud.config;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.view.WindowManager;

/**
 * Only static members; no constructor is declared. Several groups reuse the same numbers (for
 * example TYPE_SPORT and TYPE_OXYGEN are both 2, and UNKNOW_RESULT and REGISTERAPP_SUCCESS are
 * both 1000), so a bare int only has meaning together with the group it was taken from, and two
 * equal constants cannot both be case labels of one switch.
 */
public class QmjkConstants {

	/**
	 * Though declared out of order, the font-size codes rise with size, from LITTLE_FONTSIZE 0
	 * through NORMAL_FONTSIZE 1 and BIG_FONTSIZE 2 to SUPERBIG_FONTSIZE 3, so two sizes can be
	 * compared numerically.
	 */
	public static final int BIG_FONTSIZE = 2;
	public static final int LITTLE_FONTSIZE = 0;
	public static final int NORMAL_FONTSIZE = 1;
	public static final int SUPERBIG_FONTSIZE = 3;

	/**
	 * States 0 to 7 form one contiguous range. The timeout state further down is -1, so a range
	 * test such as state >= 0 leaves it out and it needs its own check.
	 */
	public static final int BLUETOOTH_STATE_DISCONNECTED = 0; // 蓝牙已经断开
	public static final int BLUETOOTH_STATE_CONNECTING = 1; // 正在连接蓝牙
	public static final int BLUETOOTH_STATE_CONNECTED = 2; // 蓝牙已经连接
	public static final int BLUETOOTH_STATE_DISCONNECTING = 3; // 正在断开蓝牙
	public static final int BLUETOOTH_STATE_BONDING = 4; // 正在绑定
	public static final int BLUETOOTH_STATE_BONDED = 5; // 已经绑定
	public static final int BLUETOOTH_STATE_UNBOND = 6; // 尚未绑定
	public static final int BLUETOOTH_STATE_DISCONNECTED_BYERROR = 7; // 蓝牙因故断开连接
	public static final int BLUETOOTH_STATE_CONNECT_TIMEOUT = -1; // 蓝牙连接超时

	/**
	 * These DFU refusal codes are numbered on their own; the result codes with the same meaning
	 * are MONITOR_RESULT_REASON_UNSUPPORT_DFU (22) and MONITOR_RESULT_REASON_DFU_LOWPOWER_FAIL
	 * (25), so the two sets cannot be swapped for each other.
	 */
	public static final int BLE_DFU_UNSUPPORT = 1; // 设备不支持DFU
	public static final int BLE_DFU_LOWPOWER = 2; // 设备电量过低

	// BLE关闭原因
	public static final int BLE_CLOSE_DFU = 1;
	/**
	 * Close reasons run 1 to 4, with BLE_CLOSE_DFU on the line above as 1; the success case of DFU
	 * gets its own code 4, apart from the plain DFU close.
	 */
	public static final int BLE_CLOSE_UNDERCONTROL = 2;
	public static final int BLE_CLOSE_OUTOFCONTROL = 3;
	public static final int BLE_CLOSE_DFU_SUCCESS = 4;

	// 关闭BLE时的蓝牙状态
	public static final int BLE_CLOSE_BLE_STATE_TURNING_ON = 1;
	/**
	 * These are not the platform BluetoothAdapter state numbers (10 to 13). Turning on, on and
	 * turning off equal the platform value minus 10 (11 gives 1, 12 gives 2, 13 gives 3), but off
	 * is 4 here, not 0, so a platform state has to be mapped case by case.
	 */
	public static final int BLE_CLOSE_BLE_STATE_ON = 2;
	public static final int BLE_CLOSE_BLE_STATE_TURNING_OFF = 3;
	public static final int BLE_CLOSE_BLE_STATE_OFF = 4;

	/**
	 * The values line up with the result codes further down at an offset of 33:
	 * BLE_TIMEOUT_CONNECT 1 and MONITOR_RESULT_REASON_TIMEOUT_CONNECT 34, up to
	 * BLE_TIMEOUT_SERVICEDISCOVERD 5 and ..._TIMEOUT_SERVICEDISCOVERD 38. BLE_TIMEOUT_NOTIFY 6 has
	 * no such partner, since 39 is used for a DFU failure.
	 */
	public static final int BLE_TIMEOUT_CONNECT = 1; // 连接超时
	public static final int BLE_TIMEOUT_READID = 2; // 读取ID超时
	public static final int BLE_TIMEOUT_READVERSION = 3; // 读取版本号超时
	public static final int BLE_TIMEOUT_READBATTARY = 4; // 读取电量超时
	public static final int BLE_TIMEOUT_SERVICEDISCOVERD = 5; // 搜索服务超时
	public static final int BLE_TIMEOUT_NOTIFY = 6; // 注册通知超时

	/**
	 * Placed at 10000 and above, so they stay apart from the 1 to 6 timeout kinds above and from
	 * the result reasons, which run up to 72.
	 */
	public static final int BLE_TIMEOUT_RESEAON_ENABLE_NOTIFY = 10000; // 注册通知超时
	public static final int BLE_TIMEOUT_RESEAON_NETWORK_VERIFY_ID = 10001; // 网络获取ID失败
	/**
	 * Two brightness modes, 1 and 2; 0 is not assigned to either.
	 */
	public static final int BLE_LIGHT_NORMAL = 1; // APP默认亮度
	public static final int BLE_LIGHT_AC = 2; // APP亮度自适应

	/**
	 * Three flash modes for the front camera, 0 to 2, where 0 means no flash.
	 */
	public static final int FLASHLIGHT_NOFLASH = 0; // 前置摄像头闪光灯模式无闪光灯
	public static final int FLASHLIGHT_FLASH = 1; // 前置摄像头闪光灯模式闪光
	public static final int FLASHLIGHT_LIGHT = 2; // 前置摄像头闪光灯模式常亮

	/**
	 * Finger detection states 0 to 5 are contiguous; the third-party case is -1, outside that
	 * range, in the same way as the Bluetooth timeout state.
	 */
	public static final int FINGERSENCE_CLOSE = 0;
	public static final int FINGERSENCE_IN = 1;
	public static final int FINGERSENCE_OUT = 2;
	public static final int FINGERSENCE_ERROR = 3;
	public static final int FINGERSENCE_LOWPOWER = 4;
	public static final int FINGERSENCE_8000 = 5;
	public static final int FINGERSENCE_THIRDPARTY = -1;

	/**
	 * Float coefficients, one per measured value; the oxygen coefficient 3.3f is the largest and
	 * high pressure and rate share 2.0f.
	 */
	public static final float SCORE_PER_HIGH = 2.0f; // 谱和系数（高压）
	public static final float SCORE_PER_LOW = 2.7f; // 谱和系数（低压）
	public static final float SCORE_PER_RATE = 2.0f; // 谱和系数（心率）
	public static final float SCORE_PER_OXYGEN = 3.3f; // 谱和系数（血氧）

	/**
	 * Best values for the youngest age brackets sit here; the brackets from 25 upward follow in
	 * separate blocks below, with the same MALE and FEMALE suffixes.
	 */
	public static final int SCORE_BEST_HIGH_20_MALE = 115; // 最好值（高压,男）
	public static final int SCORE_BEST_LOW_20_MALE = 73; // 最好值（低压,男）
	public static final int SCORE_BEST_RATE_30_MALE = 75; // 最好值（心率,男）

	public static final int SCORE_BEST_HIGH_20_FEMALE = 110; // 最好值（高压,女）
	public static final int SCORE_BEST_LOW_20_FEMALE = 70; // 最好值（低压,女）
	public static final int SCORE_BEST_RATE_30_FEMALE = 73; // 最好值（心率,女）

	// 最好值（高压，按年龄段）
	public static final int SCORE_BEST_HIGH_25_MALE = 115;
	/**
	 * Across the brackets 20 to 65 the high-pressure best values never fall with age for either
	 * sex: male runs 115, 115, 115, 117, 120, 124, 128, 134, 137, 140 and female 110, 110, 112,
	 * 114, 116, 122, 128, 134, 139, 140. The O50 pair (141 and 140) is listed last.
	 */
	public static final int SCORE_BEST_HIGH_25_FEMALE = 110;
	public static final int SCORE_BEST_HIGH_30_MALE = 115;
	public static final int SCORE_BEST_HIGH_30_FEMALE = 112;
	public static final int SCORE_BEST_HIGH_35_MALE = 117;
	public static final int SCORE_BEST_HIGH_35_FEMALE = 114;
	public static final int SCORE_BEST_HIGH_40_MALE = 120;
	public static final int SCORE_BEST_HIGH_40_FEMALE = 116;
	public static final int SCORE_BEST_HIGH_45_MALE = 124;
	public static final int SCORE_BEST_HIGH_45_FEMALE = 122;
	public static final int SCORE_BEST_HIGH_50_MALE = 128;
	public static final int SCORE_BEST_HIGH_50_FEMALE = 128;
	public static final int SCORE_BEST_HIGH_55_MALE = 134;
	public static final int SCORE_BEST_HIGH_55_FEMALE = 134;
	public static final int SCORE_BEST_HIGH_60_MALE = 137;
	public static final int SCORE_BEST_HIGH_60_FEMALE = 139;
	public static final int SCORE_BEST_HIGH_65_MALE = 140;
	public static final int SCORE_BEST_HIGH_65_FEMALE = 140;
	public static final int SCORE_BEST_HIGH_O50_MALE = 141;
	public static final int SCORE_BEST_HIGH_O50_FEMALE = 140;

	// 最好值（低压，按年龄段）
	public static final int SCORE_BEST_LOW_25_MALE = 73;
	/**
	 * Low-pressure best values also never fall from bracket 20 to 65: male 73, 73, 75, 76, 80, 81,
	 * 82, 84, 84, 86 and female 70, 71, 73, 74, 77, 78, 79, 80, 82, 83, with the O50 pair last at
	 * 85 and 82.
	 */
	public static final int SCORE_BEST_LOW_25_FEMALE = 71;
	public static final int SCORE_BEST_LOW_30_MALE = 75;
	public static final int SCORE_BEST_LOW_30_FEMALE = 73;
	public static final int SCORE_BEST_LOW_35_MALE = 76;
	public static final int SCORE_BEST_LOW_35_FEMALE = 74;
	public static final int SCORE_BEST_LOW_40_MALE = 80;
	public static final int SCORE_BEST_LOW_40_FEMALE = 77;
	public static final int SCORE_BEST_LOW_45_MALE = 81;
	public static final int SCORE_BEST_LOW_45_FEMALE = 78;
	public static final int SCORE_BEST_LOW_50_MALE = 82;
	public static final int SCORE_BEST_LOW_50_FEMALE = 79;
	public static final int SCORE_BEST_LOW_55_MALE = 84;
	public static final int SCORE_BEST_LOW_55_FEMALE = 80;
	public static final int SCORE_BEST_LOW_60_MALE = 84;
	public static final int SCORE_BEST_LOW_60_FEMALE = 82;
	public static final int SCORE_BEST_LOW_65_MALE = 86;
	public static final int SCORE_BEST_LOW_65_FEMALE = 83;
	public static final int SCORE_BEST_LOW_O50_MALE = 85;
	public static final int SCORE_BEST_LOW_O50_FEMALE = 82;

	// 最好值（心率，按年龄段）
	public static final int SCORE_BEST_RATE_50_MALE = 70;
	/**
	 * Rate uses only three brackets: 30 (in the block near the top, 75 and 73), 50 (70 and 72) and
	 * O50 (70 and 69).
	 */
	public static final int SCORE_BEST_RATE_50_FEMALE = 72;
	public static final int SCORE_BEST_RATE_O50_MALE = 70;
	public static final int SCORE_BEST_RATE_O50_FEMALE = 69;

	// 最好值（血氧，按年龄段）
	public static final int SCORE_BEST_OXYGEN_30_MALE = 100;
	/**
	 * Every oxygen best value is 100, for all brackets and both sexes, so the bracket chosen never
	 * changes the oxygen result.
	 */
	public static final int SCORE_BEST_OXYGEN_30_FEMALE = 100;
	public static final int SCORE_BEST_OXYGEN_50_MALE = 100;
	public static final int SCORE_BEST_OXYGEN_50_FEMALE = 100;
	public static final int SCORE_BEST_OXYGEN_O50_MALE = 100;
	public static final int SCORE_BEST_OXYGEN_O50_FEMALE = 100;

	/**
	 * The four full-mark values add up to 40 + 30 + 40 + 30 = 140.
	 */
	public static final int SCORE_SCALE_HIGH = 40; // 满分（高压）
	public static final int SCORE_SCALE_LOW = 30; // 满分（低压）
	public static final int SCORE_SCALE_RATE = 40; // 满分（心率）
	public static final int SCORE_SCALE_OXYGEN = 30; // 满分（血氧）

	/**
	 * Uses 406, the number that HTTP gives to Not Acceptable. INVALID_PARAM further down is a
	 * separate code (1001), so the two are not interchangeable.
	 */
	public static final int INVALID_PARAMETER = 406; // 无效参数

	/**
	 * The bounds are floats. Widened to double, 7.8f becomes 7.800000190734863, so a double
	 * reading of 7.8 compares as below the upper bound, and an equality test between 7.8f and the
	 * double 7.8 is false.
	 */
	public static final float MAX_FEMALE_AE_BS_STANDARD_VALUE = 7.8f; // 女性餐后2小时血糖上限
	public static final float MIN_FEMALE_AE_BS_STANDARD_VALUE = 2.5f; // 女性餐后2小时血糖下限
	public static final float MAX_FEMALE_BE_BS_STANDARD_VALUE = 6.1f; // 女性餐前血糖上限
	public static final float MIN_FEMALE_BE_BS_STANDARD_VALUE = 2.5f; // 女性餐前血糖下限
	public static final float MAX_MALE_AE_BS_STANDARD_VALUE = 7.8f; // 男性餐后2小时血糖上限
	public static final float MIN_MALE_AE_BS_STANDARD_VALUE = 2.78f; // 男性餐后2小时血糖下限
	public static final float MAX_MALE_BE_BS_STANDARD_VALUE = 6.1f; // 男性餐前血糖上限
	public static final float MIN_MALE_BE_BS_STANDARD_VALUE = 2.78f; // 男性餐前血糖下限
	/**
	 * With the defaults at the end of the class (height 170, weight 70), weight divided by height
	 * in metres squared is 70 / 2.89 ≈ 24.2, which lies just above MAX_BMI_STANDARD_VALUE.
	 */
	public static final float MAX_BMI_STANDARD_VALUE = 23.9f; // BMI上限
	public static final float MIN_BMI_STANDARD_VALUE = 18.5f; // BMI下限
	/**
	 * Declared as floats but written as int literals, so 416 is held as 416.0f; the male range 149
	 * to 416 is wider than the female range 89 to 357 at both ends.
	 */
	public static final float MALE_MAX_UA_STANDARD_VALUE = 416; // Uric_Acid男性尿酸标准范围上限
	public static final float MALE_MIN_UA_STANDARD_VALUE = 149; // Uric_Acid男性尿酸标准范围下限
	public static final float FEMALE_MAX_UA_STANDARD_VALUE = 357; // Uric_Acid女性尿酸标准范围上限
	public static final float FEMALE_MIN_UA_STANDARD_VALUE = 89; // Uric_Acid女性尿酸标准范围下限
	
	/**
	 * The pulse-pressure bounds below work on systolic minus diastolic: a reading of 120 over 80
	 * gives 40, which lies between MIN_SBP_DBP_STANDARD_VALUE 20 and MAX_SBP_DBP_STANDARD_VALUE
	 * 60.
	 */
	public static final int MAX_SYS_STANDARD_VALUE = 140; // 收缩压标准值上限
	public static final int MIN_SYS_STANDARD_VALUE = 90; // 收缩压标准值下限
	public static final int MAX_DIA_STANDARD_VALUE = 90; // 舒张压标准值上限
	public static final int MIN_DIA_STANDARD_VALUE = 60; // 舒张压标准值下限
	public static final int MAX_SBP_DBP_STANDARD_VALUE = 60; // 脉压差标准值上限
	public static final int MIN_SBP_DBP_STANDARD_VALUE = 20; // 脉压差标准值下限
	/**
	 * Heart rate 60 to 100 and breathing rate 12 to 20 are inclusive-looking pairs; whether the
	 * ends count as normal is decided where these are compared.
	 */
	public static final int MAX_HR_STANDARD_VALUE = 100; // 心率标准值上限
	public static final int MIN_HR_STANDARD_VALUE = 60; // 心率标准值下限
	public static final int MAX_BR_STANDARD_VALUE = 20; // 呼吸率标准值上限
	public static final int MIN_BR_STANDARD_VALUE = 12; // 呼吸率标准值下限
	/**
	 * In the comment's integer arithmetic, (100/100)*110 is 1*110 = 110. Because 110 is above 100,
	 * a saturation reading of 100 still lies below this upper bound.
	 */
	public static final int MAX_OXY_STANDARD_VALUE = 110; // (100/100)*110 Oxygen_Saturation血氧标准值上限
	public static final int MIN_OXY_STANDARD_VALUE = 94; // (100/100)*94 Oxygen_Saturation血氧标准值下限
	/**
	 * Pulse-intensity range from 1 to 20, the widest ratio of any range here (20 to 1).
	 */
	public static final int MAX_PI_STANDARD_VALUE = 20; // Pulse_Intensity血脉标准值上限
	public static final int MIN_PI_STANDARD_VALUE = 1; // Pulse_Intensity血脉标准值下限
	/**
	 * Two pairs of slopes, each with a low-pressure and a high-pressure value; in both pairs the
	 * high slope is the larger (0.443 against 0.2521 and 0.7 against 0.3984).
	 */
	public static final double SLOPE_VAL_LOW_JIN = 0.2521; // 低压斜率（金）
	public static final double SLOPE_VAL_HIGH_JIN = 0.443; // 高压斜率（金）
	public static final double SLOPE_VAL_LOW_YUN = 0.3984; // 低压斜率（云）
	public static final double SLOPE_VAL_HIGH_YUN = 0.7; // 高压斜率（云）

	// 红外血压
	public static final int XIAN_RATE_MAX_VAL = 250; // 血压心率画线上限
	/**
	 * Drawing bounds for the charts: the rate axis spans 250 - 25 = 225, the pressure axis 230 -
	 * 40 = 190 and the oxygen axis 100 - 70 = 30.
	 */
	public static final int XIAN_RATE_MIN_VAL = 25; // 血压心率画线下限
	public static final int XIAN_PRESSURE_MAX_VAL = 230; // 血压画线上限
	public static final int XIAN_PRESSURE_MIN_VAL = 40; // 血压画线下限
	public static final int XIAN_RATE_MAX_QUIET_VAL = 120; // 心率画最大线值
	public static final int XIAN_OXYGEN_MAX_VAL = 100; // 血氧画线上限
	public static final int XIAN_OXYGEN_MIN_VAL = 70; // 血氧画线下限
	/**
	 * ZHU_TOTAL_VAL sets 100 as the horizontal total, while XIAN_TOTAL_VAL sets 200 as the count
	 * for the infrared line.
	 */
	public static final int ZHU_TOTAL_VAL = 100; // 横向坐标总值
	public static final int XIAN_TOTAL_VAL = 200; // 红外线画线的总计数数值

	/**
	 * Terminal types 1 and 3; TYPE_MONITOR (1) and TYPE_MINE (3) further down reuse the same
	 * numbers in other groups.
	 */
	public static final int TYPE_RATE = 1; // 终端类型（心率）
	public static final int TYPE_PRESSURE = 3; // 终端类型（血压）

	/**
	 * Function codes 0 to 6, where 0 is the fallback when a function cannot be determined.
	 */
	public static final int FUNCTION_NULL = 0; // 功能异常默认值
	public static final int FUNCTION_MUTI = 1; // 功能（多导）
	public static final int FUNCTION_SPORT = 2; // 功能（心率运动信息）
	public static final int FUNCTION_RATE = 3; // 功能（心率信息）
	public static final int FUNCTION_OXYGEN = 4; // 功能（血氧）
	public static final int FUNCTION_BP = 5; // 功能（血压）
	public static final int FUNCTION_SUSTAIN = 6; // 功能（持续250）


	/**
	 * Per attempt n, the low-pressure code is 2n - 1 and the high-pressure code is 2n: attempt 2
	 * gives FUNCTION_LOW_2 3 and FUNCTION_HIGH_2 4. FUNCTION_GOOD shares 0 with FUNCTION_NULL, and
	 * -1 marks data to be cleared.
	 */
	public static final int FUNCTION_GOOD = 0; // 功能异常默认值
	public static final int FUNCTION_HIGH_1 = 2; // 功能（高压第1次）
	public static final int FUNCTION_LOW_1 = 1; // 功能（低压第1次）
	public static final int FUNCTION_HIGH_2 = 4; // 功能（高压第2次）
	public static final int FUNCTION_LOW_2 = 3; // 功能（低压第2次）
	public static final int FUNCTION_HIGH_3 = 6; // 功能（高压第3次）
	public static final int FUNCTION_LOW_3 = 5; // 功能（低压第3次）
	public static final int FUNCTION_INVALID = -1; // 清除无效数据

	/**
	 * Scan permission flag: 0 allows scanning, 1 cancels it.
	 */
	public static final int NEW_CANSCAN = 0; // 可以扫描
	public static final int NEW_AVOIDSCAN = 1; // 取消扫描

	/**
	 * Device codes do not match the monitor-mode codes further down: BLE is 3 here but
	 * MONITOR_MODE_BLE is 2, USB is 5 against 4, and GAIA is 6 against 5, so converting between
	 * them needs an explicit mapping.
	 */
	public static final int DEVICE_NULL = 0;
	public static final int DEVICE_ERJI = 1;
	public static final int DEVICE_ZHIJIA = 2;
	public static final int DEVICE_BLE = 3;
	public static final int DEVICE_THIRDPARTY = 4;
	public static final int DEVICE_USB = 5;
	public static final int DEVICE_GAIA = 6;// 魔术师蓝牙心率脉象仪

	/**
	 * Negative values keep these local failures apart from the positive HTTP-style status codes
	 * such as SC_OK 200.
	 */
	public static final int JSON_ERROR = -5; // JSON解析错误
	public static final int REQUEST_TIMEOUT = -2; // 请求超时
	public static final int NO_NETWORK = -3; // 没有网络

	/**
	 * Plug events 1 and 2 here; the result reasons for the same events are
	 * MONITOR_RESULT_REASON_USB_PLUGIN 65 and ..._USB_PLUGOUT 66.
	 */
	public static final int USB_PLUGIN = 1;
	public static final int USB_PLUGOUT = 2;

	/**
	 * A registered user is 0 and an unregistered one 1, so a zero flag means registered.
	 */
	public static final int USER_FLAG_REGISTER = 0; // 用户已注册
	public static final int USER_FLAG_UNREGISTER = 1; // 用户未注册
	public static final String KEY_JASON_DATA = "data"; // JSON数据键

	/**
	 * Sex codes are 1 and 2; 0 belongs to neither.
	 */
	public static final int SEX_MALE = 1; // 男性
	public static final int SEX_FEMALE = 2; // 女性

	/**
	 * MEASURE_MONITOR and MONITOR_TEST are both 0, and MEASURE_GUARD and MONITOR_GUARD are both 1;
	 * the two analysis modes 2 and 3 exist only in the MEASURE group.
	 */
	public static final int MEASURE_MONITOR = 0; // 测量
	public static final int MEASURE_GUARD = 1; // 监护
	public static final int MEASURE_ANALYSE_TREND = 2; // 分析（趋势）
	public static final int MEASURE_ANALYSE_TEST = 3; // 分析（检测）

	public static final int MONITOR_TEST = 0; // 测量
	public static final int MONITOR_GUARD = 1; // 监护

	/**
	 * The info-page actions are spread over this block and the next: EDIT_MINE_INFOR 0,
	 * EDIT_MEMBER_INFOR 1, ADD_MEMBER_INFOR 2 and REG_INFOR 3 form one set, while MODIFY_TAG and
	 * ADD_TAG reuse 0 and 1 for tags.
	 */
	public static final int EDIT_MINE_INFOR = 0; // 编辑（本人信息）
	public static final int MODIFY_TAG = 0; // 编辑标签
	public static final int ADD_TAG = 1; // 添加标签
	public static final int REG_INFOR = 3; // 注册信息
	/**
	 * Picker choices 0 to 4, one per selectable field.
	 */
	public static final int CHOOSE_PIC = 0; // 动态（头像/发图）
	public static final int CHOOSE_SEX = 1; // 性别
	public static final int CHOOSE_SMOKE_HABIT = 2; // 吸烟习惯
	public static final int CHOOSE_DRINK_HABIT = 3; // 饮酒习惯
	public static final int CHOOSE_PRATICE_HABIT = 4; // 锻炼习惯

	public static final int ADD_MEMBER_INFOR = 2; // 添加（成员信息）
	/**
	 * Skin choices 0 and 1; TYPE_MINE and EDIT_MEMBER_INFOR below belong to other groups.
	 */
	public static final int SKIN_DEFAULT = 0; // 皮肤（默认）
	public static final int SKIN_SELECTION_1 = 1; // 皮肤（选用1）
	public static final int TYPE_MINE = 3; // 类型（家庭）
	public static final int EDIT_MEMBER_INFOR = 1; // 编辑（成员信息）

	/**
	 * Firmware steps run 1 to 4 in the order the names give; FIRMWARE_UNSTART, further down, is 0
	 * for no update started.
	 */
	public static final int FIRMWARE_STARTSHINENG = 1; // 开始升级（瞬能设备）
	public static final int FIRMWARE_STARTDFU = 2; // 开始DFU升级
	public static final int FIRMWARE_STARTCONNECT = 3; // 开始连接蓝牙
	public static final int FIRMWARE_STARTTRNSFER = 4; // 开始传递升级文件

	/**
	 * Transfer check results: 0 means the file exists, 1 to 4 are the failure kinds.
	 */
	public static final int FIRMWARE_TRANSFER_FILE_OK = 0; // 升级文件存在
	public static final int FIRMWARE_TRANSFER_FILE_NOEXIST = 1; // 升级文件不存在
	public static final int FIRMWARE_TRANSFER_FILE_NOCONNECT = 2; // 升级文件传输失败
																	// （设备未连接）
	public static final int FIRMWARE_TRANSFER_FILE_UNKNOWNBLE = 3; // 升级文件传输失败
																	// （设备未知）
	public static final int FIRMWARE_TRANSFER_FILE_MD5_FAIL = 4; // 升级文件传输失败
																	// （MD5校验失败）

	public static final int FIRMWARE_UNSTART = 0; // 没有开始升级
	/**
	 * Member actions 1 for add and 2 for saving a change.
	 */
	public static final int MEMBER_ACTION_ADD = 1; // 成员操作（新增）
	public static final int MEMBER_ACTION_MODIFY = 2; // 成员操作（保存修改）

	/**
	 * Reading the device ID: 0 means success and 1 failure.
	 */
	public static final int READ_DEVICEID_SUCCESS = 0; // 读取机器ID成功
	public static final int READ_DEVICEID_FAIL = 1; // 读取机器ID失败

	/**
	 * PER_VAL shares 1 with END_DATE, so the two can only be told apart by the call they are
	 * passed to.
	 */
	public static final int START_DATE = 0; // 找出开始日期
	public static final int END_DATE = 1; // 找出结束日期
	public static final int PER_VAL = 1; // 取出百分比数值

	/**
	 * Account actions 0 to 2, with visitor login as 2.
	 */
	public static final int ADD_ACCOUNT = 0; // 添加帐号
	public static final int SWITCH_ACCOUNT = 1; // 切换帐号
	public static final int VISITOR_LOGIN = 2; // 访客登录

	public static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String SINA_REDIRECT_URL = "http://www.sina.com";

	/**
	 * Share targets 0 to 5. TYPE_SHARE_WEIBO and TYPE_SHARE_QQZONE further down number two of the
	 * same targets differently (0 and 1), so the sets are not interchangeable.
	 */
	public static final int SHARE_WEIBO = 0; // 用户分享（新浪微博）
	public static final int SHARE_WEIXIN = 1; // 用户分享（微信）
	public static final int SHARE_WEIFRIEND = 2; // 用户分享（微信朋友圈）
	public static final int SHARE_QQ = 3; // 用户分享（QQ好友）
	public static final int SHARE_QZONE = 4; // 用户分享（QQ空间）
	public static final int SHARE_GHFRIEND = 5; // 用户分享（关怀的好友）

	/**
	 * Info page types 1 to 4; 0 is not assigned.
	 */
	public static final int INFO_PAGE_TYPE_REGISTER = 1; // 个人信息（注册）
	public static final int INFO_PAGE_TYPE_MODIFY = 2; // 个人信息（修改）
	public static final int INFO_PAGE_TYPE_MONITOR = 3; // 个人信息（监护）
	public static final int INFO_PAGE_TYPE_MEMBER = 4; // 成员信息

	/**
	 * Power state: 0 for on and 1 for off.
	 */
	public static final int DEVICE_ON = 0; // 开机
	public static final int DEVICE_OFF = 1; // 关机

	/**
	 * Overall result 1 for success and 2 for failure; the detail is carried by the reason codes
	 * that follow.
	 */
	public static final int MONITOR_RESULT_SUCCESS = 1; // 测量结果（成功）
	public static final int MONITOR_RESULT_FAIL = 2; // 测量结果（失败）

	/**
	 * Success and failure for two calculation runs, numbered from 20000 so they cannot collide
	 * with the 2000-range codes below.
	 */
	public static final int MONITOR_RESULT_REASON_CALCULATEALL7200_SUCCESS = 20000; // 测量结果（成功）
	public static final int MONITOR_RESULT_REASON_CALCULATEALL36000_SUCCESS = 20001; // 测量结果（成功）
	public static final int MONITOR_RESULT_REASON_CALCULATEALL7200_FAIL = 20002; // 测量结果（失败）
	public static final int MONITOR_RESULT_REASON_CALCULATEALL36000_FAIL = 20003; // 测量结果（失败）

	/**
	 * Calculation successes 2000 to 2007. Their order (pregnancy, drug, HRV, BP, HR) differs from
	 * CALCULATE_MODE_* further down, where HR and breath is 1 and pregnancy is 5.
	 */
	public static final int MONITOR_RESULT_REASON_CALCU_PREG_SUCCESS = 2000; // 测量结果（成功）
	public static final int MONITOR_RESULT_REASON_CALCU_DRUG_SUCCESS = 2001; // 测量结果（成功）
	public static final int MONITOR_RESULT_REASON_CALCU_HRV_SUCCESS = 2002; // 测量结果（成功）
	public static final int MONITOR_RESULT_REASON_CALCU_BP_SUCCESS = 2003; // 测量结果（成功）
	public static final int MONITOR_RESULT_REASON_CALCU_HR_SUCCESS = 2004; // 测量结果（成功）
	public static final int MONITOR_RESULT_REASON_CALCU_BP7200_SUCCESS = 2005; // 测量结果（成功）
	public static final int MONITOR_RESULT_REASON_CALCU_VESSEL_SUCCESS = 2006; // 测量结果（成功）
	public static final int MONITOR_RESULT_REASON_CALCU_IRHB_SUCCESS = 2007; // 测量结果（成功）

	/**
	 * Zero is success and the negatives mark lifecycle points; the ID-read start is -4 and its end
	 * -2, so the numbers do not follow the order of events.
	 */
	public static final int MONITOR_RESULT_REASON_SUCCESS = 0; // 测量结果（成功）
	public static final int MONITOR_RESULT_REASON_START = -1; // 测量开始
	public static final int MONITOR_RESULT_REASON_UNLOGIN = -3; // 测量异常
	public static final int MONITOR_RESULT_REASON_READID_START = -4; // 测量异常
	public static final int MONITOR_RESULT_REASON_READID_END = -2; // 测量异常

	/**
	 * Across this and the following blocks the positive reason codes cover 1 to 72 with no gaps
	 * and no repeats, so the next new code would be 73.
	 */
	public static final int MONITOR_RESULT_REASON_FAIL_UNPLUG = 1; // 测量异常（设备未接入）
	public static final int MONITOR_RESULT_REASON_FAIL_VOLUMN = 2; // 测量异常（系统音量未最大化）
	public static final int MONITOR_RESULT_REASON_FAIL_RECORD = 3; // 测量异常（系统录音被占用）
	public static final int MONITOR_RESULT_REASON_FAIL_PI = 4; // 测量异常（PI值不足）
	public static final int MONITOR_RESULT_REASON_FAIL_SIGNAL = 5; // 测量异常（信号量不足）
	public static final int MONITOR_RESULT_REASON_FAIL_DETECT = 6; // 测量异常（判断数据开始）
	public static final int MONITOR_RESULT_REASON_FAIL_FINGER_START = 7; // 测量异常（检测手指开始）
	public static final int MONITOR_RESULT_REASON_FAIL_LIGHT = 8; // 测量异常（开启闪光灯）
	public static final int MONITOR_RESULT_REASON_FAIL_FINGER_PROCESS = 9; // 测量异常（处理手指）
	public static final int MONITOR_RESULT_REASON_FAIL_VOLUMN_OR_RECORD = 10; // 测量异常（系统音量或系统录音被占用）
	public static final int MONITOR_RESULT_REASON_FAIL_UNFIT_PHONE = 11; // 测量异常（未适配手机型号）
	public static final int MONITOR_RESULT_REASON_FAIL_NO_NETWORK = 12; // 测量异常（无网络）
	public static final int MONITOR_RESULT_REASON_FAIL_UNKNOWN_BLE = 13; // 测量异常（未知BLE设备）
	public static final int MONITOR_RESULT_REASON_DISCONNECT_BLE = 14; // 测量异常（断开BLE接入）
	public static final int MONITOR_RESULT_REASON_DISCONNECT_AUDIO = 15; // 测量异常（断开AUDIO接入）

	/**
	 * Kept at 60 although it sits among the 15s; 59 and 61 to 66 are the other USB-related
	 * reasons.
	 */
	public static final int MONITOR_RESULT_REASON_FAIL_UNKNOWN_USB = 60; // 测量异常（USB测量未连接）

	public static final int MONITOR_RESULT_REASON_FIRMWARE_VERSION_NONEEDUPDATE = 16; // 固件升级版本不需要升级
	public static final int MONITOR_RESULT_REASON_FIRMWARE_VERSION_STARTUPDATE = 17; // 固件升级开始升级
	public static final int MONITOR_RESULT_REASON_FIRMWARE_VERSION_ERROR = 18; // 读取固件版本错误
	public static final int MONITOR_RESULT_REASON_FIRMWARE_VERSION_NEEDUPDATE = 19; // 读取固件版本需要升级

	public static final int MONITOR_RESULT_REASON_IRRED_QUALITY_GOOD = 20; // 红外血压（良好）
	public static final int MONITOR_RESULT_REASON_IRRED_QUALITY_BAD = 21; // 红外血压（不良）

	public static final int MONITOR_RESULT_REASON_UNSUPPORT_DFU = 22; // 固件升级（不支持）
	public static final int MONITOR_RESULT_REASON_DFU_UPGRADE_FAIL_TIMEOUT = 23; // 固件升级（升级失败,超时）
	public static final int MONITOR_RESULT_REASON_DFU_MD5_FAIL = 24; // 固件升级（升级失败,MD5验证失败）
	public static final int MONITOR_RESULT_REASON_DFU_LOWPOWER_FAIL = 25; // 固件升级（升级失败,设备电量过低）
	public static final int MONITOR_RESULT_REASON_DFU_NONETWORK_FAIL = 26; // 固件升级（升级失败,下载文件时没网络）
	public static final int MONITOR_RESULT_REASON_DISCONNECTBYUNKNOWN = 27; // 固件升级（升级失败,无法知道的原因）
	public static final int MONITOR_RESULT_REASON_DFU_DOWNLOAD_SUCCESS = 28; // 固件升级,下载文件成功

	public static final int MONITOR_RESULT_REASON_BLUETOOTH_DISABLED = 29; // 蓝牙没有打开
	public static final int MONITOR_RESULT_REASON_TEST_LOWPOWER_FAIL = 30; // 设备电量过低测试失败
	public static final int MONITOR_RESULT_REASON_POWER_TESTING = 31; // 设备电量检测中

	public static final int MONITOR_RESULT_REASON_BLE_DISABLE = 32; // 设备蓝牙不能使用
	public static final int MONITOR_RESULT_REASON_BLE_INNERERROR = 33; // 设备蓝牙内部错误

	public static final int MONITOR_RESULT_REASON_TIMEOUT_CONNECT = 34; // BLE蓝牙连接超时
	public static final int MONITOR_RESULT_REASON_TIMEOUT_READID = 35; // BLE蓝牙读取ID超时
	public static final int MONITOR_RESULT_REASON_TIMEOUT_READVERSION = 36; // BLE蓝牙读取设备版本超时
	public static final int MONITOR_RESULT_REASON_TIMEOUT_READBATTARY = 37; // BLE蓝牙读取设备电量超时
	public static final int MONITOR_RESULT_REASON_TIMEOUT_SERVICEDISCOVERD = 38; // BLE蓝牙服务搜索超时
	public static final int MONITOR_RESULT_REASON_DFU_UPGRADE_FAIL_NOEXIST_DEVICE = 39; // 设备超时，无该设备
	public static final int MONITOR_RESULT_REASON_BULIDMODEL_SUCCESS = 40; // 新建模型成功
	public static final int MONITOR_RESULT_REASON_PULSE_CHECK_FAIL = 41; // 脉象文件校验失败
	public static final int MONITOR_RESULT_REASON_PULSE_IRFILE_UNFOUND = 42; // 脉象红外文件不存在
	public static final int MONITOR_RESULT_REASON_PULSE_REDFILE_UNFOUND = 43; // 脉象红光文件不存在
	public static final int MONITOR_RESULT_REASON_PULSE_FORMATTER_FAIL = 44; // 脉象文件格式转换失败

	/**
	 * MONITOR_RESULT_REASON_SDK_ERROR_USB takes 59, out of sequence with the 45 to 51 codes around
	 * it.
	 */
	public static final int MONITOR_RESULT_REASON_SDK_ERROR_AUDIO = 45; // SDK错误（AUDIO）
	public static final int MONITOR_RESULT_REASON_SDK_ERROR_BLE = 46; // SDK错误（BLE）
	public static final int MONITOR_RESULT_REASON_SDK_ERROR_USB = 59; // SDK错误（USB）
	public static final int MONITOR_RESULT_REASON_IRRED_QUALITY_BAD_1 = 47; // 红外血压（不良）
	public static final int MONITOR_RESULT_REASON_IRRED_QUALITY_BAD_2 = 48; // 红外血压（不良）
	public static final int MONITOR_RESULT_REASON_IRRED_QUALITY_BAD_3 = 49; // 红外血压（不良）
	public static final int MONITOR_RESULT_REASON_IRRED_QUALITY_BAD_4 = 50; // 红外血压（不良）
	public static final int MONITOR_RESULT_REASON_IRRED_QUALITY_BAD_5 = 51; // 红外血压（不良）

	public static final int MONITOR_RESULT_REASON_FIRMWARE_VERSION_READSUCCESS = 52; // 读取固件版本成功

	public static final int MONITOR_RESULT_REASON_SERVICEDISCOVERED_SUCCESS = 53; // BLE服务发现成功
	public static final int MONITOR_RESULT_REASON_STARTCONNECT = 54; // 开始连接
	public static final int MONITOR_RESULT_REASON_CONNECT_SUCCESS = 55; // 连接成功
	public static final int MONITOR_RESULT_REASON_STARTDISCOVERSERVICE = 56; // 开始搜索服务
	public static final int MONITOR_RESULT_REASON_STARTREPEATCONNECT = 57; // 开始重新连接
	public static final int MONITOR_RESULT_REASON_STARTREPEATSHINENG = 58; // 开始重新升级瞬能设备

	public static final int MONITOR_RESULT_REASON_USB_INIT_SUCCESS = 61; // USB初始化成功
	public static final int MONITOR_RESULT_REASON_USB_INIT_FAIL = 62; // USB初始化失败
	public static final int MONITOR_RESULT_REASON_USB_CONNECT_SUCCESS = 63; // USB连接成功
	public static final int MONITOR_RESULT_REASON_USB_CONNECT_FAIL = 64; // USB连接失败
	public static final int MONITOR_RESULT_REASON_USB_PLUGIN = 65; // USB插入
	public static final int MONITOR_RESULT_REASON_USB_PLUGOUT = 66; // USB拔出
	public static final int MONITOR_RESULT_REASON_NOLOCATION_AUTH = 67; // 没有定位权限
	public static final int MONITOR_RESULT_REASON_FORBIDSCAN_CONNECTED = 68; // 禁止扫描（已连接）
	public static final int MONITOR_RESULT_REASON_READID_END_SUCCESS = 69; // 读取ID结束（成功）
	public static final int MONITOR_RESULT_REASON_READID_END_TIMEOUT = 70; // 读取ID结束（超时）
	public static final int MONITOR_RESULT_REASON_HTTP_EXCEPTION_TOAST = 71; // HTTP异常提示
	public static final int MONITOR_RESULT_REASON_BLUETOOTH_BT_CONNECT_FAIL = 72; // 蓝牙连接失败

	/**
	 * Measurement task stages 0 to 4, from default through connect, rate and execute to over.
	 */
	public static final int MONITOR_TASK_DEFAULT = 0; // 测量任务（默认）
	public static final int MONITOR_TASK_CONNECT = 1; // 测量任务（连接）
	public static final int MONITOR_TASK_FATRATE = 2; // 测量任务（心率）
	public static final int MONITOR_TASK_EXECUTE = 3; // 测量任务（执行）
	public static final int MONITOR_TASK_OVER = 4; // 测量任务（结束）

	/**
	 * Upload results 3 and 4; 0 to 2 are not used in this group.
	 */
	public static final int UPLOAD_FILE_SUCCESS = 3; // 上传文件成功
	public static final int UPLOAD_FILE_FAIL = 4; // 上传文件失败

	/**
	 * Performance grades 1 to 4, from good to invalid.
	 */
	public static final int PERFORMANCE_GOOD = 1; // 考试表现（很好）
	public static final int PERFORMANCE_NOT_BAD = 2; // 考试表现（还好）
	public static final int PERFORMANCE_BAD = 3; // 考试表现（差）
	public static final int PERFORMANCE_INVALID = 4; // 考试表现（无效）

	/**
	 * SOFTWARE_VERSION_BOTH and SOFTWARE_VERSION are both 1, while Audio is 2, BLE 3 and USB 4.
	 */
	public static final int SOFTWARE_VERSION = 1; // 软件版本
	public static final int SOFTWARE_VERSION_AUDIO = 2; // 软件版本（Audio）
	public static final int SOFTWARE_VERSION_BLE = 3; // 软件版本（BLE）

	public static final int SOFTWARE_VERSION_BOTH = 1; // 软件版本（Audio + BLUE）
	public static final int SOFTWARE_VERSION_USB = 4; // 软件版本（USB）

	/**
	 * -1 marks that no picture was chosen; the two picker actions are 100 and 101.
	 */
	public static final int FLAG_NO_PHOTO = -1; // 大图未选择图片
	public static final int ACTION_CHOOSE_ALBUM = 100; // 选取本地照片
	public static final int ACTION_TAKE_PHOTO = 101; // 拍照

	/**
	 * READ_TIMEOUT is three times TIMEOUT_CONNECTION (30000 against 10000) and half of
	 * TIMEOUT_SOCKET (60000), in the same unit.
	 */
	public static final int READ_TIMEOUT = 30000; // 读取数据超时时间
	/**
	 * Questionnaire kinds 1 to 5; QUSETION_CESD also uses 1 but names a scale, not one of these
	 * kinds.
	 */
	public static final int QUESTION_ZYTZPG = 1; // 自育体征评估
	public static final int QUESTION_JKFXPG = 2; // 健康风险评估
	public static final int QUESTION_XLJKPG = 3; // 心理健康评估
	public static final int QUESTION_JYBFX = 4; // 静压分析报告
	public static final int QUESTION_XXGBWXPG = 5; // 血压高压风险评估
	public static final int QUSETION_CESD = 1; // 抑郁量表

	/**
	 * Repeat kinds 0 to 4: ALARM_1TO5, though declared last, fills value 1 between every day (0)
	 * and workdays (2).
	 */
	public static final int ALARM_EVERYDAY = 0; // 每天闹钟
	public static final int ALARM_WORKDAY = 2; // 工作日闹钟
	public static final int ALARM_ONECE = 3; // 单次闹钟
	public static final int ALARM_SDEFINE = 4; // 自定义日期闹钟
	public static final int ALARM_1TO5 = 1; // 闹钟（周一到周五）

	/**
	 * Request code 0 for editing an alarm.
	 */
	public static final int REQUEST_EDIT_ALARM = 0; // 编辑闹钟（请求码）

	/**
	 * QR code purposes 1 to 3.
	 */
	public static final int QRCODE_ADD_FRIEND = 1; // 二维码（添加朋友）
	public static final int QRCODE_DOWNLOAD = 2; // 二维码（下载APP）
	public static final int QRCODE_INVITE_CODE = 3; // 二维码（邀请码）

	public static final int FRIEND_INFO_PAGE = 1; // 朋友访问信息页
	public static final int FRIEND_ADD_PAGE = 2; // 加好友访问信息页

	/**
	 * Friend-detail sources 1 and 2; the accept and reject codes below reuse 1 and 2.
	 */
	public static final int FRIEND_DETAIL_BLACK = 1; // 朋友详情（黑名单）
	public static final int FRIEND_DETAIL_NEWFRIEND = 2; // 朋友详情（新朋友）

	public static final int ACCEPT_FRIEND = 1; // 同意添加好友
	public static final int REJECT_FRIEND = 2; // 拒绝添加好友

	/**
	 * Friend settings 0 to 5, from special follow to delete.
	 */
	public static final int SET_SUPER_FRIEND = 0; // 设置为特别关注
	public static final int SET_REMARKS_TAG = 1; // 设置备注与标签
	public static final int SET_FRIEND_AUTHORITY = 2; // 设置朋友权限
	public static final int SET_COMPLAINT = 3; // 设置投诉
	public static final int ADD_TO_BLACKLIST = 4; // 加入黑名单
	public static final int SET_DELETE_FRIEND = 5; // 删除朋友

	/**
	 * The array reference is final, but its elements can still be reassigned by any code that
	 * reads the field, which would change the series codes for every user of it.
	 */
	public static final String[] PRODUCT_CODE_SERI = new String[] { "01", "02" };

	// PRODUCT_CODE
	public static final String PRODUCT_HEAD_CHAR = "484d";
	/**
	 * Each full head is PRODUCT_HEAD_CHAR followed by "00" and a series code from
	 * PRODUCT_CODE_SERI: "484d" + "00" + "01" gives PRODUCT_HEAD_CHAR_01.
	 */
	public static final String PRODUCT_HEAD_CHAR_01 = "484d0001";
	public static final String PRODUCT_HEAD_CHAR_02 = "484d0002";
	// REQUESTCODE CHAR
	public static final int REQUEST_CODE_FOR_PHOTO_ALBUM = 1; // 返回码（选择相册）
	/**
	 * Together with REQUEST_CODE_EDIT_* further down, the REQUEST_CODE_* values are all distinct:
	 * 1 to 6, 10 to 27 and 28 to 46. All are non-negative, which startActivityForResult needs
	 * before it reports a result back.
	 */
	public static final int REQUEST_CODE_FOR_TAKE_CAMERA = 2; // 返回码（相机拍照）
	public static final int REQUEST_CODE_START_PHOTO_ZOOM = 3; // 返回码（开始缩放）
	public static final int REQUEST_CODE_START_PHOTO_ZOOM_MIUI = 4; // 返回码（开始缩放MIUI）
	public static final int REQUEST_CODE_FOR_MUTIPLE = 5; // 返回码（多项选择）
	public static final int REQUEST_CODE_FOR_DELETE = 6; // 返回码（删除）
	public static final int REQUEST_CODE_CHOOSE_TAGFRIENDS = 28; // 返回码（选择TA标签的朋友）

	public static final int REQUEST_CODE_ADD_TAG = 29; // 返回码（新增标签）
	public static final int REQUEST_CODE_EDITALARMREMARKS = 30; // 返回码（编辑闹钟备注）
	public static final int REQUEST_CODE_EDITFRIENDNOTIFY = 31; // 返回码（编辑朋友通知）
	public static final int REQUEST_CODE_ADD_ALARM = 32; // 返回码（新增闹钟）
	public static final int REQUEST_CODE_ADD_DRINKDETAIL = 33; // 返回码（新增饮酒详情）
	public static final int REQUEST_CODE_ADD_SMOKEDETAIL = 34; // 返回码（新增吸烟详情）
	public static final int REQUEST_CODE_ADD_PRATICEDETAIL = 35; // 返回码（新增锻炼详情）

	public static final int REQUEST_CODE_EDIT_CIRCLEAUTH = 36; // 返回码（编辑圈子认证权限）

	public static final int REQUEST_CODE_EDIT_FRIEND_AUTHORITY = 37; // 返回码（编辑朋友查看权限）
	public static final int REQUEST_CODE_EDIT_FRIEND_INFOR = 38; // 返回码（编辑朋友信息）
	public static final int REQUEST_CODE_EDIT_FRIEND_REMARK_AND_TAGS = 39; // 返回码（编辑朋友备注与标签）

	public static final int REQUEST_CODE_EDIT_USERINFOR = 40; // 返回码（编辑USER信息）
	public static final int REQUEST_CODE_NEW_FRIEND = 41; // 返回码（新朋友）
	public static final int REQUEST_CODE_EDIT_INVICODE = 42; // 返回码（填写邀请码）
	public static final int REQUEST_CODE_PUBLISHED = 43; // 返回码（已发布）
	public static final int REQUEST_CODE_UPDATE_MB = 44; // 返回码（更新肌龄）
	public static final int REQUEST_CODE_EDIT_BIRTH = 45; // 返回码（编辑生日）
	public static final int REQUEST_CODE_EDIT_VISITOR_INFOR = 46; // 返回码（访客编辑个人信息）

	/**
	 * The head folder name ends with a slash so that it can be appended straight onto
	 * IMAGE_FILE_PATH to form IMAGE_HEAD_FILE_PATH.
	 */
	public static final String IMAGE_HEAD_FILE_NAME = "head/"; // 头像文件夹名
	public static final String IMAGE_HEAD_FILE_NAME_DEFAULT = "head.png"; // 头像图片名（默认）
	public static final String IMAGE_HEAD_FILE_MEMBER = "member.png"; // 头像图片名（成员）
	public static final String IMAGE_SCREENSHOT_FILE_NAME_DEFAULT = "screenshot.png"; // 截屏图片名（默认）
	public static final String IMAGE_QR_FILE_NAME_DEFAULT = "qrscreenshot.png"; // 二维码截屏图片名（默认）
	public static final String IMAGE_RUNNER_FILE_PATH = "runner.png"; // 跑者分享图片名

	/**
	 * Because it calls Environment, this is not a compile-time constant and is set when the class
	 * initializes. IMAGE_HEAD_FILE_PATH and IMAGE_SHORT_FILE_PATH are built from it and must stay
	 * declared below it.
	 */
	public static final String IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qmjkCloud/Cache/";

	/**
	 * The publish, log and light paths repeat the cache path text instead of using
	 * IMAGE_FILE_PATH, so changing IMAGE_FILE_PATH does not move these folders.
	 */
	public static final String PUBLISH_IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qmjkCloud/Cache/publishpic/"; // 发布图片路径

	public static final String LOG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qmjkCloud/Cache/log/";

	public static final String LIGHT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qmjkCloud/Cache/light/";

	// File
	public static final String IMAGE_HEAD_FILE_PATH = IMAGE_FILE_PATH + IMAGE_HEAD_FILE_NAME; // 头像图片路径
	/**
	 * A compile-time constant, so IMAGE_SHORT_FILE_PATH near the end of the class can use it
	 * regardless of order.
	 */
	public static final String IMAGE_SHORT_FILE_NAME = "ShortCut.png"; // 快捷方式图标名

	/**
	 * Data fetch states: 0 while fetching, 1 success, 2 failure and -1 for a failure without a
	 * network.
	 */
	public static final int GET_DATA_START = 0; // 数据获取开始（正在获取）
	public static final int GET_DATA_SUCCESS = 1; // 数据获取成功
	public static final int GET_DATA_FAIL = 2; // 数据获取失败
	public static final int GET_DATA_NONETWORK = -1; // 数据获取失败（无网络）

	/**
	 * Sources of the info to send: 1 from the database and 2 from data in memory.
	 */
	public static final int SEND_INFO_FROMDB = 1; // 发送信息（来自数据库）
	public static final int SEND_INFO_FROMDATA = 2; // 发送信息（来自数据）

	/**
	 * Bean types run 0 to 28 with no gaps; the separate *_BEAN_TYPE codes further down start at
	 * 100, so the two sets never overlap.
	 */
	public static final int BEAN_TYPE_MEMBER_INFOR = 0; // 数据类型（家庭成员信息）
	public static final int BEAN_TYPE_MONITOR_DAY = 1; // 数据类型（测量日表）
	public static final int BEAN_TYPE_MONITOR_WEEK = 2; // 数据类型（测量周表）
	public static final int BEAN_TYPE_MONITOR_MONTH = 3; // 数据类型（测量月表）
	public static final int BEAN_TYPE_SPORT_DAY = 4; // 数据类型（锻炼日表）
	public static final int BEAN_TYPE_SPORT_WEEK = 5; // 数据类型（锻炼周表）
	public static final int BEAN_TYPE_SPORT_MONTH = 6; // 数据类型（锻炼月表）
	public static final int BEAN_TYPE_WEIGHT = 7; // 数据类型（体重）
	public static final int BEAN_TYPE_MONITOR_WEEK_MONTH = 8; // 数据类型（测量周/月表）
	public static final int BEAN_TYPE_MESSAGE_MAIN = 9; // 数据类型（信息主表）
	public static final int BEAN_TYPE_MESSAGE_DETAIL = 10; // 数据类型（信息细表）
	public static final int BEAN_TYPE_SPORT_SELF = 11; // 数据类型（我的运动表）
	public static final int BEAN_TYPE_WEIGHT_DAY = 12; // 数据类型（我的体重日）
	public static final int BEAN_TYPE_WEIGHT_WEEK = 13; // 数据类型（我的体重周）
	public static final int BEAN_TYPE_WEIGHT_MONTH = 14; // 数据类型（我的体重月）
	public static final int BEAN_TYPE_DAYSPORT = 15; // 数据类型（我的当日运动）
	public static final int BEAN_TYPE_HEALTH_RECORD_DAY = 16; // 数据类型（我的健康记录）
	public static final int BEAN_TYPE_RECENT30_MONITOR = 17; // 数据类型（最近30天的检测）
	public static final int BEAN_TYPE_RECENT30_SPORT = 18; // 数据类型（最近30天的运动）
	public static final int BEAN_TYPE_SPORT_YEAR = 19; // 数据类型（年运动）
	public static final int BEAN_TYPE_MONITOR_YEAR = 20; // 数据类型（年血压）
	public static final int BEAN_TYPE_WEIGHT_YEAR = 21; // 数据类型（年体重）
	public static final int BEAN_TYPE_MEASURE_ALARM = 22; // 测量闹钟
	public static final int BEAN_TYPE_USER = 23; // 用户信息
	public static final int BEAN_TYPE_SINGLE_MONITOR = 24; // 单条监护信息
	public static final int BEAN_TYPE_GUARD_MONITOR = 25; // 监护信息
	public static final int BEAN_TYPE_FRIEND = 26; // 朋友
	public static final int BEAN_TYPE_FRIEND_NOTIFICATION = 27; // 朋友通知
	public static final int BEAN_TYPE_ACCOUNT = 28; // 帐号

	// 等级颜色
	public static int color_level10 = Color.parseColor("#00a17b");
	/**
	 * Color.parseColor turns "#rrggbb" into an ARGB int with full alpha, so "#00a17b" becomes
	 * 0xFF00A17B. These fields, with color_level10 just above, are not final, so any code can
	 * replace a level colour for all readers; they run from green at level 10 to red at level 1.
	 */
	public static int color_level9 = Color.parseColor("#9cc700");
	public static int color_level8 = Color.parseColor("#bde300");
	public static int color_level7 = Color.parseColor("#e7fb00");
	public static int color_level6 = Color.parseColor("#ffd700");
	public static int color_level5 = Color.parseColor("#ffa200");
	public static int color_level4 = Color.parseColor("#ff7d00");
	public static int color_level3 = Color.parseColor("#ff5900");
	public static int color_level2 = Color.parseColor("#ff4508");
	public static int color_level1 = Color.parseColor("#ff2010");

	/**
	 * SC_OK 200 and 204 use HTTP status numbers, while SERVER_TIMEOUT takes 0.
	 */
	public static final int SERVER_TIMEOUT = 0; // 服务器超时
	public static final int SC_OK = 200;
	public static final int FAIL_SEARCH_CONTENT = 204; // 搜索内容失败
	/**
	 * The socket timeout is six times the connection timeout (60000 against 10000), and the GK309
	 * variant is ten times it.
	 */
	public static final int TIMEOUT_CONNECTION = 10000;
	public static final int TIMEOUT_SOCKET = 60000;
	public static final int TIMEOUT_SOCKET_GK309 = 100000;

	/**
	 * 500 is the HTTP number for a server error. The 1000 and 1001 pairs repeat: UNKNOW_RESULT
	 * equals REGISTERAPP_SUCCESS and INVALID_PARAM equals REGISTERAPP_FAIL, so the request that
	 * produced the code decides its meaning.
	 */
	public static final int SERVER_OFFLINE = 500; // 服务器连接失败
	public static final int UNKNOW_RESULT = 1000; // 未知结果
	public static final int INVALID_PARAM = 1001; // 参数错误
	public static final int REGISTERAPP_SUCCESS = 1000; // APP注册成功
	public static final int REGISTERAPP_FAIL = 1001; // APP注册失败
	public static final int EXIST_ID = 1002; // 帐号已存在(邮箱/号码)
	public static final int UNEXIST_ID = 1003; // 帐号不存在(邮箱/号码)
	public static final int ERROR_PASSWORD = 1004; // 密码错误
	public static final int LOGIN_TIMEOUT = 1005; // 登录时帐号信息无法获取
	public static final int LOGIN_THIRD_FIRST_SUCCESS = 1006; // 第三方登录第一次
	public static final int NAME_PASSWORD_EMPTY = -10; // 帐号或密码为空
	public static final int NAME_OR_PASSWORD_ERROR = 103; // 用户名或密码错误

	/**
	 * With the four types below, these server bean types cover 100 to 108 with no gaps.
	 */
	public static final int MESSAGE_BEAN_TYPE = 107; // 资讯主表
	public static final int MESSAGE_DETAIL_BEAN_TYPE = 108; // 资讯细表
	public static final int DAY_HELTH_BEAN_TYPE = 104; // 日健康主表
	public static final int WEEK_HELTH_BEAN_TYPE = 105; // 周健康表
	public static final int MONTH_HELTH_BEAN_TYPE = 106; // 月健康表

	public static final int MEMBER_BEAN_TYPE = 100;
	public static final int DAY_RUN_BEAN_TYPE = 101;
	public static final int WEEK_RUN_BEAN_TYPE = 102;
	public static final int MONTH_RUN_BEAN_TYPE = 103;

	/**
	 * Primary-key types 3, 4 and 5 for day runs, week health and week runs.
	 */
	public static final int DAY_RUN_TYPE = 3; // 日运动类型（主键）
	public static final int WEEK_RUN_TYPE = 5; // 周运动类型（主键）

	public static final int WEEK_HEALTH_TYPE = 4; // 周健康类型（主键）

	/**
	 * Each index equals the position of its column in PHONES_PROJECTION below, so reordering that
	 * array means updating these indices too.
	 */
	public static final int PHONES_DISPLAY_NAME_INDEX = 0;
	public static final int PHONES_NUMBER_INDEX = 1;
	public static final int PHONES_PHOTO_ID_INDEX = 2;
	public static final int PHONES_CONTACT_ID_INDEX = 3;

	/**
	 * Columns from the platform contacts provider: display name, number, photo ID and contact ID,
	 * in the order the *_INDEX constants above expect.
	 */
	public static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER,
			Photo.PHOTO_ID, Phone.CONTACT_ID };

	/**
	 * Server action names carry no scheme, host or leading slash; they name the action only and
	 * have to be joined to a base address before a request.
	 */
	public static final String ADD_USERINFO = "addUserInfo.do";// 注册用户信息,个人资料无修改
	public static final String UPDATE_USERINFO = "updateUserInfo.do"; // 修改用户信息,包含头像
	public static final String UPLOAD_ACTION = "uploadUserData.do"; // 上传数据
	public static final String LOGIN = "login.do";// 登录验证
	public static final String ACTION_UPDATE_ACTIVE = "updateActive.do";// 更新用户
																		// 最后一次
																		// 活跃时间
	public static final String ACTION_GET_EXIST_ID = "existID.do"; // 获取usrid是否存在
	public static final String ACTION_GET_PRODUCT = "getProduct.do"; // 获取产品列表
	public static final String ACTION_ADD_USERLOG = "addUserlog.do"; // 增加操作日志
	public static final String GET_VERSION_BYBLE = "getVersionByBLE.do"; // 获取BLE固件版本
	public static final String GET_ACTION_CONTROLLER = "getActionController.do"; // 获取开启功能列表
	public static final String GET_SERVER_VERSION = "getServerVersion.do"; // 获取服务器版本
	public static final String CHECK_PHONEMODEL_APAPTER = "checkPhoneModelAdapter.do"; // 检测手机型号是否兼容
	public static final String CALCULATEALL = "calculateAll.do"; // 计算全部
	public static final String CALCULATECLOUD = "calculateCloud.do"; // 计算全部（云）
	public static final String CALCULATEBY_R = "calculateByR.do"; // 按R计算
	public static final String CALCULATEBY_BP = "calculateBP.do"; // 单独计算BP
	public static final String CALCULATEBY_BP_JINGCI = "calculateBPJingCi.do"; // 单独计算BP（静磁）
	public static final String CALCULATEBY_BP_V2 = "calculateBPV2.do"; // 单独计算BP
	public static final String CALCULATEBY_HRBREATH = "calculateHRBreath.do"; // 单独计算呼吸心率
	public static final String CALCULATEBY_IRHB = "calculateIRHB.do"; // 单独计算红外血压
	public static final String CALCULATEBY_HRBREATH_JINGCI = "calculateHRBreathJingCi.do"; // 单独计算呼吸心率（静磁）
	public static final String CALCULATEBY_DRUG = "calculateDrug.do"; // 单独计算酒精扫描
	public static final String CALCULATEBY_HRV = "calculateHRV.do"; // 单独计算心率变异性
	public static final String CALCULATEBY_HRV_JINGCI = "calculateHRVJingCi.do"; // 单独计算心率变异性（静磁）
	public static final String CALCULATEBY_VESSEL = "calculateVessel.do"; // 单独血管弹性
	public static final String CALCULATEBY_PREG = "calculatePreg.do"; // 单独测怀孕
	public static final String UPLOAD_FILE_V2 = "uploadFileV2.do"; // 上传文件
																	// (版本v2)
	public static final String UPLOAD_PULSEDATA = "uploadPulseDataV2.do"; // 上传脉象数据
																			// (版本v2)
	public static final String UPDATE_BPMODEL = "updateBPModel.do"; // 更新血压模板
	public static final String UPLOAD_DEVICE_ISSUE = "insertDeviceIssue.do"; // 上传设备问题
	public static final String LOGIN_CLOUD_APP = "loginCloudApp.do";// 登录验证
	

	/**
	 * Action request codes 1 and 2 with 0 as default; the log results below use 0 for idle, 1 for
	 * success and 2 for failure.
	 */
	public static final int ACTION_READ_ID = 1; // 动作请求码（读取ID）
	public static final int ACTION_TEST = 2; // 动作请求码（测试）

	public static final int ACTION_DEFAULT = 0; // 动作请求码默认值

	public static final int RESULT_LOG_ACTIONNULL = 0; // 动作执行情况（空闲）
	public static final int RESULT_LOG_ACTIONSUCCESS = 1; // 动作执行情况（成功）
	public static final int RESULT_LOG_ACTIONFAIL = 2; // 动作执行情况（失败）

	/**
	 * Message kinds 1 to 6.
	 */
	public static final int MSG_FRIEND = 1; // 朋友
	public static final int MSG_OFFICAL_URL = 2; // 官方链接
	public static final int MSG_UPDATE_INFO = 3; // 更新信息
	public static final int MSG_OFFICAL_MSG = 4; // 官方消息
	public static final int MSG_OFFICAL_WELCOME = 5; // 官方欢迎辞
	public static final int MSG_FANS = 6; // 粉丝

	/**
	 * Medal kinds 1 to 11; from 6 upward each names a distance in kilometres.
	 */
	public static final int MEDAL_BEST_SPEED = 1; // 勋章（最好速度）
	public static final int MEDAL_BEST_DISTANCE = 2; // 勋章（最好距离）
	public static final int MEDAL_BEST_TIME = 3; // 勋章（最好时间）
	public static final int MEDAL_HALF_HOUR = 4; // 勋章（半小时）
	public static final int MEDAL_1_HOUR = 5; // 勋章（1小时）
	public static final int MEDAL_5_KM = 6; // 勋章（5公里）
	public static final int MEDAL_10_KM = 7; // 勋章（10公里）
	public static final int MEDAL_15_KM = 8; // 勋章（15公里）
	public static final int MEDAL_21_KM = 9; // 勋章（21公里）
	public static final int MEDAL_30_KM = 10; // 勋章（30公里）
	public static final int MEDAL_43_KM = 11; // 勋章（43公里）

	/**
	 * Sport measures 1 to 3, declared in reverse; SPORT_HEARTRATE at 110 lies outside that range.
	 */
	public static final int SPORT_CALORIE = 3; // 运动热量
	public static final int SPORT_DISTANCE = 2; // 运动距离
	public static final int SPORT_STEP = 1; // 运动步数
	public static final int SPORT_HEARTRATE = 110; // 运动心率

	/**
	 * Calculation modes 1 to 5; see the note on the 2000-range success codes above for their
	 * differing order.
	 */
	public static final int CALCULATE_MODE_HRBREATH = 1; // 计算模式（心率&呼吸）
	public static final int CALCULATE_MODE_BP = 2; // 计算模式（血压）
	public static final int CALCULATE_MODE_HRV = 3; // 计算模式（心率变异）
	public static final int CALCULATE_MODE_DRUG = 4; // 计算模式（酒精）
	public static final int CALCULATE_MODE_PREG = 5; // 计算模式（孕期）

	/**
	 * Trade kinds 1 to 4.
	 */
	public static final int TRADE_TYPE_SHOPPING = 1; // 交易类型（购物）
	public static final int TRADE_TYPE_RECHARGE = 2; // 交易类型（充值）
	public static final int TRADE_TYPE_WITHDRAW = 3; // 交易类型（提现）
	public static final int TRADE_TYPE_REBATE = 4; // 交易类型（返利）

	public static final String APP_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/com.jallario.heartrate/"; // 应用文件夹
	/**
	 * Built from IMAGE_FILE_PATH, so it must stay below that field. APP_FILE_PATH just above, like
	 * IMAGE_FILE_PATH, is read from Environment at class initialization, but uses its own folder.
	 */
	public static final String IMAGE_SHORT_FILE_PATH = IMAGE_FILE_PATH + IMAGE_SHORT_FILE_NAME; // 快捷方式图标路径
	/**
	 * String keys for the alarm fields; each value is a distinct string, so no two fields
	 * overwrite each other under one key.
	 */
	public static final String ALARM_MARK = "alarmMark"; // 闹钟标识（主键）
	public static final String ALARM_HOUR = "alarmHour"; // 闹钟表示（小时）
	public static final String ALARM_MINUTE = "alarmMinute"; // 闹钟表示（分钟）
	public static final String ALARM_REPEAT = "alarmRepeat"; // 闹钟表示（重复）
	public static final String ALARM_VIBRATE = "alarmVibrate"; // 闹钟表示（振动）
	public static final String ALARM_SOUND = "alarmSound"; // 闹钟表示（声音）
	public static final String ALARM_DAYS = "alarmDays"; // 闹钟表示（日期）
	public static final String ALARM_REPEAT_TYPE = "alarmRepeatType"; // 闹钟表示（重复类型）
	public static final String DATABASE_ID = "databaseId"; // 数据库使用者
	/**
	 * Database version code 0 for new.
	 */
	public static final int DATABASE_VERSION_NEW = 0; // 数据库版本（新）

	/**
	 * Both alternatives need a decimal point: the first takes an optional plus, a single 0, a
	 * point and digits 1 to 9, such as "+0.25"; the second a non-zero leading digit, any digits, a
	 * point and any digits, such as "12.75". A string without a point, such as "12", matches
	 * neither.
	 */
	public static final String NUMBER_SUFFICIENT_REGSTRING = "\\+{0,1}[0]\\.[1-9]*|\\+{0,1}[1-9]\\d*\\.\\d*";// 判断是否浮点数或正整数

	/**
	 * Anchored only at the start: an optional plus, then a non-zero digit and any further digits,
	 * so "+42" matches while "042" fails at its first digit.
	 */
	public static final String POSITIVE_NUMBER_REGSTRING = "^\\+{0,1}[1-9]\\d*"; // 判断正整数

	/**
	 * Anchored at both ends: a two-digit prefix, then exactly 8 digits, 11 characters in all.
	 * After 13 any digit may follow; after 15 any digit but 4; after 18 the digits 0 to 3 or 5 to
	 * 9; after 17 only 0, 3, 7 or 8.
	 */
	public static final String PHONE_NUMBER_REGSTRING = "^((13[0-9])|(15[^4,\\D])|(18[0,1,2,3,5-9])|(17[0,3,7,8]))\\d{8}$"; // 判断手机号码

	/**
	 * The edit request codes run 10 to 27 with no gaps and sit between the picker codes 1 to 6 and
	 * the codes from 28 upward.
	 */
	public static final int REQUEST_CODE_EDIT_NAME = 10; // 返回码（编辑名称）
	public static final int REQUEST_CODE_EDIT_HEIGHT = 11;
	public static final int REQUEST_CODE_EDIT_WEIGHT = 12;
	public static final int REQUEST_CODE_EDIT_WAIST = 13;
	public static final int REQUEST_CODE_EDIT_BP = 14;
	public static final int REQUEST_CODE_EDIT_BS = 15;
	public static final int REQUEST_CODE_EDIT_UA = 16;
	public static final int REQUEST_CODE_EDIT_DISEASE = 17;
	public static final int REQUEST_CODE_EDIT_ALLERGY = 18;
	public static final int REQUEST_CODE_EDIT_FAMILYDISEASE = 19;
	public static final int REQUEST_CODE_EDIT_SMOKE = 20;
	public static final int REQUEST_CODE_EDIT_DRINK = 21;
	public static final int REQUEST_CODE_EDIT_PRATICE = 22;
	public static final int REQUEST_CODE_EDIT_MEDICINE = 23;
	public static final int REQUEST_CODE_EDIT_FINGERSKIN = 24;
	public static final int REQUEST_CODE_EDIT_PREGANANT = 25;
	public static final int REQUEST_CODE_EDIT_PREGANANTSTATUS = 26;
	public static final int REQUEST_CODE_EDIT_SEXPERIOD = 27;

	/**
	 * Data periods 0 to 3, where 3 is a self-chosen range.
	 */
	public static final int DATA_TYPE_DAY = 0; // 数据类型（日）
	public static final int DATA_TYPE_WEEK = 1; // 数据类型（周）
	public static final int DATA_TYPE_MONTH = 2; // 数据类型（月）
	public static final int DATA_TYPE_SELF = 3; // 数据类型（自定义）

	/**
	 * TYPE_SPORT and TYPE_OXYGEN are both 2, so a type value of 2 does not tell sport from oxygen
	 * on its own.
	 */
	public static final int TYPE_SPORT = 2; // 类型（运动）
	public static final int TYPE_OXYGEN = 2; // 类型血氧
	public static final int TYPE_COLLAPSE = 4; // 类型（休克）
	public static final int TYPE_PI = 5; // 类型（PI）
	public static final int TYPE_BREATH = 6; // 类型(呼吸率)
	public static final int TYPE_PULSE = 7; // 类型(脉象)

	public static final int TYPE_MONITOR = 1; // 类型（测量）
	/**
	 * TYPE_MONITOR shares 1 with TYPE_RATE; the two share types 0 and 1 are a separate pair from
	 * SHARE_*.
	 */
	public static final int TYPE_SHARE_WEIBO = 0; // 分享类型（微博）
	public static final int TYPE_SHARE_QQZONE = 1; // 分享类型（QQ空间）

	/**
	 * Disease codes 1 to 5.
	 */
	public static final int DISEASE_1 = 1;
	public static final int DISEASE_2 = 2;
	public static final int DISEASE_3 = 3;
	public static final int DISEASE_4 = 4;
	public static final int DISEASE_5 = 5;

	/**
	 * Key under which the sport mode is kept; its values are 0 for free and 1 for instructor.
	 */
	public static final String SPORT_MODE = "sportMode";

	public static final int SPORT_MODE_FREE = 0; // 运动模式（自由）
	public static final int SPORT_MODE_INSTRUCTOR = 1; // 运动模式（指导）

	/**
	 * Toast codes 100 to 103; 100 and 101 repeat ACTION_CHOOSE_ALBUM and ACTION_TAKE_PHOTO in a
	 * different group.
	 */
	public static final int TOAST_FIT_PHONE = 100; // 兼容手机
	public static final int TOAST_UNFIT_PHONE = 101; // 不兼容手机
	public static final int TOAST_UNCHECK_PHONE = 102; // 未检测手机兼容情况
	public static final int TOAST_FINGER_IN_DEVICE = 103; // 手指已放入设备

	/**
	 * Monitor modes 0 to 5, where 0 marks no valid mode.
	 */
	public static final int MONITOR_MODE_NULL = 0; // 测量模式（异常）
	public static final int MONITOR_MODE_AUDIOPORT = 1; // 测量模式（音频口）
	public static final int MONITOR_MODE_BLE = 2; // 测量模式（蓝牙）
	public static final int MONITOR_MODE_THIRDPARTY = 3; // 测量模式（第三方）
	public static final int MONITOR_MODE_USB = 4; // 测量模式（USB口）
	public static final int MONITOR_MODE_GAIA = 5; // 测量模式（GAIA）

	/**
	 * Each string equals the name of its int field above, so the two sets have to be kept in step
	 * by hand when a mode is added.
	 */
	public static final String MONITOR_MODE_NULL_STR = "MONITOR_MODE_NULL"; // 测量模式（空）
	public static final String MONITOR_MODE_AUDIOPORT_STR = "MONITOR_MODE_AUDIOPORT"; // 测量模式（音频口）
	public static final String MONITOR_MODE_BLE_STR = "MONITOR_MODE_BLE"; // 测量模式（蓝牙）
	public static final String MONITOR_MODE_THIRDPARTY_STR = "MONITOR_MODE_THIRDPARTY"; // 测量模式（第三方）
	public static final String MONITOR_MODE_USB_STR = "MONITOR_MODE_USB"; // 测量模式（USB口）
	public static final String MONITOR_MODE_GAIA_STR = "MONITOR_MODE_GAIA"; // 测量模式（GAIA）

	/**
	 * Alarm edit kinds 0 for add and 1 for modify, with EDIT_MEASURE_ALARM as the key that carries
	 * them.
	 */
	public static final int EDIT_MEASURE_ALARM_ADD = 0; // 闹钟（新增）
	public static final int EDIT_MEASURE_ALARM_MODIFY = 1; // 闹钟（编辑）
	public static final String EDIT_MEASURE_ALARM = "editMeasureAlarm"; // 闹钟（编辑）

	// 动态模式(测量动态切换)
	public static final int DYNAMIC_MODE_USB_FIRST = 1;
	/**
	 * Dynamic switching modes 1 and 2; 0 is not assigned.
	 */
	public static final int DYNAMIC_MODE_DEVICE_ORDER = 2;

	public static final String SDKVERSIONNAME = "v4.2.0.020190513";
	public static final int SDKVERSIONCODE = 22;

	/**
	 * Test result 0 is empty; note that 1 means abnormal and 2 normal.
	 */
	public static final int RESULT_DRUG_NULL = 0; // 测试结果(空)
	public static final int RESULT_DRUG_YES = 1; // 测试结果（异常）
	public static final int RESULT_DRUG_NO = 2; // 测试结果（正常）

	/**
	 * Returns the current default display width in pixels, so the value follows the orientation at
	 * the time of the call. It does not store the result in SCREEN_WIDTH below.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Mutable static defaults shared by all readers; any code can overwrite them, and SCREEN_WIDTH
	 * stays 720 until something does.
	 */
	public static int SCREEN_WIDTH = 720; // 默认720
	public static int DEFAULT_HEIGHT = 170; // 默认170
	public static float DEFAULT_WEIGHT = 70; // 默认70
	public static int GOAL_DEFAULT_CAL = 1000; // 默认1000千卡(锻炼热量)
	/**
	 * 480 minutes is 8 hours.
	 */
	public static int GOAL_DEFAULT_SLEEP_TIME = 480; // 默认480分钟(睡眠)
}
