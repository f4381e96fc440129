/*
 * Turns numeric status codes from the device layer into a map and hands that map to every
 * registered listener, always on the thread tied to the shared Handler. Callers first create the
 * single shared instance through the Context overload of getInstance; after that the no-argument
 * overload returns the same object. Listeners join through registerOnResponseDeviceListeners,
 * where at most one listener per concrete class is kept, using two parallel lists. Each onResponse
 * call is posted to the Handler, which builds a map with a "msg" text for most codes and always a
 * "code" entry, then calls each listener in registration order.
 */
package com.mimeren.qmjkcloud.listener;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mimeren.qmjkcloud.config.QLog;
import com.mimeren.qmjkcloud.manager.BleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息分发中心
 */

public class BaseMessageImpl extends BaseMessage {

    /**
     * Static, so each call to getInstance(Context) replaces the stored context with the latest one
     * passed in, whichever caller that is.
     */
    private static Context mContext;
    /**
     * Created lazily by the first getInstance(Context) call and reused afterwards; nothing here
     * guards against two threads creating it at once.
     */
    public static BaseMessageImpl instance;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * instance, so the first getInstance(Context) call must come from a Looper thread, and every
     * listener callback later runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept index-aligned with mOnResponseDeviceNames: entry i here is the listener whose class
     * name is entry i there, and both lists change only together.
     */
    public List<OnResponseDeviceListener> mOnResponseDeviceListeners = new ArrayList<OnResponseDeviceListener>();
    /**
     * Holds one class name per registered listener; because duplicates are refused on register,
     * indexOf on a name finds the matching position in the listener list.
     */
    private List<String> mOnResponseDeviceNames = new ArrayList<String>();

    /**
     * Builds the instance only if none exists yet, so later calls return the same object and only
     * update the stored context.
     */
    public static BaseMessageImpl getInstance(Context context) {
        if (instance == null) {
            instance = new BaseMessageImpl();
        }

        // Runs on every call, not just the first, so the stored context is always the most recent
        // argument.
        mContext = context;

        return instance;
    }

    /**
     * Does not create anything: it returns whatever instance the Context overload has stored,
     * which is null if that overload was never called.
     */
    public static BaseMessageImpl getInstance() {
        if (instance == null) {
            new Throwable("BaseMessageImpl is not init by Context!");
        }

        return instance;
    }

    /**
     * Identity is the listener's runtime class name, not the object, so a second instance of an
     * already registered class is silently ignored even if it is a different object; each
     * anonymous class has its own name and counts separately.
     */
    public void registerOnResponseDeviceListeners(OnResponseDeviceListener listener) {
        if (mOnResponseDeviceNames.contains(listener.getClass().getName())) {
            return;
        }
        // The listener and its name are appended as a pair so the two lists keep the same length
        // and order.
        mOnResponseDeviceListeners.add(listener);
        mOnResponseDeviceNames.add(listener.getClass().getName());
    }

    /**
     * Matching is by class name, and the registered listener of that class is removed.
     */
    public void unregisterOnResponseDeviceListeners(OnResponseDeviceListener listener) {
        // Any object of the same class matches, so passing a fresh instance of that class removes
        // the originally registered one.
        if (mOnResponseDeviceNames.contains(listener.getClass().getName())) {
            // The int overload of remove is used, so the position found in the name list removes
            // the listener at the same position and the lists stay aligned.
            mOnResponseDeviceListeners.remove(mOnResponseDeviceNames.indexOf(listener.getClass().getName()));
            // The Object overload removes the first equal string; since names are unique this is
            // the same position removed from the listener list just above.
            mOnResponseDeviceNames.remove(listener.getClass().getName());
        }
    }

    @Override
    public void onResponse(final int code, final Object msg) {
        // Posting defers all work, so onResponse returns at once and the map is built and
        // delivered later on the Handler thread, in the same order the calls were posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A fresh map is built per call and the same map object is passed to every
                // listener, so a change one listener makes to it is visible to the listeners after
                // it.
                Map<String, Object> map = new HashMap();
                // Most cases log a fixed text and store the same text under "msg"; cases that
                // break without storing anything leave the map with only the "code" entry added
                // after the switch.
                switch (code) {
                    case -4:
                        map.put("msg", "读id开始");
                        QLog.log("读id开始");
                        break;

                    case -3:
                        map.put("msg", "测量未登录");
                        QLog.log("测量未登录");
                        break;

                    case -2:
                        map.put("msg", "读id结束");
                        QLog.log("读id结束");
                        break;

                    case -1:
                        map.put("msg", "测量开始");
                        QLog.log("测量开始");
                        break;

                    case 1:
                        map.put("msg", "音频设备未插入/蓝牙设备未连接");
                        QLog.log("音频设备未插入/蓝牙设备未连接");
                        break;

                    case 2:
                        map.put("msg", "音量非最大");
                        QLog.log("音量非最大");
                        break;

                    case 3:
                        map.put("msg", "未获取录音权限");
                        QLog.log("未获取录音权限");
                        break;

                    // These codes, like 2000 to 2005 further down, produce no log and no "msg", so
                    // listeners receive a map holding only "code".
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 10:
                        break;

                    case 8:
                        map.put("msg", "设备调光过程中手指未插入");
                        QLog.log("设备调光过程中手指未插入");
                        break;

                    case 9:
                        map.put("msg", "测量过程中未检测到手指(手指未插入)");
                        QLog.log("测量过程中未检测到手指(手指未插入)");
                        break;

                    case 11:
                        map.put("msg", "设备不适配");
                        QLog.log("设备不适配");
                        break;

                    case 12:
                        map.put("msg", "体检未联网");
                        QLog.log("体检未联网");
                        break;

                    case 13:
                        QLog.log("未识别的蓝牙设备");
                        map.put("msg", "未识别的蓝牙设备");
                        break;

                    // Unlike its neighbours this case stores the text without writing it to the
                    // log.
                    case 14:
                        map.put("msg", "断开蓝牙设备");
                        break;

                    case 15:
                        QLog.log("断开音频设备");
                        map.put("msg", "断开音频设备");
                        break;

                    case 16:
                        QLog.log("已是最新版本");
                        map.put("msg", "已是最新版本");
                        break;

                    case 17:
                        QLog.log("开始下载固件");
                        map.put("msg", "开始下载固件");
                        break;

                    case 18:
                        QLog.log("检查固件版本出错");
                        map.put("msg", "检查固件版本出错");
                        break;

                    case 19:
                        QLog.log("固件需要升级");
                        map.put("msg", "固件需要升级");
                        // The payload is parsed only when its text mentions versionSize; any other
                        // payload leaves just the fixed "msg" text.
                        if (!TextUtils.isEmpty(msg.toString()) && msg.toString().contains("versionSize")) {
                            try {
                                JSONObject jsonObject = new JSONObject(msg.toString());
                                // The integer gets a "k" suffix, so a payload of
                                // {"versionSize":512} yields a "versionSize" entry of "512k" next
                                // to "msg".
                                map.put("versionSize", jsonObject.getInt("versionSize") + "k");
                            } catch (JSONException e) {
                                // A malformed payload is only printed; the "msg" text already
                                // stored is still delivered and "versionSize" is simply absent.
                                e.printStackTrace();
                            }
                        }
                        break;

                    case 20:
                        QLog.log("体检过程波形质量好");
                        map.put("msg", "体检过程波形质量好");
                        break;

                    case 21:
                        QLog.log("体检过程波形质量差");
                        map.put("msg", "体检过程波形质量差");
                        break;

                    case 22:
                        QLog.log("该设备不支持固件升级");
                        map.put("msg", "该设备不支持固件升级");
                        break;

                    case 23:
                        QLog.log("固件升级失败（dfu连接超时）");
                        map.put("msg", "固件升级失败（dfu连接超时）");
                        break;

                    case 24:
                        QLog.log("固件MD5校验失败");
                        map.put("msg", "固件MD5校验失败");
                        break;

                    case 25:
                        QLog.log("电量太低无法固件升级");
                        map.put("msg", "电量太低无法固件升级");
                        break;

                    case 26:
                        QLog.log("固件升级没有联网");
                        map.put("msg", "固件升级没有联网");
                        break;

                    case 27:
                        QLog.log("未知原因断开连接");
                        map.put("msg", "未知原因断开连接");
                        break;

                    case 28:
                        QLog.log("固件下载完成");
                        map.put("msg", "固件下载完成");
                        break;

                    case 29:
                        QLog.log("未打开蓝牙模块");
                        map.put("msg", "未打开蓝牙模块");
                        break;

                    case 30:
                        QLog.log("电量低，无法测量");
                        map.put("msg", "电量低，无法测量");
                        break;

                    case 31:
                        QLog.log("正在测量电量");
                        map.put("msg", "正在测量电量");
                        break;
                    case 32:
                        QLog.log("手机不支持BLE");
                        map.put("msg", "手机不支持BLE");
                        break;
                    case 33:
                        QLog.log("蓝牙内部异常，请重启系统蓝牙");
                        map.put("msg", "蓝牙内部异常，请重启系统蓝牙");
                        break;
                    case 34:
                        QLog.log("连接超时：connect超时");
                        map.put("msg", "连接超时：connect超时");
                        break;
                    case 35:
                        QLog.log("连接超时：readid超时");
                        map.put("msg", "连接超时：readid超时");
                        break;
                    case 36:
                        QLog.log("连接超时：readversion超时");
                        map.put("msg", "连接超时：readversion超时");
                        break;
                    case 37:
                        QLog.log("连接超时：readbattary超时");
                        map.put("msg", "连接超时：readbattary超时");
                        break;
                    case 38:
                        QLog.log("连接超时：servicediscover超时");
                        map.put("msg", "连接超时：servicediscover超时");
                        break;
                    case 39:
                        QLog.log("固件升级失败（未发现dfu设备）");
                        map.put("msg", "固件升级失败（未发现dfu设备）");
                        break;
                    case 40:
                        QLog.log("个体模型建立成功");
                        map.put("msg", "个体模型建立成功");
                        break;
                    case 41:
                        QLog.log("脉搏波校验失败");
                        map.put("msg", "脉搏波校验失败");
                        break;
                    case 42:
                        QLog.log("未找到红外文件");
                        map.put("msg", "未找到红外文件");
                        break;
                    case 43:
                        QLog.log("未找到红光文件");
                        map.put("msg", "未找到红光文件");
                        break;
                    case 44:
                        QLog.log("文件格式不正确");
                        map.put("msg", "文件格式不正确");
                        break;
                    case 45:
                        QLog.log("当前SDK为音频版，若想使用蓝牙设备请联系acmecare开发者");
                        map.put("msg", "当前SDK为音频版，若想使用蓝牙设备请联系acmecare开发者");
                        break;
                    case 46:
                        QLog.log("当前SDK为蓝牙版，若想使用音频设备请联系acmecare开发者");
                        map.put("msg", "当前SDK为蓝牙版，若想使用音频设备请联系acmecare开发者");
                        break;
                    case 47:
                        QLog.log("质量差原因：波形质量差");
                        map.put("msg", "质量差原因：波形质量差");
                        break;
                    case 48:
                        QLog.log("质量差原因：0值过多");
                        map.put("msg", "质量差原因：0值过多");
                        break;
                    case 49:
                        QLog.log("质量差原因：有效波形太少");
                        map.put("msg", "质量差原因：有效波形太少");
                        break;
                    case 50:
                        QLog.log("质量差原因：点太少");
                        map.put("msg", "质量差原因：点太少");
                        break;
                    case 51:
                        QLog.log("质量差原因：检测非手指");
                        map.put("msg", "质量差原因：检测非手指");
                        break;
                    case 52:
                        QLog.log("读取固件版本成功");
                        // The firmware version is read from BleManager at the moment this runnable
                        // runs, not when onResponse was called, and is appended after the fixed
                        // prefix.
                        map.put("msg", "读取固件版本成功：" + BleManager.getInstance().getFirmwareVersion());
                        break;
                    case 53:
                        QLog.log("发现BLE服务成功");
                        map.put("msg", "发现BLE服务成功");
                        break;
                    case 54:
                        QLog.log("发起蓝牙连接请求");
                        map.put("msg", "发起蓝牙连接请求");
                        break;
                    case 55:
                        QLog.log("蓝牙连接已建立");
                        map.put("msg", "蓝牙连接已建立");
                        break;
                    case 56:
                        QLog.log("发起发现服务请求");
                        map.put("msg", "发起发现服务请求");
                        break;
                    case 57:
                        QLog.log("连接失败，重新连接");
                        try {
                            // The payload must be a JSON object with an integer "status"; for
                            // {"status":133} the stored text ends with ",status:133".
                            JSONObject jsonObject = new JSONObject(msg.toString());
                            map.put("msg", "连接失败，重新连接,status:" + jsonObject.getInt("status"));
                        } catch (JSONException e) {
                            // Here the "msg" entry is only stored inside the try, so when parsing
                            // fails the map reaches listeners with "code" but no "msg".
                            e.printStackTrace();
                        }
                        break;
                    case 58:
                        QLog.log("使能失败，重新使能");
                        map.put("msg", "使能失败，重新使能");
                        break;
                    case 59:
                        QLog.log("当前SDK为USB版，若想使用其他设备请联系acmecare开发者");
                        map.put("msg", "当前SDK为USB版，若想使用其他设备请联系acmecare开发者");
                        break;
                    case 60:
                        QLog.log("未识别的USB设备");
                        map.put("msg", "未识别的USB设备");
                        break;
                    case 61:
                        QLog.log("USB初始化成功");
                        map.put("msg", "USB初始化成功");
                        break;
                    case 62:
                        QLog.log("USB初始化失败");
                        map.put("msg", "USB初始化失败");
                        break;
                    case 63:
                        QLog.log("USB连接成功");
                        map.put("msg", "USB连接成功");
                        break;
                    case 64:
                        QLog.log("USB连接失败");
                        map.put("msg", "USB连接失败");
                        break;
                    case 65:
                        QLog.log("USB已插入");
                        map.put("msg", "USB已插入");
                        break;
                    case 66:
                        QLog.log("USB已拔出");
                        map.put("msg", "USB已拔出");
                        break;
                    case 67:
                        QLog.log("需要开启wifi或移动流量来获取位置信息");
                        map.put("msg", "需要开启wifi或移动流量来获取位置信息");
                        break;
                    case 68:
                        QLog.log("蓝牙已连接，请先断开再扫描");
                        map.put("msg", "蓝牙已连接，请先断开再扫描");
                        break;
                    case 69:
                        QLog.log("读id结束(成功)");
                        map.put("msg", "读id结束(成功)");
                        break;
                    case 70:
                        QLog.log("读id结束(超时)");
                        map.put("msg", "读id结束(超时)");
                        break;
                    // The payload object itself, not a fixed text, is logged and stored under
                    // "msg", so listeners receive whatever type the caller passed.
                    case 71:
                        QLog.log("HTTP请求异常提醒:" + msg);
                        map.put("msg", msg);
                        break;
                    case 72:
                        QLog.log("经典蓝牙连接失败");
                        map.put("msg", "经典蓝牙连接失败");
                        break;
                    case 100:
                        QLog.log("该机型适配");
                        map.put("msg", "该机型适配");
                        break;
                    case 101:
                        QLog.log("该机型不适配");
                        map.put("msg", "该机型不适配");
                        break;
                    case 102:
                        QLog.log("该机型未经检测");
                        map.put("msg", "该机型未经检测");
                        break;
                    case 103:
                        QLog.log("请将右手食指放入指夹");
                        map.put("msg", "请将右手食指放入指夹");
                        break;
                    case 1000:
                        QLog.log("注册app成功");
                        map.put("msg", "注册app成功");
                        break;
                    case 1001:
                        QLog.log("注册app失败");
                        map.put("msg", "注册app失败");
                        break;
                    // These codes, like 4 to 7 and 10 above, are passed through with only the
                    // "code" entry.
                    case 2000:
                    case 2001:
                    case 2002:
                    case 2003:
                    case 2004:
                    case 2005:
                        break;
                    // These two codes are logged but store no "msg" entry.
                    case 20000:
                        QLog.log("7200脉搏波数据总结完成");
                        break;
                    case 20001:
                        QLog.log("36000脉搏波数据总结完成");
                        break;
                    // Any code not listed, including unlisted negatives, still reaches listeners,
                    // carrying only "code".
                    default:
                        break;
                }
                // Added after the switch so every delivered map carries the code as an Integer,
                // whatever branch ran.
                map.put("code", code);
                // The for-each uses the ArrayList iterator, so a listener must not register or
                // unregister through this object from inside onDeviceResponse, or the iterator
                // throws ConcurrentModificationException.
                for (OnResponseDeviceListener listener:mOnResponseDeviceListeners) {
                    // Listeners are called one after another on the Handler thread in registration
                    // order; an exception thrown by one stops delivery to the listeners after it.
                    listener.onDeviceResponse(code, map);
                }

            }
        });
    }
}
