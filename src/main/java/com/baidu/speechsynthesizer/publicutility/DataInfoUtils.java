/*
 * Wraps the embedded engine's native calls so callers can query a voice data file, read engine and
 * data-file parameters, and verify a data file. Path-based calls first turn the Java path into a
 * zero-terminated byte array for the JNI side. getDataFileParam lets the engine fill a fixed
 * 64-byte buffer and then decodes it up to the first zero byte. The path-based methods catch a
 * missing native library and report it as null or false, the same as a negative engine result.
 */
package com.baidu.speechsynthesizer.publicutility;

import com.baidu.speechsynthesizer.data.EmbeddedSynthesizerEngine;

/**
 * 数据信息获取工具类（数据文件信息）
 */
public class DataInfoUtils {
	/**
	 * 数据文件日期标签
	 */
	public static final int TTS_DATA_PARAM_DATE = 0;
	/**
	 * 音色标签
	 */
	public static final int TTS_DATA_PARAM_SPEAKER = 1;
	/**
	 * 性别标签
	 */
	public static final int TTS_DATA_PARAM_GENDER = 2;
	/**
	 * 数据库类型标签
	 */
	public static final int TTS_DATA_PARAM_CATEGORY = 3;
	/**
	 * 语言标签
	 */
	public static final int TTS_DATA_PARAM_LANGUAGE = 4;

	/**
	 * 把字符串转换成字节数组并在最后一个字节置0表示字符串终止(用于JNI转换)
	 * 
	 * @param string
	 * @return
	 */
	private static byte[] toNullTerminatedBytes(String string) {
		// getBytes uses the platform default charset; the extra zero byte marks the end for native
		// code, so "a.dat" becomes 6 bytes.
		byte[] b1 = string.getBytes();
		byte[] b2 = { (byte) 0 };
		byte[] c = new byte[b1.length + 1];
		System.arraycopy(b1, 0, c, 0, b1.length);
		System.arraycopy(b2, 0, c, b1.length, b2.length);
		return c;
	}

	/**
	 * 获取指定数据文件对应的数据库参数
	 *
	 * @param datPath
	 *            数据文件的绝对路径
	 * @param paramTag
	 *            希望获取的参数信息的标签，由合成器预定义
	 * @return 返回的字符串结果，根据标签的不同，所获取的信息可能是字串，也可能是标示性数字
	 */
	public static String getDataFileParam(String datPath, int paramTag) {
		int ret;
		byte[] c = toNullTerminatedBytes(datPath);
		// The engine writes its answer into this buffer, so no result can be longer than 64 bytes.
		byte[] param = new byte[64];
		int len = 0;
		String result = null;

		try {
			ret = EmbeddedSynthesizerEngine.bdTTSGetDataFileParam(c, paramTag,
					param);
			if (ret < 0) {
				SpeechLogger.logD("getParam failed, ret = " + ret);
				return result;
			}
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			return result;
		}

		/* 计算param字符串的实际长度 */
		for (int i = 0; i < param.length && param[i] != (byte) 0; i++) {
			len++;
		}

		result = new String(param, 0, len);
		SpeechLogger.logD("param(" + paramTag + ") = " + result);
		return result;
	}

	/**
	 * 获取引擎参数
	 * 
	 * @return 返回的引擎参数
	 */
	public static String getEngineParams() {
		// Unlike the path-based methods, this call does not catch UnsatisfiedLinkError.
		return EmbeddedSynthesizerEngine.bdTTSGetEngineParam();
	}

	/**
	 * 获取数据文件码表参数
	 * 
	 * @param key
	 * @return 返回数据文件参数
	 */
	public static String getDatParams(String key) {
		return EmbeddedSynthesizerEngine.bdTTSGetDatParam(key);
	}

	/**
	 * 合法性校验数据文件
	 * 
	 * @param datPath
	 *            数据文件的绝对路径
	 * @return 校验成功返回 true；返回 false 时请再次确认数据文件是否正确拷贝
	 */
	public static boolean verifyDataFile(String datPath) {
		byte[] c = toNullTerminatedBytes(datPath);
		boolean res = false;

		try {
			int verifyRet = EmbeddedSynthesizerEngine
					.bdTTSVerifyDataFile(c);
			SpeechLogger.logD("verifyRet = " + verifyRet);

			// Any non-negative engine code counts as valid, including 0.
			if (verifyRet >= 0)
				res = true;

		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}

		return res;
	}

}
