/*
 * Handles sign-in and related account checks against the server for a LoginView. login posts
 * account, password and app type, and sends any stored session cookie as a Cookie header. When the
 * reply has status 200 and the login flag is set, it saves the credentials and manager id to
 * Preferences and the cache. It then stores the new session id taken from Set-Cookie via
 * dealCookieHeader and sets a push alias from the session id hash before notifying the view.
 * getUserCountByManagerId asks whether a manager already has users. isNewestService asks whether
 * the service terms are current, and a network failure or server error is reported to the view as
 * current.
 */
package com.jallario.heartrate.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.jallario.heartrate.GlobleApplication;
import com.jallario.heartrate.R;
import com.jallario.heartrate.config.Preferences;
import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.manager.CacheManager;
import com.jallario.heartrate.mvp.model.AccountBean;
import com.jallario.heartrate.mvp.model.LoginBean;
import com.jallario.heartrate.mvp.model.NormalArrayResponse;
import com.jallario.heartrate.mvp.model.UserInfoExtra;
import com.jallario.heartrate.mvp.view.LoginView;
import com.jallario.heartrate.util.OkhttpRequest;
import com.jallario.heartrate.util.okhttp.CheckNullResponceListener;
import com.jallario.heartrate.util.okhttp.WithOriginResponceListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fishychen.lib.fishyconsole.FlameConsole;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BaseNetworkPresenter<LoginView> {

    private final String KEY_USER_ACCOUNT = "userAccount";
    private final String KEY_PASSWORD = "password";
    private final String KEY_MANAGER_ID = "managerId";
    /**
     * Set-Cookie is read from login replies; Cookie is the header used to send the saved session
     * back on the next login.
     */
    private final String KEY_SET_COOKIE = "Set-Cookie";
    private final String KEY_COOKIE = "Cookie";
    private final String KEY_STATUS = "status";
    private final String KEY_APPTYPE = "appType";
    private Context context = GlobleApplication.context;

    @Override
    void bindInit() {
    }

    @Override
    void hintNoInternet() {
    }

    @Override
    void hintServerNoResp() {
    }

    /**
     * account and pwd are final because the response listener stores them after a successful
     * login.
     */
    public void login(final String account,final String pwd, int appType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_USER_ACCOUNT, account);
            jsonObject.put(KEY_PASSWORD, pwd);
            jsonObject.put(KEY_APPTYPE, appType);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed put is only reported; the login request is still sent.
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }

        //判断cookie有没有，如果有cookie放入头部
        String cookie = Preferences.getInstance().getJessionId();
        // The stored value is the name=value pair cut out by dealCookieHeader, so it can go into
        // the Cookie header as is.
        OkhttpRequest.Builder builder = new OkhttpRequest.Builder(context, "http://203.0.113.10:8011/", "qmjk-ring/login.do").
                requestType(OkhttpRequest.RequestType.NORMAL_POST).
                jsonData(jsonObject.toString());
        if (!TextUtils.isEmpty(cookie)) {
            Map<String, String> cookieMap = new HashMap<>();
            cookieMap.put(KEY_COOKIE, cookie);
            builder.addHeaders(cookieMap);
        }
        OkhttpRequest request = builder.build();
        // WithOriginResponceListener also delivers the raw okhttp Response, which is needed to
        // read the Set-Cookie headers.
        request.setResponceListener(new WithOriginResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String result, String filePath, Response response) {
                Type type = new TypeToken<LoginBean>() {
                }.getType();
                LoginBean bean = new Gson().fromJson(result, type);
                int status = bean.getStatus();
                // Success needs both status 200 and a true isLogin flag. Status 200 with the flag
                // false, status 210, and every other status each get their own message.
                if (status == 200) {
                    if (bean.isIsLogin()) {
                        Preferences.getInstance().setUseraccount(account);
                        Preferences.getInstance().setPassword(pwd);
                        // The manager id saved here is what isNewestService sends and what
                        // FeedBackPresenter puts into picture aliases.
                        Preferences.getInstance().setManagerId(bean.getManagerId());
                        AccountBean accountBean=new AccountBean();
                        accountBean.setAccount(account);
                        accountBean.setPassword(pwd);
                        accountBean.setLoginTime(System.currentTimeMillis());
                        //设置账号到本地缓存
                        CacheManager.getInstance(context).saveAccountBean("account",accountBean);

                        // 处理cookie
                        dealCookieHeader(response.headers());
                        // This runs after dealCookieHeader, so any session id carried by this
                        // reply is already stored when getJessionIdHash is read.
                        JPushInterface.setAlias(GlobleApplication.context, 0, Preferences.getInstance().getJessionIdHash());

                        // The view is told about success only after all local state has been
                        // saved.
                        mView.hintLoginSuccess(bean.getResult());
                        FlameConsole.print("login success");

                    } else {
                        mView.hintLoginFailed(context.getString(R.string.login_app_error));
                    }
                } else if (status == 210) {
                    mView.hintLoginFailed(context.getString(R.string.login_exist_error));
                } else {
                    mView.hintLoginFailed(context.getString(R.string.login_error));
                }
            }

            @Override
            protected void onFailedAfter(boolean shouldReconnect, String e) {
                // shouldReconnect true means timeout, false means no connection.
                String msg = shouldReconnect ? context.getString(R.string.error_net_timeout) : context.getString(R.string.error_no_internet);

                mView.hintLoginFailed(msg);
            }

            @Override
            protected void onErrorAfter(int code, String message, String filePath) {
                mView.hintLoginFailed(message);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] data, String filename) {

            }
        });
        request.sendRequest();
    }

    public void loginOut() {
    }

    //根据管理员id获取用户，判断是否已有用户
    public void getUserCountByManagerId(int managerId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_MANAGER_ID, managerId);
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        OkhttpRequest request = new OkhttpRequest.Builder(context, "http://203.0.113.10:8011/", "qmjk-ring/getUserByManagerIdV2.do").
                requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            public void onSuccessAfter(int code, String result, String filePath) {
                Type type = new TypeToken<NormalArrayResponse<UserInfoExtra>>() {
                }.getType();
                // Only the result list is inspected; the reply's status field is not checked.
                NormalArrayResponse<UserInfoExtra> response = new Gson().fromJson(result, type);
                List<UserInfoExtra> extra = response.getResult();
                // Any non-empty list means the manager already has at least one user.
                if (extra.size() > 0) {
                    mView.checkHasUser(true);
                } else {
                    mView.checkHasUser(false);

                }
            }

            @Override
            public void onFailedAfter(boolean shouldReconnect, String e) {
                String msg = shouldReconnect ? context.getString(R.string.error_net_timeout) : context.getString(R.string.error_no_internet);
                // Network failures and server errors go to checkFailed, not to checkHasUser.
                mView.checkFailed(msg);
            }

            @Override
            public void onErrorAfter(int code, String message, String filePath) {
                mView.checkFailed(message);
            }

            @Override
            public void onFileByteLoadedAfter(byte[] data, String filename) {

            }
        });
    }

    /**
     * Sends the manager id stored by a previous successful login.
     */
    public void isNewestService() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_MANAGER_ID, Preferences.getInstance().getManagerId());
        } catch (JSONException e) {
            e.printStackTrace();
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        OkhttpRequest request = new OkhttpRequest.Builder(context, "http://203.0.113.10:8011/", "qmjk-ring/getServiceTermStatusByManagerId.do")
                .requestType(OkhttpRequest.RequestType.NORMAL_POST)
                .jsonData(jsonObject.toString())
                .build();
        request.sendRequest();
        request.setResponceListener(new CheckNullResponceListener(this) {
            @Override
            protected void onSuccessAfter(int code, String result, String filePath) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // 200 reports the terms as current and 201 as not current. Any other status
                    // calls no view method, and a parse error is only reported as a crash.
                    int serviceCode = jsonObject.getInt(KEY_STATUS);
                    if (serviceCode == 200) {
                        mView.isNewestService(true);
                    } else if (serviceCode == 201) {
                        mView.isNewestService(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
                }
            }

            @Override
            protected void onFailedAfter(boolean shouldReconnect, String e) {
                // A network failure is reported to the view as current terms.
                mView.isNewestService(true);
            }

            @Override
            protected void onErrorAfter(int code, String message, String filePath) {
                // A server error is also reported as current terms.
                mView.isNewestService(true);
            }

            @Override
            protected void onFileByteLoadedAfter(byte[] data, String filename) {

            }
        });
    }
    /**
     * Keeps only the first Set-Cookie header, and only the part before the first ';'. For example,
     * "JSESSIONID=abc; Path=/; HttpOnly" stores "JSESSIONID=abc". If the reply has no Set-Cookie
     * header, the stored session is left unchanged.
     */
    public void dealCookieHeader(Headers headers) {
        List<String> cookieList = headers.values(KEY_SET_COOKIE);
        if (cookieList.size() <= 0) {
            return;
        }
        String cookie = cookieList.get(0);
        String[] strs = cookie.split(";");
        String jessionId = strs[0];
        Preferences.getInstance().setJessionId(jessionId);
    }


}
