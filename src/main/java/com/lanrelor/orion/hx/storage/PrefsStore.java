/*
 * Wraps one named SharedPreferences file with simple string reads, typed writes, contains and
 * remove. The constructor opens the file once; every later call first checks that it was opened
 * and otherwise returns a default or does nothing. Writes go through one Editor per call and are
 * committed with apply.
 */
package com.lanrelor.orion.hx.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrelor.sdk.core.utils.StringHelper;

import java.util.Set;

/**
 * 基于SharedPreferences实现的存储
 */
public class PrefsStore {
	private SharedPreferences prefs;
	
	public PrefsStore(Context context, String name, int mode) {
		// With an empty name prefs stays null. Then isReady and contains report false, getString
		// gives the default and put writes nothing.
		if (StringHelper.isRealEmpty(name)) {
			return;
		}
		// Any negative mode falls back to MODE_PRIVATE, whose value is 0.
		if (mode < 0) {
			mode = Context.MODE_PRIVATE;
		}
		prefs = context.getSharedPreferences(name, mode);
	}
	
	private void putTyped(SharedPreferences.Editor editor, String key, Object value) {
		if (value == null) {
			// Writing a null string through an Editor removes the key, so put(tag, null) acts as a
			// removal.
			editor.putString(key, null);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Set<?>) {
			// Only sets of String can be stored; the cast is unchecked, so a set with other
			// element types is not caught here.
			editor.putStringSet(key, (Set<String>) value);
		} else if (value instanceof Boolean) {
			// A value of any other type, such as Double, matches no branch, so put still calls
			// apply but stores nothing.
			editor.putBoolean(key, (Boolean) value);
		}
	}
	
	private boolean isReady() {
		return null != prefs;
	}
	
	public String getString(String tag, String defaultValue) {
		if (StringHelper.isRealEmpty(tag) || !isReady()) {
			return defaultValue;
		}
		// A key stored under a different type makes SharedPreferences.getString throw
		// ClassCastException.
		return prefs.getString(tag, defaultValue);
	}
	
	public void put(String tag, Object value) {
		// Unlike getString, a blank tag is not rejected here and is passed on as a key.
		if (!isReady()) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		putTyped(editor, tag, value);
		// apply commits in memory at once and writes to disk in the background, without reporting
		// failures.
		editor.apply();
	}
	
	public boolean contains(String tag) {
		return isReady() && prefs.contains(tag);
	}
	
	public void remove(String tag) {
		// contains also covers the unopened case, so remove does nothing when prefs is null or the
		// key is absent.
		if (contains(tag)) {
			prefs.edit().remove(tag).apply();
		}
	}
}
