/*
 * Base for decoders that turn received bit bytes into short values and append them to a reusable
 * frame buffer. Subclasses implement packet and may override validateFrame to reject input, in
 * which case nothing is appended.
 */
package com.lib.audiocommunicate;

import android.util.Log;

import com.lib.audiocommunicate.util.Buffer;

/**
 * 
 * 负责把接收的数据封装成帧
 *
 */
public abstract class PacketFrame {

	/**
	 * 一串的表现形上的数据,解释成真实可使用的数据,并放入可复用的 frameData
	 * 
	 * @param dataSource
	 * @param offset
	 * @param size
	 * @param frameData
	 */
	protected void handleFrame(Buffer<Byte> dataSource, int offset, int size,
			Buffer<short[]> frameData) {
		synchronized (PacketFrame.this) {
			if (!validateFrame(dataSource, offset, size)) {
				return;
			}

			// 每20个字节解析为一个值: 取奇数位置的数据位, 跳过 i % 10 == 9 的位置
			short[] frame = new short[(int) Math.ceil(size / 20.0)];
			for (int j = 0; j < (int) Math.ceil(size / 20.0); j++) {
				int end = Math.min((j + 1) * 20, size);
				int index = 0;
				for (int i = j * 20 + 1; i < end; i += 2) {
					if (i % 10 == 9)
						continue;
					byte code = dataSource.get(i);
					if (code == 1) {// 1
						frame[j] |= 1 << index;
						index++;
					} else {// 0
						index++;
					}
				}
			}
			if (debug) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < frame.length; i++) {
					buffer.append(" " + frame[i]);
				}
				Log.d(TAG, buffer.toString());
			}
			frameData.add(frame);
		}

	}

	protected boolean validateFrame(Buffer<Byte> dataSource, int offset,
			int size) {
		return true;
	}

	/**
	 * 一串的表现形上的数据,解释成真实可使用的数据,并放入可复用的 frameData
	 * 
	 * @param rawData
	 *            原始数据
	 * @param offset
	 *            处理起始位置
	 * @param size
	 *            处理的大小
	 * @param frameData
	 *            赋值的帧数据
	 */
	public abstract void packet(short[] rawData, int offset, int size,
			Buffer<short[]> frameData);

	private static final String TAG = PacketFrame.class.getCanonicalName();
	protected static boolean debug = true;
}
