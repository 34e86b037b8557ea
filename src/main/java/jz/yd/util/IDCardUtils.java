package jz.yd.util;

/**
 * 身份证工具类
 */
public class IDCardUtils {
	private static IDCardUtils idCardUtils = new IDCardUtils();

	/**
	 * The first two digits of a card's area code name the province, region or municipality.
	 */
	private static final String[] PROVINCES = { "11", "12", "13", "14", "15", "21",
			"22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43",
			"44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64",
			"65", "71", "81", "82" };

	private IDCardUtils() {
	}

	public static IDCardUtils getInstance() {
		return idCardUtils;
	}

	/**
	 * 判断身份证前六位（地区码）是否正确: six digits whose first two name a province.
	 */
	public boolean Prex_SixisCorrect(String prex) {
		if (prex == null || !prex.matches("\\d{6}")) {
			return false;
		}
		for (String province : PROVINCES) {
			if (prex.startsWith(province)) {
				return true;
			}
		}
		return false;
	}
}
