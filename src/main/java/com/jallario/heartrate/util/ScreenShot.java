/*
 * Captures views as bitmaps, joins two bitmaps side by side or one above the other, shrinks a
 * bitmap by JPEG re-encoding until it is about 100 KB, and writes a bitmap as a PNG under external
 * storage. The methods are static and independent. Their outputs chain: a captured or joined
 * bitmap can be passed on to compressImage or savePic, which returns the file path or null.
 */
package com.jallario.heartrate.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ScrollView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 截屏操作类
 */
public class ScreenShot {
    // 合并截图(横向拼接)
    public static Bitmap addBitmapByTransverse(Bitmap first, Bitmap second) {
        // Example: a 100x50 and an 80x70 bitmap give a 180x70 result with the second drawn from x
        // = 100. The strip below the shorter image stays transparent.
        int width = first.getWidth() + second.getWidth();
        int height = Math.max(first.getHeight(), second.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, first.getWidth(), 0, null);
        return result;
    }

    // 合并截图(纵向拼接)
    public static Bitmap addBitmapByPortrait(Bitmap first, Bitmap second) {
        // Example: a 100x50 bitmap over an 80x70 one gives a 100x120 result with the second drawn
        // from y = 50. The space right of the narrower image stays transparent.
        int width = Math.max(first.getWidth(), second.getWidth());
        int height = first.getHeight() + second.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, 0, first.getHeight(), null);
        return result;
    }

    /**
     * 获取某个view生成Bitmap对象
     */
    public static Bitmap getBitmapByView(View view) {
        //设置背景色为白色
        view.setBackgroundColor(Color.parseColor("#ffffff"));
        // RGB_565 has no alpha, so the white background set above keeps empty areas from rendering
        // black, and the view keeps that background afterwards. The view must already be laid out,
        // since createBitmap rejects a zero width or height.
        Bitmap bitmap = null;
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 获取某个scrollView生成Bitmap对象
     */
    public static Bitmap getBitmapByScrollView(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        //获取所有子view的高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // The summed child heights give the full scrolled content height, not just the visible
            // part, so the bitmap holds everything the ScrollView scrolls through.
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }        // 创建对应大小的bitmap
        // The width comes from the ScrollView itself. Children were given a white background
        // because RGB_565 keeps no transparency.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * 压缩图片
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        // The size is compared in whole KB, so the loop runs until the data is at most 100 KB or
        // quality 0 has been tried. The
        // first pass repeats quality 100, and later passes use 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());        //把ByteArrayInputStream数据生成图片
        // The result is a new bitmap decoded from the JPEG bytes, so it has no alpha.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * 保存图片
     */
    public static String savePic(Bitmap bmp, Context mContext) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        // The files go into a fixed cache folder on external storage, and mkdirs creates any
        // missing parent folders.
        File tempFile = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/gh/ring/Cache/");
        if (!tempFile.isDirectory()) {
            try {
                tempFile.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String date = format.format(new Date());
        // The name has one-second resolution, so two saves within the same second target the same
        // file and the later one overwrites it.
        String path = tempFile + "/" + date + ".png";

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality value 90 has no effect. A false return makes the
            // method return null after the stream is closed.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                path = null;
            }
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // null when the picture could not be written
        return path;
    }
}
