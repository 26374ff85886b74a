package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cocos2d-x engine's stored strings: keeps what it is given, in memory.
 */
public class Cocos2dxHelper {
	private static final Map<String, String> mStrings = new HashMap<String, String>();
	
	public static String getStringForKey(String key, String defaultValue) {
		String value = mStrings.get(key);
		return value == null ? defaultValue : value;
	}
	
	public static void setStringForKey(String key, String value) {
		mStrings.put(key, value);
	}
}
