package com.jallario.heartrate.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallario.heartrate.R;
import com.jallario.heartrate.activity.base.BaseBackBarActivity;
import com.jallario.heartrate.event.CropAvatarEvent;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

public class CropAvatarActivity extends BaseBackBarActivity implements BaseBackBarActivity.OnMenuItemClickLisener {

    @BindView(R.id.cropImageview)
    CropImageView cropImageView;

    String filePath;
    Bitmap croppedBmp; //crop result bitmap, use in crop scheme B
    final int MAX_SIZE = 500;
    int defaultQuality = 80; // default compress quality, use in crop scheme B
    private String pathFolder = Environment.getExternalStorageDirectory()+ "/gh/ring/crop";

    File cropFile;  //use in crop scheme B

    public static Intent newInstance(Context who, String path) {
        Intent intent = new Intent();
        intent.setClass(who,CropAvatarActivity.class);
        intent.putExtra("cropAvatar",path);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.title_crop_avatar));
        setContentView(R.layout.tri_activity_crop_avatar);
        /** add the done button to right top of current page*/
        addMenuItem(new BackBarMenu(getString(R.string.finish_text), getResources().getColor(R.color.text_color_orange),16));
        /** set the top bar click listener -- onMenuItemClicked() */
        setOnMenuItemClickLisener(this);

        ButterKnife.bind(this);

        filePath=getIntent().getStringExtra("cropAvatar");
        cropImageView.load(Uri.fromFile(new File(filePath)))
                .execute(new LoadCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

        cropImageView.setOutputWidth(MAX_SIZE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMenuItemClicked(BackBarMenu menu) {
        /** disbale the menu to avoid double click */
        disableMenu();

        cropImageView.crop(Uri.fromFile(new File(filePath)))
                .execute(new CropCallback() {
                    @Override
                    public void onSuccess(Bitmap cropped) {
                        /** crop success, now save the image to local */
                        croppedBmp = cropped;
                        cropImageView.save(croppedBmp).execute(createCropUri(),saveCallback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        /** crop failed, tip the user */
                        Toast.makeText(CropAvatarActivity.this,getString(R.string.hint_avatar_crop_failed),Toast.LENGTH_SHORT).show();
                        /** enable the menu item */
                        enableMenu();
                    }
                });

    }

    /** save crop avatar callback, include output stream to local */
    SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            /**
             * if the saved file is empty, the image was not written,
             * so use outputStream to save file
             * */
            if (cropFile.length() == 0){
                cropSchemeB(croppedBmp);
            } else {
                Toast.makeText(CropAvatarActivity.this,getString(R.string.hint_avatar_crop_success),Toast.LENGTH_SHORT).show();

                //notify personal settings page to change the avatar
                EventBus.getDefault().post(new CropAvatarEvent(cropFile.getPath()));

                // finish activity
                finish();
            }
        }

        @Override
        public void onError(Throwable e) {
            Toast.makeText(CropAvatarActivity.this,getString(R.string.hint_avatar_crop_failed),Toast.LENGTH_SHORT).show();
            /** enable the menu item */
            enableMenu();
        }
    };

    /**
     * crop avatar scheme B -- use outputStream to store bitmap
     * @param cropBitmap  the result of bitmap who has been cropped early.
     */
    void cropSchemeB(Bitmap cropBitmap){
        int quality = defaultQuality;
        /** create output stream */
        Uri outputUri = Uri.fromFile(cropFile);
        OutputStream outputStream = null;
        try {
            outputStream = getContentResolver().openOutputStream(outputUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();

            /** tip the user that crop failed, enable menu and return */
            Toast.makeText(this, getString(R.string.hint_avatar_crop_failed), Toast.LENGTH_SHORT).show();
            enableMenu();
            return;
        }
        /** save bitmap to local file */
        cropBitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
        Toast.makeText(this, getString(R.string.hint_avatar_crop_success), Toast.LENGTH_SHORT).show();

        //notify personal settings page to change the avatar
        EventBus.getDefault().post(new CropAvatarEvent(cropFile.getPath()));

        // finish activity
        finish();

        try {
            if (outputStream != null)
                outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("output stream close IO exception!"));
        }
    }

    /**
     * get and create crop file uri
     * @return output uri which has been cropped
     */
    Uri createCropUri() {
        File f = new File(filePath);
        String str = f.getName();
        int dot = str.lastIndexOf('.');
        str = dot < 0 ? str + "_crop" : str.substring(0, dot) + "_crop" + str.substring(dot);

        /** create folder if has not */
        File dir = new File(pathFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        cropFile = new File(pathFolder + "/" + str);
        return Uri.fromFile(cropFile);
    }
}
