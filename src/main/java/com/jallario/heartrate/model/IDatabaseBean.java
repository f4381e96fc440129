package com.jallario.heartrate.model;

/**
 * BeanDatabase.updateBean rejects a getDatabaseId of -1. saveBean reads only getTimestamp and
 * beanToString, not the type or version.
 */
public interface IDatabaseBean{
	/**
	 * the interface for database management.
	 */
    
	/**
     * Set the row _id in the database to an unsaved Bean
     */
    public void setDatabaseId(int id);
    /**
     * Get the row _id in the database
     */
    public int getDatabaseId();
    // return the database table's type.
    public int getDatabaseType();
    /**
     * Get the version stored with the Bean
     */
    public String getDatabaseVersion();
    
    /**
     * get Bean timestamp
     */
    public String getTimestamp();

	public String beanToString();
}
