/*
 * Contract for beans that convert to and from a String and give a map copy.
 */
package com.jallario.heartrate.model;

import java.util.HashMap;

/**
 * 基本数据实体类
 */
public abstract class JallaRioBaseBean {
	public abstract String beanToString();
	public abstract void stringToBean(String value);
	public abstract HashMap<String, Object> getMapCopy();
}
