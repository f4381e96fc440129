/*
 * Builds command frames through Frame and checks reply frames, turning each reply into an ID
 * string, voltage values or a match result.
 */
package com.lib.audiocommunicate.protocol;

import android.util.Log;

import com.lib.audiocommunicate.protocol.Frame.Control;

public class ProtocolUtil {
	
	public final static String DESTROIED_ID = "00000000000000000000000000000000";
	
	public static String validateReadID(short[] data){
		Frame frame = Frame.validateFrame(data);
		
		// Accepts only a frame with controlword 0x81 that carries data. Each element becomes two
		// lowercase hex digits, so {0x12, 0xAB} gives "12ab".
		if(frame == null || frame.getControlword()!= (Control.LOW_ID + Control.HIGH_RESULT_SUCCESS*64) || frame.getData() == null)
			return null;
		else {
			short[] dd = frame.getData();
			StringBuilder stringBuilder = new StringBuilder();

			for(int i = 0 ; i < dd.length; i++){
					stringBuilder.append(String.format("%02x",dd[i]));
			}
			return stringBuilder.toString();
		}
	}
	
	public static int getWriteIDResult(short[] writeCommand, short[] result){
		  StringBuffer s1 = new StringBuffer();
		  for (int i = 0; i < writeCommand.length; i++) {
			  s1.append(String.format("0x%02X ",writeCommand[i]));
		}
		  Log.d("", "trace--result111---"+s1.toString());
		  
		  StringBuffer s2 = new StringBuffer();
		  for (int i = 0; i < result.length; i++) {
			  s2.append(String.format("0x%02X ",result[i]));
		}
		  Log.d("", "trace--result222---"+s2.toString());
		  
		  // Both arrays are written as hex and compared without spaces or case. The result is 0
		  // only when every element formats the same in both arrays, otherwise -1.
		  if (s1.toString().replace(" ", "").equalsIgnoreCase(s2.toString().replace(" ", ""))) {
			return 0; 
		}else {
			return -1;
		}
	}
	
	public static int[] validateVoltage(short[] data){
		Frame frame = Frame.validateFrame(data);
		
		if(frame == null || frame.getControlword()!= (Control.LOW_FREQUENCY + Control.HIGH_RESULT_SUCCESS*64 ))
			return null;
		else {
			short[] dd = frame.getData();
			// Expects controlword 0x83 and at least six data elements. For example, {5, 1, 44, 6,
			// 0, 200} gives {500, 300, 600, 200}.
			return new int[]{dd[0]*100,dd[1]*256+dd[2],dd[3]*100,dd[4]*256+dd[5]};
		}
	}

	public static final short[] genReadIdCommand(){
		return new Frame(Control.LOW_ID, null).toShortArray();
	}
	
	public static final short[] genValidateCommand(short[] data){
		return new Frame((short) (Control.LOW_ID + Control.HIGH_RESULT_SUCCESS*64), data).toShortArray();
	}
	
	public static final short[] genTestCommannd(){
		return new Frame( Control.LOW_MEASURE , null).toShortArray();
	}
	
	public static final short[] genDestroyCommannd(){
		// The destroy controlword is 0x3F + 3*64 = 0xFF.
		return new Frame((short) (Control.LOW_DESTROY + Control.HIGH_REQUEST_WRITE*64) , null).toShortArray();
	}
	
	public static final short[] genWriteIdCommand(short[] id){
		return new Frame((short) (Control.LOW_ID + Control.HIGH_REQUEST_WRITE*64), id).toShortArray();
	}
	
	public static final short[] genReadVoltage(int a, int b){
		// Values are sent in hundreds using integer division. For example, a = 500 and b = 600
		// give data {5, 6} and the frame AA 05 03 05 06 05 55.
		short[] sd = new short[]{(short)(a/100),(short)(b/100)};
		return new Frame((Control.LOW_FREQUENCY), sd).toShortArray();
	}
}
