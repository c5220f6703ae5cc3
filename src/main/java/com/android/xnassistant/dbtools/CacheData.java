/*
 * An immutable pair returned by CacheDB: the cached JSON and its expiry time as a formatted
 * string.
 */
package com.android.xnassistant.dbtools;

/**
 * 一条缓存：接口返回的JSON及其过期时间
 */
public class CacheData {

	private String cache_data;
	private String cache_time;

	public CacheData(String cache_data, String cache_time) {
		this.cache_data = cache_data;
		this.cache_time = cache_time;
	}

	public String getCache_data() {
		return cache_data;
	}

	public String getCache_time() {
		return cache_time;
	}
}
