/*
 * Defines the schema of the single Bean table: the SQL to create and drop it, its column names,
 * and the content URI that BeanDatabase passes to the ContentResolver. It also defines the
 * projection and sort suffix that BeanDatabase uses for its queries. Each row stores an account,
 * an int type, a version, a timestamp and the bean serialised into one text column.
 */
package com.jallario.heartrate.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.HashMap;

public class BeanTable {
	public static final String AUTHORITY = "com.jallario.heartrate.model.BeanTable";
    public static final String TABLE_NAME = "Bean";
    // some table creat statement.
    public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME +
            " (" + Bean._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            Bean.ACCOUNT + " TEXT, " +
            Bean.TYPE + " INTEGER, " +
            Bean.VERSION + " TEXT, " +
            Bean.TIMESTAMP + " TEXT, " +
            Bean.BEAN_STRING + " TEXT"  +
            " );";
    
    /**
     * IF EXISTS lets the drop run without error even when the table was never created.
     */
    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * Each of the six columns maps to its own name; the map is public and static, so any code can
     * change it.
     */
    public static HashMap<String, String> sBeanMap;

    // the column map of the Bean table
    static {
    	sBeanMap = new HashMap<String, String>();
    	sBeanMap.put(Bean._ID, Bean._ID);
    	sBeanMap.put(Bean.ACCOUNT, Bean.ACCOUNT);
    	sBeanMap.put(Bean.TYPE, Bean.TYPE);
    	sBeanMap.put(Bean.VERSION, Bean.VERSION);
    	sBeanMap.put(Bean.TIMESTAMP, Bean.TIMESTAMP);
    	sBeanMap.put(Bean.BEAN_STRING, Bean.BEAN_STRING);
    }

    /**
     * All the Bean related table information is defined here.
     */
    public static class Bean implements BaseColumns {
    	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ssw.Bean";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.ssw.Bean";
        /**
         * Holds only the direction: BeanDatabase.queryBean appends it to TIMESTAMP, giving
         * "timestamp DESC", so newest rows come first. Because timestamp is a TEXT column, rows
         * are ordered by string comparison rather than by numeric value.
         */
        public static final String DEFAULT_SORT_ORDER = " DESC"; // use timestamp to sort

        
        public static final String ACCOUNT = "account";
        public static final String TYPE = "type";
        public static final String VERSION = "version";
        public static final String TIMESTAMP = "timestamp";
        public static final String BEAN_STRING = "beanString";
        
        public static final int BEAN = 1001;
    	public static final int BEAN_ID = 1002;
    	public static final int BEAN_ACCOUNT_TYPE = 1003; // accourding account get bean.
		
        //the database table columns projection.
        public static final String[] PROJECTION = {
        	_ID,
        	ACCOUNT,
        	TYPE,
        	VERSION,
        	TIMESTAMP,
        	BEAN_STRING
        };
    }
}
