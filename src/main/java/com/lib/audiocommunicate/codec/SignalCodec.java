package com.lib.audiocommunicate.codec;

import com.lib.audiocommunicate.protocol.ProtocolUtil;

/**
 * The frame protocol under the names CommunicationManager's threads and listeners use; the frames
 * themselves are built and checked by ProtocolUtil.
 */
public class SignalCodec {

	public static short[] encodeDestroy() {
		return ProtocolUtil.genDestroyCommannd();
	}

	public static short[] encodeTone(int leftFrequency, int rightFrequency) {
		return ProtocolUtil.genReadVoltage(leftFrequency, rightFrequency);
	}

	public static short[] encodeWriteId(short[] id) {
		return ProtocolUtil.genWriteIdCommand(id);
	}

	/**
	 * The reply a device gives when it has stored id.
	 */
	public static short[] buildWriteReply(short[] id) {
		return ProtocolUtil.genValidateCommand(id);
	}

	public static String decodeId(short[] frame) {
		return ProtocolUtil.validateReadID(frame);
	}

	/**
	 * 0 when frame is the expected reply, -1 otherwise.
	 */
	public static int decodeWriteResult(short[] frame, short[] expected) {
		return ProtocolUtil.getWriteIDResult(frame, expected);
	}

	/**
	 * A voltage reply as {left frequency, right frequency, left voltage, right voltage}, or null.
	 */
	public static int[] decodeScanResult(short[] frame) {
		int[] v = ProtocolUtil.validateVoltage(frame);
		return v == null ? null : new int[]{v[0], v[2], v[1], v[3]};
	}
}
