/*
 * Collects device and hardware facts for the app: Build fields, CPU details from /proc/cpuinfo and
 * sysfs, total memory, kernel and OS version, network state, carrier and a device identifier. The
 * CPU path reads the first 1 KB of /proc/cpuinfo and parses it into a CPUInfo holding bit flags
 * and a core count. It then adds the maximum frequency, and getCpuModel and getCpuFeature turn
 * those flags back into short names. getCpuType works on the raw text instead and builds a
 * combined "arch_feature" string. No state is shared between calls, and each method rereads the
 * system files.
 */
package com.mimeren.qmjkcloud.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PhoneManager {
	/**
	 * Plain holder filled by parseCPUInfo. The type and feature constants are separate bits (1,
	 * 0x10, 0x100), so several feature flags can be OR'ed into mCPUFeature while mCPUType receives
	 * at most one of the type values.
	 */
	public class CPUInfo {
		public static final int CPU_FEATURE_UNKNOWS = 0;
		public static final int CPU_FEATURE_VFP = 1;
		public static final int CPU_FEATURE_VFPV3 = 0x10;
		public static final int CPU_FEATURE_NEON = 0x100;
		
		public static final int CPU_TYPE_UNKNOWN = 0;
		public static final int CPU_TYPE_ARMV5TE = 1;
		public static final int CPU_TYPE_ARMV6 = 0x10;
		public static final int CPU_TYPE_ARMV7 = 0x100;
		
		public int mCPUType;
		public int mCPUFeature;
		/**
		 * Count of cores, taken from the last "processor" line of /proc/cpuinfo, and 1 by default.
		 */
		public int mCPUCount;
		/**
		 * Copied from the sysfs max-frequency file in that file's unit (kHz for cpufreq), and 0
		 * when it can't be read.
		 */
		public long mCPUMaxFreq;
		
		public double mBogoMips;
	}
	
	
	/**
	 * Sysfs file whose single line is the top frequency of core 0, read by getMaxCpuFreq.
	 */
	private final String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	
		/**
		 * Serializes every declared field of Build into a JSON object keyed by field name, using
		 * each value's toString. The first exception stops the loop, so the result then holds only
		 * the fields read before it.
		 */
		public String getMobileInfo() {
	        JSONObject jo= new JSONObject();
	        try {
	            Field[] arr=Build.class.getDeclaredFields();
	            for(Field field:arr){
	                field.setAccessible(true);
	                String result=field.get(null).toString();
	                jo.put(field.getName(), result);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return jo.toString();
		}
	
	/**
	 * Returns at most the first 1024 bytes of /proc/cpuinfo as text, or "" when the file cannot be
	 * read. For an x86 ABI it skips the file and returns "Intel".
	 */
	public String getCpuString() {
		if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
			return "Intel";
		}
	        
        String str = "";       
        try {           
                byte rawData[] = new byte[1024];
                
                RandomAccessFile RAF = new RandomAccessFile("/proc/cpuinfo", "r");      
                RAF.read(rawData);
                
                str = new String(rawData);
                // The buffer stays zero beyond what read() filled, so cutting at the first NUL
                // drops the unused tail.
                int index = str.indexOf('\0');
                if (index != -1)
                	str = str.substring(0, index);

        } catch (IOException e) {
        	e.printStackTrace();
        }       
        
        return str;
	}
	
	/**
	 * The architecture comes from the first matching marker, then a feature suffix is added by
	 * priority neon, vfpv3, vfp. For example, text with "ARMv7" and "neon" gives "armv7_neon", and
	 * the "Intel" string from an x86 ABI gives "x86_none". Text with no known architecture returns
	 * "unknown" with no suffix.
	 */
	public String getCpuType() {
		String cpuStr = getCpuString();

		String type = "";

		if (cpuStr.contains("ARMv5"))
			type = "armv5";
		else if (cpuStr.contains("ARMv6"))
			type = "armv6";
		else if (cpuStr.contains("ARMv7"))
			type = "armv7";
		else if (cpuStr.contains("Intel"))
			type = "x86";
		else
			return "unknown";
		
		if (cpuStr.contains("neon"))
			type += "_neon";
		else if (cpuStr.contains("vfpv3"))
			type += "_vfpv3";
		else if (cpuStr.contains(" vfp"))
			type += "_vfp";
		else
			type += "_none";
			
		return type;
	}
	
	/**
	 * Reads /proc/cpuinfo like getCpuString but without the x86 shortcut, parses it, then adds the
	 * max frequency from sysfs.
	 */
	public CPUInfo getCPUInfo() {
		String cpuStr = "";
		try {           
	        byte rawData[] = new byte[1024];
	        
	        RandomAccessFile RAF = new RandomAccessFile("/proc/cpuinfo", "r");      
	        RAF.read(rawData);
	        
	        cpuStr = new String(rawData);
	        int index = cpuStr.indexOf('\0');
	        if (index != -1)
	        	cpuStr = cpuStr.substring(0, index);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
	    CPUInfo cpuInfo = parseCPUInfo(cpuStr);
		cpuInfo.mCPUMaxFreq = getMaxCpuFreq();
		
		return cpuInfo;
	}
	
	
	  /**
	   * Reads the first line of the max-frequency file as an integer, and a missing, unreadable or
	   * empty file leaves 0. Both the BufferedReader and the underlying FileReader are closed in
	   * finally.
	   */
	  private int getMaxCpuFreq() {
		  int result = 0; 
	         BufferedReader br = null; 
	         FileReader fileReader = null; 
	         try{ 
	        	 fileReader = new FileReader(kCpuInfoMaxFreqFilePath);
	        	 br = new BufferedReader(fileReader); 
	        	 String freqStr=br.readLine();
	        	 if (freqStr != null)
	        		 result = Integer.parseInt(freqStr.trim());
	         }catch(FileNotFoundException e){
	        	 e.printStackTrace();
	         }catch(IOException e){
	        	 e.printStackTrace();
	         }finally{ 
	        	 if (fileReader != null) {
	        		 try {
	        			 fileReader.close();
	        		 } catch (IOException e) {
	        			 e.printStackTrace();
	        		 } 		
	        	 }
	        	 
	        	 if (br != null) {
	        		 try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	 }
	         } 
	         
	         return result;
	     }
	 
	  /**
	   * Returns null for null or empty text. Otherwise it starts from unknown type, no features,
	   * one core and 0 BogoMIPS, and fills in what the text shows.
	   */
	  private CPUInfo parseCPUInfo(String cpuStr) {
		if (cpuStr == null || "".equals(cpuStr))
			return null;

		CPUInfo cpuInfo = new CPUInfo();
		cpuInfo.mCPUType = CPUInfo.CPU_TYPE_UNKNOWN;
		cpuInfo.mCPUFeature = CPUInfo.CPU_FEATURE_UNKNOWS;
		cpuInfo.mCPUCount = 1;
		cpuInfo.mBogoMips = 0;

		if (cpuStr.contains("ARMv5"))
			cpuInfo.mCPUType = CPUInfo.CPU_TYPE_ARMV5TE;
		else if (cpuStr.contains("ARMv6"))
			cpuInfo.mCPUType = CPUInfo.CPU_TYPE_ARMV6;
		else if (cpuStr.contains("ARMv7"))
			cpuInfo.mCPUType = CPUInfo.CPU_TYPE_ARMV7;

		// The feature checks are independent, so with "neon", "vfpv3" and " vfp" all present the
		// flags become 0x100|0x10|1 = 0x111.
		if (cpuStr.contains("neon"))
			cpuInfo.mCPUFeature |= CPUInfo.CPU_FEATURE_NEON;
		if (cpuStr.contains("vfpv3"))
			cpuInfo.mCPUFeature |= CPUInfo.CPU_FEATURE_VFPV3;
		if (cpuStr.contains(" vfp"))
			cpuInfo.mCPUFeature |= CPUInfo.CPU_FEATURE_VFP;

		// Lines are scanned in order, so each "processor" line overwrites the count and the last
		// one wins.
		String[] strLine = cpuStr.split("\n");
		int index;

		for (String str0 : strLine) {
			if (str0.startsWith("processor")) {
				index = str0.indexOf(": ");
				if (index < 0)
					continue;
				str0 = str0.substring(index + 2);

				try {
					// Cores are numbered from 0, so the last "processor" line plus 1 is the count:
					// "processor : 3" gives 4. A value that fails to parse falls back to 1.
					cpuInfo.mCPUCount = Integer.decode(str0) + 1;
					cpuInfo.mCPUCount = (cpuInfo.mCPUCount == 0) ? 1 : cpuInfo.mCPUCount;
				} catch (NumberFormatException e) {
					cpuInfo.mCPUCount = 1;
				}
			} else if (str0.contains("BogoMIPS")) {
				index = str0.indexOf(": ");
				if (index < 0)
					continue;
				// the value is read but mBogoMips is left at 0
				str0 = str0.substring(index + 2);
			}
			
	        	}
		
		return cpuInfo;
	}
	

	
	/**
	 * Returns total RAM in MB from the first line of /proc/meminfo, which reports kB. For example,
	 * "MemTotal: 2048000 kB" splits to tokens[1] = "2048000" and gives 2000. Returns -1 on a read
	 * error and 0 if the file is empty.
	 */
	public long getTotalMemory() {
	    String path = "/proc/meminfo";
	    String line;
	    String[] tokens;
	    long initial_memory = 0;

	    try {
	        FileReader fileReader = new FileReader(path);
	        BufferedReader reader = new BufferedReader(
	                fileReader, 8192);
	        line = reader.readLine();

	        if (line != null) {
	            tokens = line.split("\\s+");
	            initial_memory = Integer.valueOf(tokens[1]).intValue() / 1024;
	        }

	        
	        reader.close();

	    } catch (IOException e) {
	        return -1;
	    }
	    return initial_memory;
	}
	
	/**
	 * Same steps and result as getCPUInfo.
	 */
	public CPUInfo getCPUInfo1() {
		String cpuStr = "";
		try {           
	        byte rawData[] = new byte[1024];
	        
	        RandomAccessFile RAF = new RandomAccessFile("/proc/cpuinfo", "r");      
	        RAF.read(rawData);
	        
	        cpuStr = new String(rawData);
	        int index = cpuStr.indexOf('\0');
	        if (index != -1)
	        	cpuStr = cpuStr.substring(0, index);
		} catch (IOException e) {
			e.printStackTrace();
		} 
		
	    CPUInfo cpuInfo = parseCPUInfo(cpuStr);
		cpuInfo.mCPUMaxFreq = getMaxCpuFreq();

		return cpuInfo;
	}
	
	/**
	 * Maps the type bit back to "armv5", "armv6" or "armv7", or to "unknown" when no type bit is
	 * set. Each call rereads /proc/cpuinfo.
	 */
	public String getCpuModel() {
		CPUInfo cpuInfo = getCPUInfo();

		String type;
		if ((cpuInfo.mCPUType & CPUInfo.CPU_TYPE_ARMV5TE)
				== CPUInfo.CPU_TYPE_ARMV5TE)
			type = "armv5";
		else if ((cpuInfo.mCPUType & CPUInfo.CPU_TYPE_ARMV6)
				== CPUInfo.CPU_TYPE_ARMV6)
			type = "armv6";
		else if ((cpuInfo.mCPUType & CPUInfo.CPU_TYPE_ARMV7)
				== CPUInfo.CPU_TYPE_ARMV7)
			type = "armv7";
		else
			return "unknown";
		
		return type;
	}
	
	/**
	 * Reports a single feature name even when several bits are set, checking neon first, then vfp,
	 * then vfpv3. For example, 0x111 gives "neon" and 0x11 gives "vfp".
	 */
	public String getCpuFeature() {
		CPUInfo cpuInfo = getCPUInfo();

		String feature;
		if ((cpuInfo.mCPUFeature & CPUInfo.CPU_FEATURE_NEON)
				== CPUInfo.CPU_FEATURE_NEON)
			feature = "neon";
		else if ((cpuInfo.mCPUFeature & CPUInfo.CPU_FEATURE_VFP)
				== CPUInfo.CPU_FEATURE_VFP)
			feature = "vfp";
		else if ((cpuInfo.mCPUFeature & CPUInfo.CPU_FEATURE_VFPV3)
				== CPUInfo.CPU_FEATURE_VFPV3)
			feature = "vfpv3";
		else
			return "unknown";
		
		return feature;
	}
	
	/**
	 * Fills a four-slot array with the kernel release, Android release, model and display build
	 * string. Only the kernel slot can keep the "null" placeholder, when /proc/version can't be
	 * read.
	 */
	public String[] getVersion() {
	    String[] version = {"null", "null", "null", "null"};
	    String path = "/proc/version";
	    String line;
	    String[] tokens;
	    try {
	        FileReader fileReader = new FileReader(path);
	        BufferedReader reader = new BufferedReader(fileReader, 8192);
	        line = reader.readLine();
	        tokens = line.split("\\s+");
	        // The first line reads like "Linux version <release> ...", so the third whitespace
	        // token is the kernel release.
	        version[0] = tokens[2];
	        reader.close();
	    } catch (IOException e) {
	    }
	    
	    version[1] = Build.VERSION.RELEASE;
	    version[2] = Build.MODEL;
	    version[3] = Build.DISPLAY;
	    return version;
	}
	
    /**
     * Returns 1 when Wi-Fi is connected or connecting, else 2 when mobile data is, else 0. Wi-Fi
     * is tested first, so with both up the result is 1. A null mobile entry counts as not
     * connected.
     */
    public int getNetStatus(Context context){
   	 ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE );		
   	 android.net.NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
   	 android.net.NetworkInfo internet = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);		
   	 if (wifi.getState() == NetworkInfo.State.CONNECTED || wifi.getState() == NetworkInfo.State.CONNECTING) {
   		 return 1;
   	 } else if (internet != null && (internet.getState() == NetworkInfo.State.CONNECTED || internet.getState() == NetworkInfo.State.CONNECTING)) {
   		 return 2;
   	 } else  {
   		 return 0;
   	 }
   }
  
 /**
  * Maps the IMSI prefix to a carrier name and returns it URL-encoded in UTF-8, so the non-ASCII
  * name comes back as percent-escapes. A null IMSI returns "unkwon" unencoded.
  */
 public String getProvidersName(Context context) {
  String ProvidersName = null;
  TelephonyManager telephonyManager=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  String imsi = telephonyManager.getSubscriberId();
  if (imsi == null) {
      return "unkwon";
  }

  if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
      ProvidersName = "中国移动";
  } else if (imsi.startsWith("46001")) {
      ProvidersName = "中国联通";
  } else if (imsi.startsWith("46003")) {
      ProvidersName = "中国电信";
  }
  try {
       // An IMSI matching no prefix leaves ProvidersName null. "" + null then makes the string
       // "null", which is what gets encoded and returned.
       ProvidersName = URLEncoder.encode("" + ProvidersName,"UTF-8");
  } catch (UnsupportedEncodingException e) {

  }
  return  ProvidersName ;
 }
 
 /**
  * Tries the Wi-Fi MAC, then the IMEI, then the SIM serial, then a random UUID, and the first
  * non-empty value wins. Each result starts with "android" plus a tag. Colons are removed only
  * from the MAC form. The UUID form changes on every call. The placeholder MAC
  * 02:00:00:00:00:00 that newer Android returns to every app is skipped.
  */
 public static String getDeviceId(Context context) {
 StringBuilder sb = new StringBuilder();
 sb.append("android");
 
 try {
  WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
  String wifiMac = wm.getConnectionInfo().getMacAddress();
  // Because every step sits inside the try, an exception at any point drops to the random-ID
  // fallback in the catch.
  if (!TextUtils.isEmpty(wifiMac) && !"02:00:00:00:00:00".equals(wifiMac)) {
   sb.append("wifi");
   sb.append(wifiMac);
   Log.e("getDeviceId : ", sb.toString());
   // For example, "androidwifi" + "aa:bb:cc:dd:ee:ff" returns "androidwifiaabbccddeeff".
   return sb.toString().replaceAll(":", "");
  }
  
  TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
  String imei = tm.getDeviceId();
  if (!TextUtils.isEmpty(imei)) {
   sb.append("imei");
   sb.append(imei);
   Log.e("getDeviceId : ", sb.toString());
   return sb.toString();
  }
  
  String sn = tm.getSimSerialNumber();
  if (!TextUtils.isEmpty(sn)) {
   sb.append("sn");
   sb.append(sn);
   Log.e("getDeviceId : ", sb.toString());
   return sb.toString();
  }
  
  String pID = java.util.UUID.randomUUID().toString();
  if (!TextUtils.isEmpty(pID)) {
   sb.append("id");
   sb.append(pID);
   Log.e("getDeviceId : ", sb.toString());
   return sb.toString();
  } 
 } catch (Exception e) {
  e.printStackTrace();
  // Unlike the UUID branch above, this fallback strips the hyphens, leaving 32 hex digits after
  // the "id" tag.
  sb.append("id");
  sb.append(java.util.UUID.randomUUID().toString().replaceAll("-", ""));
 }
 Log.e("getDeviceId : ", sb.toString());
 return sb.toString();
 }

	
}
