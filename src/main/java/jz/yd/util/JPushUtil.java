package jz.yd.util;

import java.util.regex.Pattern;

/**
 * 极光推送工具类
 */
public class JPushUtil {
	/**
	 * Letters, digits, Chinese characters and _ ! @ # $ & * + = . | are allowed in a push alias or
	 * tag.
	 */
	private static final Pattern TAG_ALIAS = Pattern
			.compile("^[\\u4E00-\\u9FA5\\w!@#$&*+=.|]+$");

	public static boolean isValidTagAndAlias(String s) {
		return s != null && TAG_ALIAS.matcher(s).matches();
	}
}
