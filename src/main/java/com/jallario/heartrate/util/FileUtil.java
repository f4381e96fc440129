/*
 * Manages cached files and measurement dumps. The static roots are the external storage path, set
 * when the class loads, and the app cache path, set by the Context constructor. clearImageCache
 * deletes the HeartRate image cache under whichever root fits the current storage state.
 * saveWaveData writes one list of samples to a new timestamped text file.
 */
package com.jallario.heartrate.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileUtil {
	
	private static String externalRoot = Environment.getExternalStorageDirectory().getPath();
	/**
	 * Static, so one Context construction sets it for every instance. The unmounted branch of
	 * clearImageCache needs that constructor to have run first.
	 */
	private static String internalCacheRoot = null;
	
	public FileUtil() {
	}

	public FileUtil(Context ctx){
		
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			ctx.getExternalCacheDir().getAbsolutePath();
		}else{
			ctx.getCacheDir().getAbsolutePath();
		}
		
		internalCacheRoot = (String)ctx.getCacheDir().getPath();
		
	}
	
	public final void clearImageCache()
	{
		String state = Environment.getExternalStorageState();
		File fileDir;
		if(state.equals(Environment.MEDIA_MOUNTED)){
			fileDir = new File(externalRoot + "/HeartRate/ImageCache");
		}else{
			fileDir = new File(internalCacheRoot + "/HeartRate/ImageCache");
		}
		
		if(fileDir.exists()){
			
			if(fileDir.isDirectory()){
				
				// Only entries directly inside the folder are removed. File.delete fails on a
				// non-empty subdirectory, and the folder itself then stays too.
				String[] dirs = fileDir.list();
				for(int i = 0; i < dirs.length; i++){
					File f = new File(fileDir, dirs[i]);
					f.delete();
				}
			}
			
			fileDir.delete();
		}
	}

	/**
	 * Saves the wave samples of a measurement, one a line, in a new file "wave_<time>.txt" of the
	 * user's folder.
	 */
	public void saveWaveData(List data, String userPath, Context ctx) {
		// The US locale keeps the timestamp in ASCII digits. Names are unique only to the second,
		// so a second save in the same second overwrites the file.
		File file = new File(userPath, "wave_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".txt");
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(file));
			for (Object sample : data) {
				writer.println(sample);
			}
			writer.close();
		} catch (IOException e) {
			android.util.Log.e("FileUtil", e.toString());
		}
	}
}
