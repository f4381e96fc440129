/*
 * Builds PNG screenshots of the current window or of a whole ScrollView's content and saves them
 * to one fixed file under AppConstants.APP_DIR. It then opens a send chooser that attaches that
 * file when it exists, along with a fixed subject and text. Both screenshot paths overwrite the
 * same file, and each share reads the file back from disk instead of using the bitmap in memory.
 * share sends plain text only, optionally to one given app.
 */
package com.jallario.heartrate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;

import com.jallario.heartrate.common.AppConstants;
import com.jallario.heartrate.view.ShareTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtil {
    /**
     * All screenshots go to this one path, so each capture replaces the previous one.
     */
    private static final String screenshotPath = new StringBuilder(String.valueOf(AppConstants.APP_DIR)).append("screenshot.png").toString();

    static {
        new StringBuilder(String.valueOf(AppConstants.APP_DIR)).append("runner.png").toString();
    }

    public ShareUtil() {}

    public ShareUtil(Context context) {}

    private static Bitmap captureScrollView(ScrollView scrollView) {
        Bitmap bitmap;
        int height=0;
        // The bitmap height is the sum of the children's heights, so the whole scrollable content
        // is drawn, not just the visible part.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height+=scrollView.getChildAt(i).getHeight();
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(),height,Bitmap.Config.RGB_565);
        scrollView.draw(new Canvas(bitmap));
        
        FileOutputStream out = null;
        
        try {
            // The directory is not created here; if the file cannot be opened, nothing is written,
            // and any screenshot.png left by an earlier share is the one attached.
            out = new FileOutputStream(new StringBuilder(String.valueOf(AppConstants.APP_DIR)).append("screenshot.png").toString());
        } catch (FileNotFoundException e1) {
            
            e1.printStackTrace();
        }
        
        if (null != out) {
            try {
                // PNG is lossless, so the quality argument does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 10, out);
                out.flush();
                out.close();
            } catch (IOException e1) {
                
            }
        }

        return bitmap;
    }

    
    /**
     * 截取当前屏幕
     */
    @SuppressWarnings("deprecation")
    public static void shareScreenshot(Activity activity) {
     Intent shareIntent = new Intent("android.intent.action.SEND", null);
     shareIntent.addCategory("android.intent.category.DEFAULT");
     shareIntent.setType("text/plain");

     View view = activity.getWindow().getDecorView();      
     view.setDrawingCacheEnabled(true);
     view.buildDrawingCache();
     Bitmap b1 = view.getDrawingCache();
     
     //获取状态栏高度
     Rect frame = new Rect();
     // The top of the visible display frame is used as the status bar height.
     activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);        
     int statusBarHeight = frame.top;        
     Log.i("TAG", statusBarHeight + "");
     
     //获取屏幕长和高
     int width = android.support.v4.app.AppHelper.getScreenWidth(activity);        
     // The crop below starts under the status bar and keeps height minus that many rows: a
     // 1080x1920 screen with a 63 px bar yields 1080x1857. The region must fit inside the
     // drawing-cache bitmap, or createBitmap throws.
     int height = android.support.v4.app.AppHelper.getScreenHeight(activity);
           
     //去掉状态栏
     Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight,width, height - statusBarHeight);        
     view.destroyDrawingCache();
  

     //保存文件    
     String filePath = screenshotPath;        
     File f = new File(filePath);        
     if (!f.exists()) {            
         try {                
             // The app directory is created first so that the file and the later FileOutputStream
             // can be opened.
             new File(AppConstants.APP_DIR).mkdirs();
             f.createNewFile();            
         } catch (IOException e) {                
             e.printStackTrace();            
         }        
     }      
                

     FileOutputStream fos = null;        
     try {            
         fos = new FileOutputStream(filePath);            
         if (null != fos) {                
             b.compress(Bitmap.CompressFormat.PNG, 50, fos);              
           
             fos.flush();                
             fos.close();            
         }        
     }  catch (FileNotFoundException e) {            
         e.printStackTrace();        
     }  catch (IOException e) {            
         e.printStackTrace();        
     }

     File file = new File(screenshotPath);        
     // Without a file the share still opens as text only; with one, the type switches to an image
     // and the file URI is attached as a stream.
     if (file.exists() && file.isFile()) {            
         shareIntent.setType("image/jpg");            
         Uri u = Uri.fromFile(file);            
         shareIntent.putExtra(Intent.EXTRA_STREAM, u);        
     }

     shareIntent.putExtra(Intent.EXTRA_SUBJECT, "app推荐");
     shareIntent.putExtra(Intent.EXTRA_TEXT, "欢迎关注脉搏说");
     shareIntent.setFlags(268435456);        
     activity.startActivity(Intent.createChooser(shareIntent, "请选择要分享到的程序"));     
   }

    
    /**
     * 分享ScrollView的完整截图
     */
    public static void shareScrollView(Activity activity, ScrollView screenView) {
        Intent shareIntent = new Intent("android.intent.action.SEND", null);
        shareIntent.addCategory("android.intent.category.DEFAULT");
        shareIntent.setType("text/plain");

        // The returned bitmap is ignored; the attachment is whatever captureScrollView left on
        // disk.
        captureScrollView(screenView);
        File file = new File(screenshotPath);

        if ((file.exists()) && (file.isFile())) {
            shareIntent.setType("image/jpg");
            Uri uri = Uri.fromFile(file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "app推荐");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "欢迎关注脉搏说");
        shareIntent.setFlags(268435456);
        activity.startActivity(Intent.createChooser(shareIntent, "请选择要分享到的程序"));
    }


    /**
     * Shares the text to the target app; when that app is not on the phone, the system chooser
     * offers the others.
     */
    public static void share(Activity activity, String content, ShareTarget target) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        if (target != null) {
            shareIntent.setClassName(target.packageName, target.className);
        }
        // Wrapping the intent in a chooser when nothing resolves avoids starting an intent that no
        // app handles, and clearing the component lets the chooser list every text handler.
        if (shareIntent.resolveActivity(activity.getPackageManager()) == null) {
            shareIntent.setComponent(null);
            shareIntent = Intent.createChooser(shareIntent, "请选择要分享到的程序");
        }
        activity.startActivity(shareIntent);
    }
}
