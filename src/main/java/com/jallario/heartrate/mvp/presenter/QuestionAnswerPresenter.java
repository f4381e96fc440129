/*
 * Fetches the question-and-answer list from the server in the device language and hands it to the
 * QuestionAnswerView. The single public method posts type 1 and a language code. It parses the
 * reply's questionAnswer array by hand into QuestionAnswerBean objects, prefixing each question
 * with its id. Unlike the other presenters, it takes its context from the constructor.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.QUestionAnswerModel;
import com.jallario.heartrate.mvp.view.QuestionAnswerView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAnswerPresenter extends BaseNetworkPresenter<QuestionAnswerView> {

    private final String KEY_LANGUAGE="language";
    private Context context;

    /**
     * language holds the last locale code read; languageType keeps its value between calls and is
     * overwritten by every request.
     */
    String language;
    int languageType=1;//中文
    //后台返回给app的语言类型有两种 1代表中文，2代表英文



    public QuestionAnswerPresenter(Context context){
        this.context=context;
    }



    public void questionAnswerResponse(){
        language=Locale.getDefault().getLanguage();//返回语言简写 ，中文为 zh，英文为 en
        // Only "en" maps to 2; any other code, such as "zh" or "fr", falls back to 1.
        if(language.equals("en")){
            languageType=2;
        }else{
            languageType=1;// 以后如果有增加语言，则同理
        }

        JSONObject json = new JSONObject();
        try
        {
            // type is always 1 in this request.
            json.put("type",1);
            json.put(KEY_LANGUAGE,languageType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }


        OkhttpRequest request = new OkhttpRequest
                .Builder(context, "http://203.0.113.10:8011/", "qmjk-ring/getQuestionAnswer.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(json.toString())
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int i, String response, String s1) {
                try {
                    // The reply's status is not checked. A missing questionAnswer array or a
                    // missing item field throws JSONException, which is only reported as a crash,
                    // so the view gets no callback.
                    JSONObject jsonObject=new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("questionAnswer");

                    List<QUestionAnswerModel.QuestionAnswerBean> list=new ArrayList<>();
                    for(int x=0;x<jsonArray.length();x++){
                        JSONObject temp=jsonArray.getJSONObject(x);
                        int id=temp.getInt("id");
                        String answer=temp.getString("answerContent");
                        String question=temp.getString("questionContent");

                        QUestionAnswerModel.QuestionAnswerBean model=new QUestionAnswerModel.QuestionAnswerBean();
                        model.setAnswerContent(answer);
                        //问题内容需要自己显示对应的序号
                        model.setQuestionContent(id+"."+question);

                        Log.e("questionAnswer1",model.getAnswerContent());
                        Log.e("questionAnswer2",model.getQuestionContent());
                        // Inserting at index x is the same as appending, because x always equals
                        // the list's current size.
                        list.add(x,model);
                    }
                    mView.getAnswerResult(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
                }
            }

            // Network failures and server errors both end in the same message-less callback, so
            // the view cannot tell them apart.
            @Override
            protected void onFailedAfter(boolean b, String s) {
                mView.getAnswerResultFailed();
            }

            @Override
            protected void onErrorAfter(int i, String s, String s1) {
                mView.getAnswerResultFailed();
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String s) {

            }
        });
    }

    /**
     * The three base-class hooks do nothing here, so binding and the base network hints add no
     * behaviour of their own.
     */
    @Override
    void bindInit() {

    }

    @Override
    void hintNoInternet() {

    }

    @Override
    void hintServerNoResp() {

    }
}
