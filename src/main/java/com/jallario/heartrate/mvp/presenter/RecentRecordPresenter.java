/*
 * Fetches a user's recent health records, their latest single record, and a manager's user list
 * from a remote service, and hands the results to a RecentRecordView. Each public method builds a
 * JSON body, sends it as a normal POST through OkhttpRequest, and attaches a
 * CheckNullResponceListener whose callbacks parse the reply with Gson into a NormalArrayResponse
 * and call mView, which is inherited from BaseNetworkPresenter. The view is therefore updated
 * asynchronously, after the request returns, not inside the public method. getUserData takes its
 * date range from getStartTimeStr and splits the returned records into five chart groups through
 * pkgUserRecentData.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.mvp.model.NormalArrayResponse;
import com.jallario.heartrate.mvp.model.PkgRecordModel;
import com.jallario.heartrate.mvp.model.RecentRecordModel;
import com.jallario.heartrate.mvp.model.UserDataModel;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.view.RecentRecordView;
import com.jallario.heartrate.util.BaseTypeConverter;
import com.jallario.heartrate.util.LastDaysUtil;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近一周用户数据信息
 */

public class RecentRecordPresenter extends BaseNetworkPresenter<RecentRecordView> {

    /**
     * Field names written into the JSON request bodies, except KEY_COOKIE, which getUserData uses
     * as an HTTP header name.
     */
    final String KEY_USER_ID = "userId";
    final String KEY_MANAGER_ID = "managerId";
    final String KEY_BEGIN_TIME = "beginTime";
    final String KEY_END_TIME = "endTime";
    final String KEY_COOKIE = "Cookie";
    final String KEY_PAGE = "page";
    final String KEY_SIZE = "10";

    /**
     * Read from GlobleApplication when the presenter is created, so that context must already be
     * set; the callbacks use it to load localized error strings.
     */
    Context context = GlobleApplication.context;

    public RecentRecordPresenter() {
    }

    /**
     * 根据用户id查询近期数据
     *
     * @param id
     */
    public void getUserData(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_USER_ID, id);
            // The range runs from seven days back to one day back, both from getStartTimeStr; for
            // example, on the 10th of a month beginTime is the 3rd and endTime is the 9th.
            jsonObject.put(KEY_BEGIN_TIME, getStartTimeStr(7));
            jsonObject.put(KEY_END_TIME, getStartTimeStr(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        // The stored session id goes out as a Cookie header; the other two requests in this class
        // send no headers.
        map.put(KEY_COOKIE, Preferences.getInstance().getJessionId());


        OkhttpRequest request = new OkhttpRequest.Builder(context,
                "http://203.0.113.1:8011/",
                "qmjk-ring/getUserDataByTime.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .addHeaders(map)
                .jsonData(jsonObject.toString())
                .build();

        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, String msg, String responce) {
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // can fill the result list with RecentRecordModel objects rather than untyped
                // maps.
                Type type = new TypeToken<NormalArrayResponse<RecentRecordModel>>() {
                }.getType();

                NormalArrayResponse<RecentRecordModel> normalArrayResponse = new Gson().fromJson(msg, type);

                int responceStatus = normalArrayResponse.getStatus();
                // Only a status of 200 inside the JSON body counts as success; any other value
                // shows a fixed update-failure string, and the server's own text is not passed on.
                if (responceStatus == 200) {
                    List<RecentRecordModel> recentRecordExtras = normalArrayResponse.getResult();
                    mView.updateRecentDataSuccess(pkgUserRecentData(recentRecordExtras));
                } else {
                    mView.updateRecentDataFailed(context.getString(R.string.error_update_user_data));
                }
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String requestTag) {
            }

            @Override
            protected void onFailedAfter(boolean bTimeout, String errorMsg) {
                // The incoming errorMsg is always replaced by a localized timeout or no-internet
                // text chosen by bTimeout, so the view never shows the raw transport message.
                if (bTimeout) {
                    errorMsg = context.getString(R.string.error_net_timeout);
                } else {
                    errorMsg = context.getString(R.string.error_no_internet);
                }
                mView.updateRecentDataFailed(errorMsg);
            }

            @Override
            protected void onErrorAfter(int type, String errMsg, String errDetail) {
                // Here the listener's message is passed through unchanged, unlike the transport
                // failure path above.
                mView.updateRecentDataFailed(errMsg);
            }
        });
    }


    /**
     * 根据用户id分页查询数据（最新的５条数据）
     *
     * @param userId
     */
    public void getLastUserData(String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_USER_ID, userId);
            // Asks for the first page of five entries; only element 0 of that page ever reaches
            // the view.
            jsonObject.put(KEY_PAGE, 1);
            jsonObject.put(KEY_SIZE, 5);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }


        OkhttpRequest request = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.1:8011/",
                "qmjk-ring/getUserDataByUserIdByPaging.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();

        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, String msg, String responce) {
                Type type = new TypeToken<NormalArrayResponse<UserDataModel>>() {
                }.getType();

                NormalArrayResponse<UserDataModel> normalArrayResponse = new Gson().fromJson(msg, type);

                int responceStatus = normalArrayResponse.getStatus();
                if (responceStatus == 200) {
                    List<UserDataModel> recentRecordExtras = normalArrayResponse.getResult();
                    // An empty page produces the no-last-data message instead, so get(0) is
                    // reached only when the list has at least one element.
                    if (recentRecordExtras.size() > 0) {
                        mView.updateLastDataSuccess(recentRecordExtras.get(0));
                    } else {
                        mView.updateLastDataFailed(context.getString(R.string.error_no_last_data));
                    }

                } else {
                    mView.updateLastDataFailed(context.getString(R.string.error_update_last_data));
                }
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String requestTag) {

            }

            @Override
            protected void onFailedAfter(boolean bTimeout, String errorMsg) {

            }

            @Override
            protected void onErrorAfter(int type, String errMsg, String errDetail) {

            }
        });
        request.sendRequest();
    }

    @Override
    void hintServerNoResp() {

    }

    @Override
    void bindInit() {

    }

    @Override
    void hintNoInternet() {

    }

    /**
     * 根据管理员id返回用户列表
     *
     * @param id
     */
    public void getUserByManageId(int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            // id is an int, so managerId is sent as a JSON number rather than a string.
            jsonObject.put(KEY_MANAGER_ID, id);

        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }


        OkhttpRequest request = new OkhttpRequest.Builder(GlobleApplication.context,
                "http://203.0.113.1:8011/",
                "qmjk-ring/getUserByManagerIdV2.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();


        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int status, String msg, String responce) {
                Type type = new TypeToken<NormalArrayResponse<UserInfoExtra>>() {
                }.getType();

                NormalArrayResponse<UserInfoExtra> normalArrayResponse = new Gson().fromJson(msg, type);

                int responceStatus = normalArrayResponse.getStatus();

                if (responceStatus == 200) {
                    List<UserInfoExtra> userInfoExtras = normalArrayResponse.getResult();
                    // The list is passed as received, including when it is empty; only a non-200
                    // status counts as failure here.
                    mView.updateUserList(userInfoExtras);
                } else {
                    mView.updateUserFailed(context.getString(R.string.error_update_user_info));
                }
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] bytes, String requestTag) {

            }

            @Override
            protected void onFailedAfter(boolean bTimeout, String errorMsg) {
                if (bTimeout) {
                    errorMsg = context.getString(R.string.error_net_timeout);
                } else {
                    errorMsg = context.getString(R.string.error_no_internet);
                }

                mView.updateUserFailed(errorMsg);
            }

            @Override
            protected void onErrorAfter(int type, String errMsg, String errDetail) {
                mView.updateUserFailed(errMsg);
            }
        });

        request.sendRequest();
    }


    //组成不同表格所需数据
    private List<PkgRecordModel> pkgUserRecentData(List<RecentRecordModel> userRecentData) {
        // Returns five PkgRecordModel entries, each built from the same userRecentData with a
        // different RecordType, in the order heart rate, oxygen, blood pressure, breathing and PI;
        // the view receives them in that order.
        List<PkgRecordModel> pkgRecordModels = new ArrayList<>();
        //心率数据
        pkgRecordModels.add(new PkgRecordModel(PkgRecordModel.RecordType.BEAT_RATE, userRecentData));
        //血氧数据
        pkgRecordModels.add(new PkgRecordModel(PkgRecordModel.RecordType.OXYGEN, userRecentData));
        //血压数据
        pkgRecordModels.add(new PkgRecordModel(PkgRecordModel.RecordType.BLOOD_PRESSURE, userRecentData));
        //呼吸数据
        pkgRecordModels.add(new PkgRecordModel(PkgRecordModel.RecordType.BREATH_RATE, userRecentData));
        //pi数据
        pkgRecordModels.add(new PkgRecordModel(PkgRecordModel.RecordType.PI, userRecentData));

        return pkgRecordModels;
    }

    //获取当前时间之前某天的时间
    private String getStartTimeStr(int dateInterval) {

        // Calendar months are zero-based, so the +1 below gives 1 to 12. When subtracting
        // dateInterval leaves a day of zero or less, the method steps back one month, going from
        // January to December of the previous year, and adds LastDaysUtil.getDay for that month.
        // For example, on the 3rd with an interval of 7, date is -4, and if getDay returns 31 the
        // result is the 27th. Only one month step is taken, so dateInterval must be less than the
        // current day plus that earlier month's value.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        int month = now.get(Calendar.MONTH) + 1;

        int date = now.get(Calendar.DATE) - dateInterval;
        if (date <= 0) {
            month--;
            if (month <= 0) {
                year--;
                month = 12;
            }
            date = LastDaysUtil.getDay(year, month) + date;
        }
        // Builds year-month-day joined by hyphens, with month and day each passed through
        // BaseTypeConverter.intToString with a width of 2.
        return year + "-" + BaseTypeConverter.intToString(month, 2) + "-" + BaseTypeConverter.intToString(date, 2);
    }

    //获取当前时间
    private String getEndTimeStr() {

        // Today's date in the same year-month-day layout as getStartTimeStr, read straight from
        // Calendar with no day arithmetic or month rollover.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);

        int month = now.get(Calendar.MONTH) + 1;
        int date = now.get(Calendar.DATE);
        return year + "-" + BaseTypeConverter.intToString(month, 2) + "-" + BaseTypeConverter.intToString(date, 2);
    }


}
