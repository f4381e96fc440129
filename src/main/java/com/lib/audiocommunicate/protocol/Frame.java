/*
 * Encodes and decodes a framed short array laid out as 0xAA, length, controlword, data, check,
 * 0x55. The length is 3 plus the data count, which is also the index of the check. toShortArray
 * builds this layout, and validateFrame parses it back into a Frame or returns null.
 */
package com.lib.audiocommunicate.protocol;

public class Frame {

	private short length;
	private short controlword;
	private short[] data;
	
	private static final short FRAME_HEAD = 0xAA;
	private static final short FRAME_REAR = 0x55;
	
	public short getLength() {
		return length;
	}
	
	public short getControlword() {
		return controlword;
	}
	
	public short[] getData() {
		return data != null?data.clone():null;
	}

	public Frame(short controlword,short[] data){
		this.length= (data != null?(short)(3 + data.length):3);
		this.controlword = controlword;
		this.data = data;
	}
	
	public static Frame validateFrame(short[] frame){
		// frame[1] must leave room for the check and the rear marker inside the array, and index
		// 1+frame[1] must hold 0x55.
		if(frame == null || frame.length < 5 || frame[0] != FRAME_HEAD || frame.length < (2+frame[1])  || frame[1+frame[1]] != FRAME_REAR)
			return null;
		
		short check = frame[1];
		
		for(int i = 2; i < frame[1]; i++){
			check^=frame[i];
		}
		
		check = (short) (check%256);
		
		if(check == frame[frame[1]]){
			short controlword = frame[2];
			// Data runs from index 3 up to the check, so a length of 3 means no data.
			if(frame[1] > 3){
				short[] data = new short[frame[1]-3];
				System.arraycopy(frame, 3, data, 0, frame[1]-3);
				return new Frame(controlword, data);

				
			}else{
				return new Frame(controlword, null);
			}
		}
		
		return null;
	}
	
	public short[]	toShortArray(){
		// The check is the XOR of length, controlword and each data element, taken modulo 256. For
		// example, controlword 0x01 with no data gives length 3, check 3^1 = 2, and the frame AA
		// 03 01 02 55.
		short check = (short) (length^controlword);
		short[] frame = new short[length+2];
		
		frame[0] = FRAME_HEAD;
		frame[1] = length;
		frame[2] = controlword;
		if(data != null)
			for(int i =3; i< length; i++){
				frame[i] = data[i-3];
				check^=frame[i];
			}
		
		
		check = (short) (check%256);
		
		frame[length] = check;
		frame[length+1] = FRAME_REAR;
		
		
		return frame;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		short[] d = this.toShortArray();
		for(int i =0; i<d.length; i++){
			sb.append(String.format("0x%02x ", d[i]));
		}
		return sb.toString();
	}
	
	/**
	 * A controlword is a low function code plus a high mode times 64. For example, LOW_ID +
	 * HIGH_RESULT_SUCCESS*64 = 0x81.
	 */
	public static final class Control{
		public static final short LOW_ID       		= 0x01;//低位功能字：芯片型号读取功能
		public static final short LOW_VERSION  		= 0x02;//低位功能字：芯片VER读取功能
		public static final short LOW_FREQUENCY    	= 0x03;//低位功能字：扫频功能
		public static final short LOW_MEASURE	 	= 0x04;//低位功能字：测量三相电压功能
		public static final short LOW_STAT	 	 	= 0x05;//低位功能字：芯片工作实时状态
		public static final short LOW_DESTROY	 	= 0x3F;//低位功能字：芯片销毁功能
		public static final short HIGH_REQUEST_READ	 	= 0x00;//高位功能字：请求模式
		public static final short HIGH_REQUEST_WRITE	 	= 0x03;//高位功能字：请求模式，写操作

		public static final short HIGH_RESULT_FAILURE  	= 0x01;//高位功能字：应答模式---失败
		public static final short HIGH_RESULT_SUCCESS  	= 0x02;//高位功能字：应答模式---成功
	}
}
