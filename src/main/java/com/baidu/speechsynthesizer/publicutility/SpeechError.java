/*
 * Carries an error code with a readable description; the one-argument constructor looks the text
 * up in errorDescription, and the two-argument one takes a caller-supplied text. The codes fall
 * into bands by thousands: 1xxx for authorization and engine setup, 2xxx for synthesizer and
 * player state and caller input, 3xxx for network and server, and 4xxx for playback. SpeechPlayer
 * builds these with codes 4002 to 4005 and hands them to its listener.
 */
package com.baidu.speechsynthesizer.publicutility;

/**
 * 错误信息的类
 */
public class SpeechError {
    public SpeechError(int code) {
        this.code = code;
        this.description = errorDescription(code);
    }

    /**
     * Used when the caller already has a more specific message, such as one returned by a server,
     * so the built-in lookup is skipped.
     */
    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * 获取错误码
     */
    public int code;

    /**
     * 获取错误描述
     */
    public String description;

    /**
     * Maps a code to its fixed text. Explicit cases win over the range rule in default, so 3500 to
     * 3503 get their own texts even though they fall inside 3200 to 3999.
     */
    public static String errorDescription(int code) {
        String description;
        switch (code) {
            case 1001:
                description = "授权文件下载失败";
                break;
            case 1002:
                description = "认证失败";
                break;
            case 1004:
                description = "资源文件不匹配";
                break;
            case 1005:
                description = "参数错误";
                break;
            case 1006:
                description = "引擎内部错误";
                break;
            case 1007:
                description = "引擎正在初始化（不能再次请求初始化）";
                break;
            case 2001:
                description = "初始化参数无效";
                break;
            case 2002:
                description = "合成器尚未初始化";
                break;
            case 2003:
                description = "合成器忙";
                break;
            case 2004:
                description = "传入文本为空";
                break;
            case 2005:
                description = "传入文本过长[>1024B]";
                break;

            case 2006:
                description = "播放器未开始工作，不能执行继续或暂停操作";
                break;
            case 2007:
                description = "播放器未处于播放状态，不能执行暂停操作";
                break;
            case 2008:
                description = "播放器未处于暂停状态，不能执行继续操作";
                break;

            case 2009:
                description = "没有蓝牙权限";
                break;
            case 2010:
                description = "蓝牙音频不可用";
                break;
            case 2011:
                description = "参数key非法";
                break;
            case 2012:
                description = "参数value非法";
                break;
            case 2013:
                description = "文本编码错误";
                break;
            case 2014:
                description = "so库链接错误";
                break;
            case 3001:
                description = "网络连接发生错误";
                break;
            case 3002:
                description = "网络连接建立超时";
                break;
            case 3003:
                description = "连接服务器超时或失败";
                break;
            case 3004:
                description = "网络连接断开";
                break;
            case 3500:
                description = "服务器数据解析错误，请检查LogCat输出的error日志";
                break;
            case 3501:
                description = "参数错误，详细信息参见SDK回传的SpeechError对象";
                break;
            case 3502:
                description = "认证信息有误";
                break;
            case 3503:
                description = "服务器后端错误";
                break;
            case 4001:
                description = "没有音频数据被播放(请检查文本)";
                break;
            case 4002:
                description = "播放服务已阵亡";
                break;
            case 4003:
                description = "播放器初始化失败，请检查音频文件内容";
                break;
            case 4004:
                description = "播放器发生未知错误";
                break;
            case 4005:
                description = "播放器资源已释放，需要重新构造对象";
                break;
            default:
                // Codes without their own case from 3200 up to 3999 share one server message; for
                // example 3250 gets it, while 4000 or 1003 fall through to the undefined text.
                if (code >= 3200 && code < 4000) {
                    description = "服务器后端错误，详细信息参见SDK回传的SpeechError对象";
                } else {
                    description = "未定义错误(请查看JavaDoc)";
                }
        }
        return description;
    }

    @Override
    public String toString() {
        // Formats as description followed by the code in parentheses, for example a 1002 error
        // prints its auth-failure text then "(1002)".
        return description + "(" + code + ")";
    }
}
