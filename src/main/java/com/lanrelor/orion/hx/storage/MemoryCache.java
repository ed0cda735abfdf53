/*
 * Keeps a process-wide map from name to object with static get, put and remove plus typed getters
 * for int and String. The map is created lazily: each access method calls init when the volatile
 * initialized flag is still false, and init creates the map under a lock at most once. Blank names
 * are ignored by put and remove and make get return the default.
 */
package com.lanrelor.orion.hx.storage;

import com.lanrelor.sdk.core.utils.StringHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 进程内的键值缓存
 */
public class MemoryCache {
	private static ConcurrentMap<String, Object> cache;
	private static final Object lock = new Object();
	private static volatile boolean initialized = false;
	
	public static int getInt(String name, int defaultValue) {
		// Example: a stored Long 5L is not an Integer, so getInt returns defaultValue.
		Object content = get(name, defaultValue);
		if (content instanceof Integer) {
			return (Integer) content;
		}
		return defaultValue;
	}
	
	public static Object get(String name, Object defaultContent) {
		if (StringHelper.isRealEmpty(name)) {
			return defaultContent;
		}
		
		if (!initialized) {
			init();
		}
		
		// A key removed between containsKey and get makes this return null rather than
		// defaultContent.
		if (cache.containsKey(name)) {
			return cache.get(name);
		}
		return defaultContent;
	}
	
	public static String getString(String name, String defaultContent) {
		Object content = get(name, defaultContent);
		if (content instanceof String) {
			return (String) content;
		}
		return defaultContent;
	}
	
	/**
	 * 初始化缓存，其他方法首次使用时会调用
	 */
	public static void init() {
		// The unlocked check skips the lock once set; the null check inside the lock keeps two
		// threads that both passed it from creating two maps.
		if (initialized) {
			return;
		}
		
		synchronized (lock) {
			// 初始化必要的数据结构
			if (null == cache) {
				cache = new ConcurrentHashMap<String, Object>();
			}
			
			// 标志已经初始化了
			initialized = true;
		}
	}
	
	public static void remove(String name) {
		if (StringHelper.isRealEmpty(name)) {
			return;
		}
		
		if (!initialized) {
			init();
		}
		cache.remove(name);
	}
	
	public static void put(String name, Object content) {
		if (StringHelper.isRealEmpty(name)) {
			return;
		}
		
		if (!initialized) {
			init();
		}
		
		// ConcurrentHashMap rejects null values, so a null content makes this throw
		// NullPointerException.
		cache.put(name, content);
	}
}
