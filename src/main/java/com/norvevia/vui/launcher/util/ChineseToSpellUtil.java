/*
 * Turns Chinese text into pinyin one character at a time: both public methods walk the string and
 * call spell, which asks pinyin4j using one shared lowercase, toneless format and falls back to
 * the character itself.
 */
package com.norvevia.vui.launcher.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * 汉字转拼音 (pinyin4j). A character with several readings takes the first one; characters
 * without a reading (letters, digits, signs) are kept as they are.
 */
public class ChineseToSpellUtil {

	/**
	 * Configured once in the static block and only read after that, so every call uses the same
	 * format.
	 */
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, e.g. 女 becomes "nv".
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * Full pinyin, e.g. "张三" gives "zhangsan".
	 */
	public static String getPinYin(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			sb.append(spell(text.charAt(i)));
		}
		return sb.toString();
	}

	/**
	 * The first letter of each character's pinyin, upper case, e.g. "张三" gives "ZS" and "Tom"
	 * gives "TOM". Non-empty for non-empty text.
	 */
	public static String getPinYinHeadChar(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			// charAt(0) cannot fail, because spell never returns empty text: a reading is used
			// only when it is non-empty, and the fallback is the character itself.
			sb.append(spell(text.charAt(i)).charAt(0));
		}
		return sb.toString().toUpperCase(Locale.US);
	}

	private static String spell(char c) {
		try {
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			if (readings != null && readings.length > 0 && readings[0].length() > 0) {
				return readings[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return String.valueOf(c);
	}
}
