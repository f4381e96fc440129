/*
 * Singleton that reads and saves account records through BeanDatabase. Each record is stored as a
 * string that AccountBean.stringToBean parses. getInstance(Context) must run first to store the
 * context; the no-argument getInstance throws until then.
 */
package com.jallario.heartrate.manager;

import android.content.Context;

import com.jallario.heartrate.model.BeanDatabase;
import com.jallario.heartrate.model.DatabaseQueryBean;
import com.jallario.heartrate.model.IDatabaseBean;
import com.jallario.heartrate.mvp.model.AccountBean;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    private static final String TAG = "CacheManager";
    private static CacheManager cacheManager = null;
    /**
     * Set only by the first getInstance(Context) call; contexts passed in later calls are ignored.
     */
    private static Context mContext;
    /**
     * Stays -1 until setDataType is called.
     */
    private int dataBaseType = -1;

    public CacheManager(Context context) {

    }

    /**
     * 获取模块的唯一实例
     *
     * @return 实例
     */
    public static CacheManager getInstance(Context context) {
        if (cacheManager == null) {
            mContext = context;
            cacheManager = new CacheManager(context);
        }
        return cacheManager;
    }

    public static CacheManager getInstance() {
        if (cacheManager == null) {
            throw new IllegalArgumentException("null cache manager ");
        }
        return cacheManager;
    }

    public int getDataType() {
        return dataBaseType;
    }

    public void setDataType(int dataBaseType) {
        this.dataBaseType = dataBaseType;
    }

    public List<AccountBean> getAccountBeans() {
        BeanDatabase beanDatabase = BeanDatabase.getInstance(mContext);
        // Copies each row's database id onto its bean so a later update can target that row; with
        // no rows the result is an empty list.
        ArrayList<DatabaseQueryBean> queryInfos = beanDatabase.queryBean("account", 28, null);
        List<AccountBean> accountBeans = new ArrayList<>();
        if (queryInfos != null && queryInfos.size() > 0) {
            for (int i = 0; i < queryInfos.size(); i++) {
                AccountBean accountBean = new AccountBean();
                accountBean.setDatabaseId(queryInfos.get(i).getDatabaseId());
                accountBean.stringToBean(queryInfos.get(i).getBeanStr());
                accountBeans.add(accountBean);
            }
        }
        return accountBeans;
    }

    /**
     * 保存或更新账号信息
     */
    public boolean saveAccountBean(String key, IDatabaseBean datas) {
        boolean saveResultSucceed = false;
        BeanDatabase beanDatabase = BeanDatabase.getInstance(mContext);
        ArrayList<DatabaseQueryBean> queryInfos = beanDatabase.queryBean(key, 28, null);
        AccountBean accountBean = (AccountBean) datas;

        // Stays -1 when no stored account matches; if several match, the id of the last match is
        // kept.
        int tempId = -1;
        if (queryInfos.size() > 0) {
            for (int i = 0; i < queryInfos.size(); i++) {
                AccountBean accountTemp = new AccountBean();
                accountTemp.setDatabaseId(queryInfos.get(i).getDatabaseId());
                accountTemp.stringToBean(queryInfos.get(i).getBeanStr());
                if (accountTemp.getAccount().equals(accountBean.getAccount())){
                    tempId = accountTemp.getDatabaseId();
                    accountBean.setDatabaseId(tempId);
                }
            }
        }

        // If account "a" is stored with id 5, saving "a" copies id 5 onto the bean and updates
        // that row. Saving an unknown "b" inserts a new row under "account", and a return of -1
        // from saveBean counts as failure.
        if (tempId != -1){
            saveResultSucceed = beanDatabase.updateBean(key, datas);
        }else {
            if (beanDatabase.saveBean("account", datas, 28) != -1){
                saveResultSucceed = true;
            }
        }
        return saveResultSucceed;
    }

}
