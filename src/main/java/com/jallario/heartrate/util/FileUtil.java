package com.jallario.heartrate.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {
	
	/**
	 * Read once, when the class loads.
	 */
	private static String externalRoot = Environment.getExternalStorageDirectory().getPath();
	private static String internalCacheRoot = null;
	
	public FileUtil(Context ctx){
		
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED)){
			ctx.getExternalCacheDir().getAbsolutePath();
		}else{
			ctx.getCacheDir().getAbsolutePath();
		}
		
		// Static, and set only by the constructor. Before any instance exists it is null, and the
		// fallback path starts with "null".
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
				
				String[] dirs = fileDir.list();
				// Deletes direct children only. File.delete fails on a non-empty subdirectory, and
				// then the directory delete fails too.
				for(int i = 0; i < dirs.length; i++){
					File f = new File(fileDir, dirs[i]);
					f.delete();
				}
			}
			
			fileDir.delete();
		}
	}
	
}
