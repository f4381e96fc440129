package com.baidu.speechsynthesizer.data;

/**
 * DataChunk
 */
public class DataChunk {
	public int mIndex;
	/**
	 * Holds the chunk data. Readers start from offset, not from index 0.
	 */
	public byte[] mAudioData;
	/**
	 * 字节数组内数据偏移起始地址
	 */
	public int offset;
	/**
	 * TTS合成的文本语义信息
	 */
	public String description;
	/**
	 * 每一个数据块的名字
	 */
	public String name;
	public int size;
	public int status;
	/**
	 * Character offset in the synthesized text that this chunk's audio reaches.
	 */
	public int mCharOffset;
	/**
	 * Running total of audio bytes up to and including this chunk.
	 */
	public int mAudioStatus;
}
