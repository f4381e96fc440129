/*
 * Holds two ad hoc requests that are sent without any response listener, so their replies are not
 * handled. testUploadFile sends one PNG from the cache directory that ResultPresenter writes to as
 * the multipart field "uploadFile"; getQA posts an empty body to the question-answer endpoint. The
 * class uses the raw BaseNetworkPresenter type, so it has no typed view.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.os.Environment;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.util.OkhttpRequest;

import java.util.ArrayList;
import java.util.List;

public class TestInterfacePresenter extends BaseNetworkPresenter {


    Context context= GlobleApplication.context;

    @Override
    void

    bindInit() {

    }

    @Override
    void hintNoInternet() {

    }

    @Override
    void hintServerNoResp() {

    }

    public void testUploadFile(){
        // The path is fixed, so the upload works only if that exact file already exists in the
        // cache directory.
        String filePath= Environment.getExternalStorageDirectory()
                +"/gh/ring/Cache/2018-03-17_10-38-45.png";
        List<OkhttpRequest.ExtraNamedFile> files=new ArrayList<>();
        OkhttpRequest.ExtraNamedFile file=new OkhttpRequest.ExtraNamedFile("uploadFile",filePath);
        files.add(file);
        OkhttpRequest request=new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.10:8011/",
                "qmjk-ring/uploadAccountPic.do").requestType(OkhttpRequest.RequestType.UPLOAD_FILE)
                .uploadFile(files).build();
        request.sendRequest();
    }

    public void getQA(){
        OkhttpRequest request=new OkhttpRequest.Builder(context,
               "http://203.0.113.10:8011/", "qmjk-ring/getQuestionAnswer.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData("")
                .build();
        request.sendRequest();
    }


}
