package com.jallario.heartrate.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

/**
 * This is a wrapper class. It abstracts away all the case of how we store the
 * Bean into the database. It includes queries and insert, bulk insert, etc.
 */
public class BeanDatabase {
    private static final String TAG = "BeanDataBase";  // setup a tag for log.
    private static final String DEFAULT_DATABASE_VERSION = "0";

    private static Context sContext = null;
    private static BeanDatabase sInstance = null;
    private final ContentResolver mContentResolver;

    private BeanDatabase(Context context) {
        sContext = context;
        mContentResolver = sContext.getContentResolver();
    }

    /**
     *
     *  singelton mode.
     * @param context
     * @return
     */
    public static BeanDatabase getInstance(Context context) {
        // Only the first call's context is kept. Later calls get the same instance whatever
        // context they pass.
        if (sInstance == null) {
            sInstance = new BeanDatabase(context);
        }
        return sInstance;
    }

    /**
     * save a bean to BeanDatabase.
     *
     * @param account
     *            who own the us database record.
     * @param bean
     *            the target bean.
     * @return the relative database record id.
     */
    public int saveBean(String account, IDatabaseBean bean, int type) {
        // VERSION is always stored as DEFAULT_DATABASE_VERSION and TYPE comes from the argument,
        // not from the bean's getDatabaseType or getDatabaseVersion. updateBean uses the bean's
        // own values instead.
        ContentValues values = new ContentValues();
        values.put(BeanTable.Bean.ACCOUNT, account);
        values.put(BeanTable.Bean.TYPE, type); // one account can have more than one Bean
        values.put(BeanTable.Bean.VERSION, DEFAULT_DATABASE_VERSION);
        values.put(BeanTable.Bean.TIMESTAMP, bean.getTimestamp());
        values.put(BeanTable.Bean.BEAN_STRING, bean.beanToString());

        Uri row = mContentResolver.insert(BeanTable.Bean.CONTENT_URI, values);
        // The new _id is read from the last segment of the row URI the provider returns, e.g.
        // .../Bean/12 gives 12. A non-numeric segment throws NumberFormatException.
        return Integer.valueOf(row.getLastPathSegment());
        
    }
    
    /**
     * 
     * @param account
     * @param type
     * @param version
     * @return
     */
    public ArrayList<DatabaseQueryBean> queryBean(String account, int type, String version) {
        // A null account matches every account and a null version matches every version. Returns
        // null when the provider gives no cursor, and an empty list when no row matches.
        ArrayList<DatabaseQueryBean> beans = new ArrayList<DatabaseQueryBean>();
        String accountWhere = "";
        ArrayList<String> whereArgs = new ArrayList<String>();

        if (account != null) {
            accountWhere = BeanTable.Bean.ACCOUNT + "=? and ";
            whereArgs.add(account);
        }

        String typeWhere;
        if (version == null) {
            typeWhere = BeanTable.Bean.TYPE + "='" + type + "'";
        } else {
            typeWhere = BeanTable.Bean.TYPE + "='" + type + "' and "
                    + BeanTable.Bean.VERSION + "=?";
            whereArgs.add(version);
        }

        String whereString = accountWhere + typeWhere;
        // The sort is "timestamp DESC". The column is TEXT, so rows are ordered by string
        // comparison and timestamps need a fixed-width form to come out newest first.
        Cursor cursor = mContentResolver.query(BeanTable.Bean.CONTENT_URI,
                BeanTable.Bean.PROJECTION, whereString, whereArgs.toArray(new String[0]),
                BeanTable.Bean.TIMESTAMP + BeanTable.Bean.DEFAULT_SORT_ORDER);
        if (cursor == null) {
            // may be raise exception is better
            return null;
        }
        Log.i(TAG ,"cursor.getCount():  " + cursor.getCount() + "  type= " + type);
        // On an empty cursor isAfterLast is already true, so the loop body never runs.
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
        	DatabaseQueryBean bean = new DatabaseQueryBean();
            bean.setDatabaseId(cursor.getInt(cursor.getColumnIndex(BeanTable.Bean._ID)));
            bean.setAccount(cursor.getString(cursor.getColumnIndex(BeanTable.Bean.ACCOUNT)));
            bean.setType(cursor.getInt(cursor.getColumnIndex(BeanTable.Bean.TYPE)));
            bean.setVersion(cursor.getString(cursor.getColumnIndex(BeanTable.Bean.VERSION)));
            bean.setTimestamp(cursor.getString(cursor.getColumnIndex(BeanTable.Bean.TIMESTAMP)));
            bean.setBeanStr(cursor.getString(cursor.getColumnIndex(BeanTable.Bean.BEAN_STRING)));
            beans.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return beans;
    	
    }

    /**
     * delete the bean from the database.
     *
     * @param bean
     *            the bean to be delete.
     */
    public void deleteBean(IDatabaseBean bean) {
        // Matches by _id only, so a bean whose id is in no row deletes nothing.
        String _whereClause = BeanTable.Bean._ID + "='" + bean.getDatabaseId()
                + "'";
        mContentResolver.delete(BeanTable.Bean.CONTENT_URI, _whereClause, null);
    }
    
    public void deleteBean(int beanId) {
        String _whereClause = BeanTable.Bean._ID + "='" + beanId+ "'";
        mContentResolver.delete(BeanTable.Bean.CONTENT_URI, _whereClause, null);
    }
    

    /**
     * 删除该账户的所有beans
     * @param account
     * @return
     */
    public int deleteBeans(String account) {
        // String.valueOf turns a null account into the text "null", which then matches only rows
        // holding that text.
        String _whereClause = BeanTable.Bean.ACCOUNT + "=?";
        return mContentResolver.delete(BeanTable.Bean.CONTENT_URI, _whereClause,
                new String[] { String.valueOf(account) });
    }

    /**
     * delete all the data th BeanDatabase.
     */
    public void deleteAll() {
        // With no where clause this removes every row of every account and type.
        mContentResolver.delete(BeanTable.Bean.CONTENT_URI, null, null);
    }

    /**
     * delete all the data with the given type.
     *
     * @param type
     *            the input type.
     */
    public void deleteAll(int type) {
        String whereClause = BeanTable.Bean.TYPE + "='" + type + "'";
        mContentResolver.delete(BeanTable.Bean.CONTENT_URI, whereClause, null);
    }

    /**
     *  delete all the data with the given type and account.
     * @param type
     *          input type.
     * @param account
     *           input account.
     */
    public void deleteAll(int type, String account) {
        String whereClause = BeanTable.Bean.TYPE + "='" + type + "'"
                + " and " + BeanTable.Bean.ACCOUNT + "=?";
        mContentResolver.delete(BeanTable.Bean.CONTENT_URI, whereClause,
                new String[] { String.valueOf(account) });
    }

    /**
     * @return  the bean count.
     */
    public int getAllBeanCount() {
        Cursor cursor = mContentResolver.query(BeanTable.Bean.CONTENT_URI,
                BeanTable.Bean.PROJECTION, null, null, null);
        if (cursor == null) {
            // -1 tells a missing cursor apart from an empty table, which returns 0.
            return -1;
        }
        cursor.moveToFirst();
        int ret = cursor.getCount();
        cursor.close();
        return ret;
    }

    /**
     * update bean's database
     * @param account   bean of the account.
     * @param bean      the bean to be update.
     * @return
     */
    public boolean updateBean(String account,  IDatabaseBean bean) {
        ContentValues values = new ContentValues();
        values.put(BeanTable.Bean.ACCOUNT, account);
        values.put(BeanTable.Bean.TYPE, bean.getDatabaseType()); // one account can have more than one Bean
        values.put(BeanTable.Bean.VERSION, bean.getDatabaseVersion());
        values.put(BeanTable.Bean.TIMESTAMP, bean.getTimestamp());
        values.put(BeanTable.Bean.BEAN_STRING, bean.beanToString());

        // -1 marks a bean never saved. The check runs before any update is sent.
        if (bean.getDatabaseId() == -1) {
            throw new IllegalArgumentException("udate id is -1");
        }
        String whereClause = BeanTable.Bean._ID + "='" + bean.getDatabaseId()
                + "'";
        int ret = mContentResolver.update(BeanTable.Bean.CONTENT_URI, values, whereClause, null);
        return ret != -1;
    }

}
