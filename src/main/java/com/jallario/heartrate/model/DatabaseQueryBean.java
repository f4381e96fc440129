/*
 * Holds one row read back from the Bean table. BeanDatabase.queryBean creates one instance per
 * cursor row and fills all six fields through the setters before adding it to the returned list.
 * The serialised bean stays as raw text in mBeanStr and is not parsed here.
 */
package com.jallario.heartrate.model;

/**
 * 数据库查询结果的实体Bean
 */
public class DatabaseQueryBean {
	private int mDatabaseId;
	private String mAccount;
	private int mType;
	private String mVersion;
	private String mTimestamp;
	private String mBeanStr;
	
	public void setDatabaseId(int id) {
		mDatabaseId = id;
	}
    
    public void setAccount(String account) {
    	mAccount = account;
    }
    
    public void setType(int type) {
    	mType = type;
    }
    
    public void setVersion(String version) {
    	mVersion = version;
    }
    
    public void setTimestamp(String timestamp) {
    	mTimestamp = timestamp;
    }
    
    public void setBeanStr(String beanStr) {
    	mBeanStr = beanStr;
    }
    
    /**
     * 获取数据库ID 实际数据库中的排列ID，即_id
     */
    public int getDatabaseId() {
        return mDatabaseId;
    }
    
    public int getType() {
		return mType;
	}
    
    public String getAccount() {
		return mAccount;
	}
    
    public String getVersion() {
		return mVersion;
	}
    
    public String getTimestamp() {
		return mTimestamp;
	}
    
    public String getBeanStr() {
		return mBeanStr;
	}
}
