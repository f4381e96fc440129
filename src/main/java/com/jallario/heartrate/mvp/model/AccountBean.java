/*
 * Keeps one account's name, login time and password for the database layer and gives it a JSON
 * text form. Setters feed a shared key-value map, beanToString turns that map into JSON, and
 * stringToBean merges parsed JSON into the map and then refreshes the fields from it, so the map
 * is the state both directions share.
 */
package com.jallario.heartrate.mvp.model;

import com.jallario.heartrate.exception.ExceptionUtil;
import com.jallario.heartrate.exception.QMJKException;
import com.jallario.heartrate.model.JallaRioBaseBean;
import com.jallario.heartrate.model.IDatabaseBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account record stored through IDatabaseBean. Each setter but setPassword also writes its value
 * into dataMap, because beanToString serializes only that map and never reads the fields; the
 * password is kept in the bean alone, so it is not stored in the database.
 */
public class AccountBean extends JallaRioBaseBean implements IDatabaseBean {

    private int dataBaseId = -1;

    private String account = null;

    private long loginTime = 0;

    private String password = null;

    /**
     * 存储所有对象bean的数据
     */
    private Map<String, Object> dataMap = new HashMap<>();

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
        dataMap.put("account", account);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
        dataMap.put("loginTime", loginTime);
    }

    @Override
    public int getDatabaseId() {
        return this.dataBaseId;
    }

    @Override
    public void setDatabaseId(int id) {
        this.dataBaseId = id;
    }

    @Override
    public int getDatabaseType() {
        return 28;
    }

    @Override
    public String getDatabaseVersion() {
        return null;
    }

    @Override
    public HashMap<String, Object> getMapCopy() {
        return null;
    }

    @Override
    public String getTimestamp() {
        return null;
    }

    @Override
    public String beanToString() {
        JSONObject jObject;
        // Keys never set are absent from the output; with no setter and no stringToBean called,
        // the result is {}.
        jObject = new JSONObject(dataMap);
        return jObject.toString();
    }

    @Override
    public void stringToBean(String strBody) {
        JSONObject jObject;
        try {
            jObject = new JSONObject(strBody);
            // Each parsed key is merged into dataMap, overwriting an equal key and leaving the
            // rest, so values from setters or earlier calls survive; a key missing from the JSON
            // leaves its field unchanged.
            Iterator iterator = jObject.keys();
            while(iterator.hasNext()){
                String key = String.valueOf(iterator.next());
                Object value = jObject.get(key);
                dataMap.put(key, value);
            }
        } catch (JSONException e) {
            // After a parse error the method goes on and refreshes the fields from whatever
            // dataMap already held.
            ExceptionUtil.reportCrash(new QMJKException("json解析错误"));
        }
        Object valueAccount = dataMap.get("account");
        if(valueAccount != null){
            account = valueAccount.toString();
        }
        Object valueLoginTime = dataMap.get("loginTime");
        if(valueLoginTime != null){
            // The value is read through its text form, so both the number 1500 and the string
            // "1500" give 1500L; text that is not a whole number makes Long.valueOf throw
            // NumberFormatException, which nothing here catches.
            loginTime = Long.valueOf(valueLoginTime.toString());
        }
        Object valuePassword = dataMap.get("password");
        if(valuePassword != null){
            password = valuePassword.toString();
        }
    }
}
