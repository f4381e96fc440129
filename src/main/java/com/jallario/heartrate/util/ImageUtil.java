package com.jallario.heartrate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Head pictures: crop a picture to a square through the system crop screen, save, delete, scale
 * and round bitmaps, and show a saved head picture.
 */
public class ImageUtil {

	private static final int HEAD_SIZE = 150;

	/** Asks the crop screen for a square HEAD_SIZE picture of uri, returned as the "data" extra. */
	public static void cropImage(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", HEAD_SIZE);
		intent.putExtra("outputY", HEAD_SIZE);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startPhotoZoom(Activity activity, Uri uri, int requestCode) {
		cropImage(activity, uri, requestCode);
	}

	public static void deleteImage(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	public static void clearImageFile(String path) {
		deleteImage(path);
	}

	/** Writes the bitmap as PNG to the path, making its folder first. */
	public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	public static void saveBitmapToDir(Bitmap bitmap, String dir, String name) throws IOException {
		saveBitmapToFile(bitmap, dir + name);
	}

	public static void saveBitmap(Bitmap bitmap, String dir, String name) throws IOException {
		saveBitmapToDir(bitmap, dir, name);
	}

	/** Scales the bitmap to the head picture size. */
	public static Bitmap zoomBitmap(Bitmap bitmap) {
		return Bitmap.createScaledBitmap(bitmap, HEAD_SIZE, HEAD_SIZE, true);
	}

	/** The largest centred circle of the bitmap, on a transparent square. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** Shows the head picture saved at path, rounded; leaves the view as it is when there is none. */
	public static void loadHeadImage(Context context, ImageView view, String userId, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			view.setImageBitmap(toRoundBitmap(bitmap));
		}
	}
}
