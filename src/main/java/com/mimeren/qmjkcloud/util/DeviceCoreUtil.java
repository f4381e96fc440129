/*
 * Builds a device ID from a hex string by taking its first 13 byte pairs. Each pair is formatted
 * as decoded text, a decimal number or raw hex, depending on its position.
 */
package com.mimeren.qmjkcloud.util;

public class DeviceCoreUtil {

	public String translateDeviceID(String cotent) {
		String device = "";
		int lineNum = cotent.length();
		// Input needs an even length and at least 26 characters; 13 space-separated pairs make
		// exactly 38 characters.
		for (int i = 0; i < lineNum; i++) {
			if (i % 2 == 0)
				device += cotent.substring(i, i + 2) + " ";
		}
		String[] split = device.substring(0, 38).toUpperCase().split(" ");
		if (split.length != 13)
			return "";
		String deviceId = "";

		for (int i = 0, len = split.length; i < len; i++) {
			int value = 0;
			// Pairs 2 and 3 are parsed as decimal, so 05 becomes 5, and a pair containing a hex
			// letter throws.
			if (i == 2 || i == 3) {
				value = Integer.parseInt(split[i]);
				deviceId += value;
			} else if (i == 8 || i == 9 || i == 10 || i == 11 || i == 12) {
				deviceId += split[i];
			} else {
				deviceId += toStringHex(split[i]);
			}
		}
		return deviceId;
	}

	/**
	 * Turns two-digit hex pairs into bytes and decodes them as UTF-8; on a parse error the input
	 * is returned unchanged.
	 */
	private String toStringHex(String s) {

		byte[] baKeyword = new byte[s.length() / 2];
		try {
			for (int i = 0; i < baKeyword.length; i++) {
				baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
			}
			s = new String(baKeyword, "utf-8");// 按UTF-8将字节解码为字符串
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return s;
	}

}
