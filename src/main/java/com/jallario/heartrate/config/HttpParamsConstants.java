/*
 * Collects the program's shared string keys and small integer codes as public static final
 * constants, so every place that reads or writes a keyed value uses one spelling. Nothing here
 * runs logic; there is no state and no call order. Each value comes from a literal, so Java treats
 * it as a compile-time constant and copies it into every class that refers to it. Changing a value
 * here therefore takes effect elsewhere only after those classes are recompiled. Several names
 * share one value and act as aliases for a single key.
 */
package com.jallario.heartrate.config;

/**
 * Entries follow the alphabetical order of the Java names, not of the values, so keys sharing a
 * value sit far apart; BS equals BLOOD_SUGAR_KEY ("bloodSugar"), while BLOOD_SURGAR is "bs".
 * Search for a literal before adding a constant, since a second name for it only adds an alias,
 * not a new key.
 */
public class HttpParamsConstants {
	/** 用户账号 */
	public static final String ACCOUNT = "account";
	/** 账号不存在 */
	public static final int ACCOUNT_NOT_EXISTS = 299;
	/** 微信账号 */
	public static final String ACCOUNT_WX = "accountWechat";
	/** 年龄 */
	public static final String AGE = "age";
	public static final String ALIAS = "alias";
	/**
	 * Keys match only on identical letters and case, so a lookup with "authgroup" would not find a
	 * value stored under "authGroup".
	 */
	public static final String AUTH_GROUP = "authGroup";
	/** 第三方登陆类型 */
	public static final String AUTH_TYPE = "auth";
	/** 平均速度 */
	public static final String AVG_VELOCITY = "averVelocity";
	/**
	 * Keep this short literal exactly as written; any edit, even of case, yields a different key
	 * rather than a new name for the old one.
	 */
	public static final String AWX = "awx";
	/** 开始时间 */
	public static final String BEGIN_TME = "beginTime";
	/** 最远距离 */
	public static final String BEST_DISTANCE = "bestDistance";
	/** 最快速度 */
	public static final String BEST_SPEED = "bestSpeed";
	/** 最长时间 */
	public static final String BEST_TIME = "bestTime";
	/** 生日 */
	public static final String BIRTH = "birth";
	/** 黑名单 */
	public static final String BLACK = "black";
	/** 血糖键值对 */
	public static final String BLOOD_SUGAR_KEY = "bloodSugar";
	/** 血糖仪 血糖检测部位 */
	public static final String BLOOD_SUGAR_POS = "bloodSugarPos";
	/** 血糖 */
	public static final String BLOOD_SURGAR = "bs";
	/** 血糖检测情况 */
	public static final String BLOOD_SURGAR_CONDITION = "bsc";
	/** BMI */
	public static final String BMI = "bmi";
	/** 生完孩子后孩子的年龄 */
	public static final String BORN_CHOILD_AGE = "bornage";
	/** 生完孩子后宝贝个数 */
	public static final String BORN_CHOILD_NUMBER = "bornChildeNumber";
	/** 血压高压 */
	public static final String BP_HIGH = "bpHigh";
	/** 服药后间隔时间监测血压-高压 */
	public static final String BP_HIGHMED_AFTER = "bpHighMedAfter";
	/** 服药前血压-高压 */
	public static final String BP_HIGHMED_BEFORE = "bpHighMedBefore";
	/** 血压低压 */
	public static final String BP_LOW = "bpLow";
	/** 服药后间隔时间监测血压-低压 */
	public static final String BP_LOWMED_AFTER = "bpLowMedAfter";
	/** 服药前血压-低压 */
	public static final String BP_LOWMED_BEFORE = "bpLowMedBefore";
	/** 血压药名字以逗号分隔 */
	public static final String BP_MED_CONTENT = "bpMedContent";
	/** 血压服药后是否控制好 */
	public static final String BP_MED_CONTROL = "bpMedControl";
	/** 血压服药后是否规律 */
	public static final String BP_MED_REGULAR = "bpMedRegular";
	/** 血压情况 */
	public static final String BP_SITUATION = "bpSituation";
	/** 高压 血压情况 */
	public static final String BP_SITUATION_HIGH = "bpSituationHigh";
	/** 低压 血压情况 */
	public static final String BP_SITUATION_LOW = "bpSituationLow";
	/** 服药间隔时间 */
	public static final String BP_TIMEMED_AFTER = "bpTimeMedAfter";
	/** 呼吸率 */
	public static final String BREATH = "breath";
	/** 血糖 */
	public static final String BS = "bloodSugar";
	/** 血糖条件 */
	public static final String BS_CONDITION = "bloodSugarPos";
	/** 卡路里 */
	public static final String CALORIE_COM = "caloriepCom";
	/**
	 * CODE is the key text "code"; the numbers 205, 206, 210, 299 and 500 are separate int
	 * constants (SESSION_ERROR, PASWORD_ACCOUNT_ERROR, NO_ACCOUNT_ERROR, ACCOUNT_NOT_EXISTS,
	 * SERVER_ERROR), so a value read under this key is compared with those ints, never with this
	 * string.
	 */
	public static final String CODE = "code";
	public static final String CONTENT = "content";
	public static final String COUNT = "count";
	public static final String CRASH_LOG = "crashLog";
	public static final String CREATE_TIME = "createTime";
	public static final String DATA = "data";
	/** 数据库id */
	public static final String DATABASE_ID = "dataBaseId";
	/** 数据库类型 */
	public static final String DATABASE_TYPE = "dataBaseType";
	/**
	 * CREATE_TIME, DATA_CREATE_TIME, LOCATION_CREATE_TIME and TARGET_CREATE_TIME carry different
	 * literals, so a value stored under one is never found under another.
	 */
	public static final String DATA_CREATE_TIME = "dataCreateTime";
	/** 按天计算同步数据 */
	public static final int DAY_WEIGHT = 1;
	public static final String DEVICE_ID = "deviceId";
	public static final String DEVICE_TYPE = "deviceType";
	/** diastolic 舒张 */
	public static final String DIASTOLIC = "diastolic";
	/** 舒张异常时间戳 */
	public static final String DIA_ABNORMAL_TIME = "dat";
	/**
	 * DISRUPT_START and DISRUPT_END name the two ends of one interval; SETUP_NIGHT_DISRUPT is a
	 * separate key with its own literal.
	 */
	public static final String DISRUPT_END = "disruptEnd";
	public static final String DISRUPT_START = "disruptStart";
	/** 距离 */
	public static final String DISTANCE_COM = "distanceCom";
	/** 持续时长 */
	public static final String DURATION_LONG = "durationLong";
	/** 两次心率时间间隔 */
	public static final String DURATION_TIME_GAP = "durationTimeGap";
	public static final String ENABLE_CIRCLE = "enableCircle";
	public static final String ENABLE_SUPER = "enableSuper";
	/**
	 * Start keys are not uniform: BEGIN_TME holds "beginTime" while START_TIME holds "startTime",
	 * and the RECORD_, SPORT_ and DISRUPT_ pairs use prefixes of their own, so each start key must
	 * be paired with its own end key.
	 */
	public static final String END_TIME = "endTime";
	/** extrahigh 超高 心率 */
	public static final String EXTRAHIGH = "extraHigh";
	/** extremalow 超低 心率 */
	public static final String EXTRALOW = "extraLow";
	/** 家庭成员圈的家庭成员id */
	public static final String FAMILY_CIRCLE_ID = "familyCircleId";
	/** 女 */
	public static final int FEMALE = 2;
	/** 首次使用 */
	public static final String FIRST_USE = "firstUse";
	/** 食物id */
	public static final String FOOD_ID = "foodId";
	/** 食物名 */
	public static final String FOOD_NAME = "foodName";
	public static final String FORBID_ID = "forbidId";
	/** 圈成员 相关常量 */
	public static final String FRIENDS = "friends";
	/** 好友id */
	public static final String FRIEND_ID = "friendId";
	/** 好友状态 */
	public static final String FRIEND_STATUS = "friendStatus";
	/** 发送人id */
	public static final String FROM_USER_ID = "fromUserId";
	/** 发送人名字 */
	public static final String FROM_USER_NAME = "fromUserName";
	/** 心率目标 */
	public static final String GOAL = "goal";
	/** 心率组id */
	public static final String GROUP_ID = "groupId";
	public static final String GROUP_NAME = "groupName";
	/** 离线上传数据是否有心率数据 */
	public static final String HAVE_DATA = "haveData";
	/** 头像 */
	public static final String HEAD_IMG = "headImg";
	/** 身高 */
	public static final String HEIGHT = "height";
	/** 最高 收缩 */
	public static final String HIGH_PRESSURE = "highPressure";
	/** 心率异常时间戳 */
	public static final String HR_ABNORMAL_TIME = "hat";
	/**
	 * ID ("id"), IDS ("ids"), DATABASE_ID ("dataBaseId") and SERVER_DB_ID ("serverDataBaseId") are
	 * four separate keys.
	 */
	public static final String ID = "id";
	/** id 复数 */
	public static final String IDS = "ids";
	public static final String IMG = "img";
	/**
	 * Plain "info" is only the leading part of many keys such as "infoHigh", so an exact lookup by
	 * INFO never returns their values; INFOHIGH and INFO_HIGH share "infoHigh", and INFOLOW and
	 * INFO_LOW share "infoLow".
	 */
	public static final String INFO = "info";
	/** highinfo 高 心率 */
	public static final String INFOHIGH = "infoHigh";
	/** 低提醒 */
	public static final String INFOLOW = "infoLow";
	/** 血压情况 */
	public static final String INFOR_BP_SITUATION = "infoBPSituation";
	/** 高压 血压情况 */
	public static final String INFOR_BP_SITUATION_HIGH = "infoBPSituationHigh";
	/** 低压 血压情况 */
	public static final String INFOR_BP_SITUATION_LOW = "infoBPSituationLow";
	/** 健康信息 -过敏症 */
	public static final String INFO_ALLERGY = "infoAllergy";
	/** 血糖 */
	public static final String INFO_BLOOD_SURGAR = "infoBloodSugar";
	/** 血糖仪 血糖检测部位 */
	public static final String INFO_BS_CONDITION = "infoBloodSugarPosition";
	/** 健康信息 -疾病史 */
	public static final String INFO_DISEASE = "infoDisease";
	/** 生活习惯 -饮酒情况 */
	public static final String INFO_DRINK = "infoDrink";
	/** 生活习惯 -饮酒频率 */
	public static final String INFO_DRINK_NUM = "infoDrinkNum";
	/** 生活习惯 -饮酒种类 */
	public static final String INFO_DRINK_TYPE = "infoDrinkType";
	/** 家族疾病史 */
	public static final String INFO_FAMILY_DISEASE = "infoFamilyDisease";
	/** 测指夹 */
	public static final String INFO_FINGER = "infoFinger";
	/** 高提醒 */
	public static final String INFO_HIGH = "infoHigh";
	/** 是否怀孕 */
	public static final String INFO_IS_PREGNENT = "infoIsPregnent";
	/** 低提醒 */
	public static final String INFO_LOW = "infoLow";
	/** 健康信息 -用药情况 */
	public static final String INFO_MEDICINE = "infoMedicine";
	/** 是否有月事 */
	public static final String INFO_MENSES = "infoMenses";
	/** 月事年龄 */
	public static final String INFO_MENSES_AGE = "infoMensesAge";
	/** 第几次怀孕 */
	public static final String INFO_PREGNENT = "infoPregnent";
	/** 怀的第一次生的是什么宝宝 */
	public static final String INFO_PREGNENT_FIRST = "infoPregnentFirst";
	/** 怀了几次小孩，就是医生问的第几次怀孕，和几次生孩子不一样的 */
	public static final String INFO_PREGNENT_TIMES = "infoPregnentTimes";
	/** 怀孕周数 */
	public static final String INFO_PREGNENT_WEEK = "infoPregnentWeek";
	/** 生活习惯 -抽烟情况 */
	public static final String INFO_SMOKE = "infoSmoke";
	/** 生活习惯 -抽烟频率 */
	public static final String INFO_SMOKE_NUM = "infoSmokeNum";
	/** 生活习惯 -抽烟种类 */
	public static final String INFO_SMOKE_TYPE = "infoSmokeType";
	/** 当前运动类型 */
	public static final String INFO_SPORT = "infoSport";
	/** 每周约几次运动频率 */
	public static final String INFO_SPORT_NUM = "infoSportNum";
	/** 每次能运动多长时间 */
	public static final String INFO_SPORT_TYPE = "infoSportType";
	/** 尿酸 */
	public static final String INFO_URICACID = "infoUnicAcid";
	/** 邀请码 */
	public static final String INVITE_CODE = "inviteCode";
	/** 对方是否同意 应用于添加圈成员 */
	public static final String IS_AGREED = "isAgreed";
	/** 是否是黑名单 */
	public static final String IS_BLACK = "isBlack";
	/** 手机是否可用 */
	public static final String IS_PHONE_CAN_USE = "isPhoneCanUse";
	/**
	 * Unlike the camel-case keys around it, this literal is mostly lower case
	 * ("isphonemodelAlarm"); exact matching means a camel-cased spelling would not find it.
	 */
	public static final String IS_PHONE_MODEL_ALARM = "isphonemodelAlarm";
	/** 是否上传过数据 */
	public static final String IS_UPLOADED = "isUploaded";
	/** 血压分数 */
	public static final String LAST_BP_SCORE = "lastBPScore";
	/** 血氧分数 */
	public static final String LAST_OXYGEN_SCORE = "lastOxygenScore";
	/** 心率分数 */
	public static final String LAST_RATE_SCORE = "lastRateScore";
	/** 综合测试 分数 */
	public static final String LAST_SCORE = "lastScore";
	/** 纬度 */
	public static final String LATITUDE = "latitude";
	/** 让他看见 */
	public static final String LET_HIM_SEE = "lethimsee";
	public static final String LOAD_SKIN_STATE = "loadSkinState";
	public static final String LOC = "loc";
	/**
	 * LOC ("loc") and LOCATION ("location") are separate keys, and LATITUDE and LONGITUDE have
	 * keys of their own.
	 */
	public static final String LOCATION = "location";
	public static final String LOCATION_CREATE_TIME = "locCreateTime";
	public static final String LOGINTIME = "loginTime";
	/** 经度 */
	public static final String LONGITUDE = "longitude";
	/** 最低 舒张 */
	public static final String LOW_PRESSURE = "lowPressure";
	/** 男 */
	public static final int MALE = 1;
	/** 最大体重 */
	public static final String MAX_WEIGHT = "maxWeight";
	/** 跑步medal勋章 */
	public static final String MEDAL = "medal";
	/** 家庭成员 服务器Id */
	public static final String MEMBER_SERVER_ID = "memberServerId";
	/** 家庭成员id */
	public static final String MEMBER_USERID = "memberUserId";
	/**
	 * MESSAGE_CONTENT, MESSAGE_PIC and MESSAGE_TITLE use the short "msg" prefix in their values,
	 * although their names spell out MESSAGE.
	 */
	public static final String MESSAGE_CONTENT = "msgContent";
	/**
	 * Same literal as FROM_USER_ID, so both constants name one key and either can be used.
	 */
	public static final String MESSAGE_FROM_USER_ID = "fromUserId";
	public static final String MESSAGE_PIC = "msgPic";
	/**
	 * Same literal as RATE; MONITOR_RATE ("monitorRate") is a different key.
	 */
	public static final String MESSAGE_RATE = "rate";
	public static final String MESSAGE_TITLE = "msgTitle";
	/**
	 * Same literal as TO_USER_ID.
	 */
	public static final String MESSAGE_TO_USER_ID = "toUserId";
	/**
	 * Same literal as MSG_TYPE; MSG ("msg") is a different key.
	 */
	public static final String MESSAGE_TYPE = "msgType";
	/**
	 * Plain "monitor" is separate from every key with the monitor prefix, such as "monitorRate"
	 * and "monitorOxygen".
	 */
	public static final String MONITOR = "monitor";
	/** 呼吸率 */
	public static final String MONITOR_BREATH = "monitorBreath";
	/** 心率时长 */
	public static final String MONITOR_DURATION = "monitorDuration";
	/** 最大 心率 */
	public static final String MONITOR_HIGH = "monitorHigh";
	/** 最小 心率 */
	public static final String MONITOR_LOW = "monitorLow";
	public static final String MONITOR_OXYGEN = "monitorOxygen";
	/** PI */
	public static final String MONITOR_PI = "monitorPI";
	public static final String MONITOR_RATE = "monitorRate";
	/** 查询type 0为测量和运动 ,1为测量，2为运动 */
	public static final String MONITOR_TYPE = "monitorType";
	/**
	 * The name carries the MONITOR prefix, but the value is plain "score", unlike LAST_SCORE
	 * ("lastScore") and the other last-score keys.
	 */
	public static final String MONITOR_SCORE = "score";
	/**
	 * The ints that go with MONITOR_TYPE are MONITOR_TYPE_MONITOR_ALL 0, MONITOR_TYPE_MONITOR 1
	 * and MONITOR_TYPE_EXERCISE 2, matching the 0/1/2 scheme in MONITOR_TYPE's own comment.
	 */
	public static final String MONITOR_TIP = "monitorTip";
	/** 运动 */
	public static final int MONITOR_TYPE_EXERCISE = 2;
	/** 查询类型 心率 */
	public static final int MONITOR_TYPE_MONITOR = 1;
	/** 全部 */
	public static final int MONITOR_TYPE_MONITOR_ALL = 0;
	/** 按月计算同步数据 */
	public static final int MONTH_WEIGHT = 2;
	public static final String MSG = "msg";
	public static final String MSG_TYPE = "msgType";
	public static final String NAME = "name";
	/** 是否需要更新 */
	public static final String NEED_UPDATE = "needUpdate";
	public static final String NEW_DATE = "newDate";
	/**
	 * NICKNAME_WX, ACCOUNT_WX and OPENID_WX share the WX suffix, but their literals take different
	 * forms: "nicknameWechat", "accountWechat" and "hasOpenidWx".
	 */
	public static final String NICKNAME_WX = "nicknameWechat";
	/** 无账号错误 */
	public static final int NO_ACCOUNT_ERROR = 210;
	/**
	 * The value begins with "has" although the name does not, as with PAY_PWDVERIFY ("hasPayPWD").
	 */
	public static final String OPENID_WX = "hasOpenidWx";
	public static final String OXYGEN = "oxygen";
	/** 血氧异常时间戳 */
	public static final String OXY_ABNORMAL_TIME = "oat";
	public static final String PAGE_NO = "pageNo";
	/**
	 * Preferences keeps its stored password under the same literal, "password", in its own
	 * preference file.
	 */
	public static final String PASSWORD = "password";
	/** 账号密码错误 */
	public static final int PASWORD_ACCOUNT_ERROR = 206;
	public static final String PATH = "path";
	/** 是否设置过支付密码 */
	public static final String PAY_PWDVERIFY = "hasPayPWD";
	public static final String PHONE = "phone";
	/**
	 * The value is "androidVersion", without the phone prefix that PHONE_MEMORY, PHONE_MODEL and
	 * PHONE_VERSION carry in theirs.
	 */
	public static final String PHONE_ANDROID_VERSION = "androidVersion";
	/** 手机内存 */
	public static final String PHONE_MEMORY = "phoneMemory";
	/** 手机型号 */
	public static final String PHONE_MODEL = "phoneModel";
	/** 手机版本 */
	public static final String PHONE_VERSION = "phoneVersion";
	/** PI */
	public static final String PI = "pi";
	/** PWTT */
	public static final String PWTT = "pwtt";
	public static final String RATE = "rate";
	public static final String READ_STATUS = "readStatus";
	/**
	 * This value is "recommandUserAccount", with "User" added, while RECOMMAND_INVITE_CODE's value
	 * mirrors its name.
	 */
	public static final String RECOMMAND_ACCOUNT = "recommandUserAccount";
	public static final String RECOMMAND_INVITE_CODE = "recommandInviteCode";
	/** 推荐方式 */
	public static final String RECOMMAND_WAY = "recommandWay";
	public static final String RECORD_END_TIME = "recordEndTime";
	public static final String RECORD_START_TIME = "recordStartTime";
	public static final String REMARKS = "remarks";
	/** 检测报告id */
	public static final String REPORT_ID = "reportId";
	public static final String RESULT = "result";
	public static final String RUNNING_TIME = "runningTime";
	/** drawView 数据查询条件 */
	public static final String SEARCH_TYPE = "searchType";
	/** 30天 */
	public static final int SEARCH_TYPE_30 = 5;
	/** 天 */
	public static final int SEARCH_TYPE_DAY = 1;
	/** 月 */
	public static final int SEARCH_TYPE_MONTH = 3;
	/** 年 */
	public static final int SEARCH_TYPE_YEAR = 4;
	/** 周 */
	public static final int SEARCH_TYPE_WEEK = 2;
	/**
	 * SEE_HIM ("seeHim") and LET_HIM_SEE ("lethimsee") differ in case style as well as wording.
	 */
	public static final String SEE_HIM = "seeHim";
	/**
	 * The four *_WEIGHT ints are DAY_WEIGHT 1, MONTH_WEIGHT 2, WEEK_WEIGHT 3 and SELF_WEIGHT 4;
	 * month comes before week, so compare against the named constant rather than treating a larger
	 * number as a longer period.
	 */
	public static final int SELF_WEIGHT = 4;
	public static final String SERVER_DB_ID = "serverDataBaseId";
	/**
	 * The result codes here are plain ints (205, 206, 210, 299 and 500) with no enum behind them,
	 * so a new code must not reuse one of these numbers.
	 */
	public static final int SERVER_ERROR = 500;
	/** 登录失效 */
	public static final int SESSION_ERROR = 205;
	/** 勿扰模式 */
	public static final String SETUP_NIGHT_DISRUPT = "setupNightDisrupt";
	/** 静音模式 */
	public static final String SETUP_SILENCE = "setupSilence";
	/** 震动模式 */
	public static final String SETUP_VIBER = "setupViber";
	/**
	 * The sex values are the ints MALE 1 and FEMALE 2; 0 is assigned to neither.
	 */
	public static final String SEX = "sex";
	public static final String SHARE = "share";
	/** 皮肤文件长度 */
	public static final String SKIN_FILE_LEN = "skinFileLen";
	/** 运动 */
	public static final String SPORT = "sport";
	/** 消耗的卡路里 */
	public static final String SPORT_CALORIE = "sportCalorie";
	/** 日记 记载的总数据 */
	public static final String SPORT_DAY_BEAN = "sportDayBean";
	/** 运动距离 */
	public static final String SPORT_DISTANCE = "sportDistance";
	public static final String SPORT_END_TIME = "sportEndTime";
	/** 运动速度 */
	public static final String SPORT_SPEED = "sportSpeed";
	public static final String SPORT_START_TIME = "sportStartTime";
	/** 计步数 */
	public static final String SPORT_STEP = "sportStep";
	/**
	 * SPORT_TIME, SPORT_TIME_LONG, SPORT_TIME_ORIGIN and RUNNING_TIME are four distinct keys
	 * despite their similar names.
	 */
	public static final String SPORT_TIME = "sportTime";
	/** 运动时长 */
	public static final String SPORT_TIME_LONG = "sportTimeLong";
	/** 运动 数据库时间 */
	public static final String SPORT_TIME_ORIGIN = "sportTimeOrigin";
	public static final String START_TIME = "startTime";
	/** 状态 */
	public static final String STATE = "state";
	/** 状态 */
	public static final String STATUS = "status";
	/** 计步数 comparation */
	public static final String STEP_COM = "stepCom";
	/** systolic 收缩 */
	public static final String SYSTOLIC = "systolic";
	/** 收缩异常时间戳 */
	public static final String SYS_ABNORMAL_TIME = "sat";
	/** TAG*/
	public static final String TAG = "tag";
	public static final String TAGS = "tags";
	/**目标卡路里*/
	public static final String TARGET_CALORIE = "targetCalorie";
	/** 目标记录创建时间*/
	public static final String TARGET_CREATE_TIME = "targetCreateTime";
	/**目标有效距离*/
	public static final String TARGET_DISTANCE = "targetDistance";
	/**目标计步数*/
	public static final String TARGET_STEP = "targetStep";
	/** TIME */
	public static final String TIME = "time";
	/**
	 * TIME_STAMP holds "timestamp" in lower case, which is distinct from TIME ("time").
	 */
	public static final String TIME_STAMP = "timestamp";
	public static final String TIP_ID = "tipId";
	/** 标题 */
	public static final String TITLE = "title";
	/** TOKEN */
	public static final String TOKEN = "token";
	public static final String TOTAL = "total";
	/**
	 * Same literal as MESSAGE_TO_USER_ID.
	 */
	public static final String TO_USER_ID = "toUserId";
	/** 关闭运动轨迹 */
	public static final int TRACK_CLOSE = 0;
	/** 运动轨迹等级 */
	public static final String TRACK_LEVEL = "trackLevel";
	/**
	 * The track levels are GOOD 0, WEAK 1 and HIGH 2; compare against the named constants instead
	 * of ordering them by size.
	 */
	public static final int TRACK_LEVEL_GOOD = 0;
	public static final int TRACK_LEVEL_HIGH = 2;
	public static final int TRACK_LEVEL_WEAK = 1;
	/**
	 * TRACK_MODE is a separate key from TRACK_LEVEL. TRACK_CLOSE 0 and TRACK_OPEN 1 overlap
	 * numerically with the level values 0 and 1, so a bare 0 or 1 does not show which set it came
	 * from.
	 */
	public static final String TRACK_MODE = "trackMode";
	/** 开启运动轨迹 */
	public static final int TRACK_OPEN = 1;
	/** ttsDistance */
	public static final String TTS_DISTANCE = "ttsDistance";
	/** ttsOpen */
	public static final String TTS_OPEN = "ttsOpen";
	/** ttsSex */
	public static final String TTS_SEX = "ttsSex";
	public static final String TYPE = "type";
	/** 尿酸 */
	public static final String UA = "unicAcid";
	/**
	 * Nearby, UA holds "unicAcid", the same text as URIC_ACID_KEY, while URIC_ACID holds "ua", so
	 * the short name does not give the short value; UNIT is its own key, separate from WAIST_UNIT
	 * and WEIGHT_UNIT.
	 */
	public static final String UNIT = "unit";
	/** 尿酸 */
	public static final String URIC_ACID = "ua";
	/** 尿酸SharedPre 键值对 */
	public static final String URIC_ACID_KEY = "unicAcid";
	/** account */
	public static final String USER_ACCOUNT = "userAccount";
	/**
	 * USER_ACCOUNT, just above, holds "userAccount", the same literal Preferences uses for the
	 * stored account.
	 */
	public static final String USER_ID = "userId";
	/** 用户名字 */
	public static final String USER_NAME = "userName";
	/** 相册图片 */
	public static final String USER_PHOTO_PATH = "userPhotoPath";
	public static final String USER_SELECTION = "userSelection";
	public static final String USER_TIP = "userTip";
	/** 用户等级 */
	public static final String USER_TYPE = "userType";
	public static final String WAIST = "waist";
	public static final String WAIST_UNIT = "waistUnit";
	/** 脉冲波宽度 */
	public static final String WAVE_WIDTH = "waveWidth";
	/** 按周计算同步数据 */
	public static final int WEEK_WEIGHT = 3;
	/**
	 * WEIGHT ("weight") is a string key unrelated to the int *_WEIGHT constants, which only share
	 * the word in their names.
	 */
	public static final String WEIGHT = "weight";
	public static final String WEIGHT_UNIT = "weightUnit";
}
