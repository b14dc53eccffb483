/*
 * Hides a 24-bit number inside a longer token as four 6-bit characters at the fixed positions in
 * indexs, and can read it out again or rebuild the token. getNumber reads those four characters
 * through codes, decode turns a number back into characters through alphabet, getRemains strips
 * the four positions, and getOriginalToken splices characters back in at the same positions.
 */
package com.norvevia.vui.teacher.util;

public class TokenUtil {
	/**
	 * 基本字符表
	 */
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_-="
			.toCharArray();

	/** 解码表：用于解码字符转换为数字，以_和-替代了加号和斜线 */
	private static byte[] codes = new byte[256];

	static {
		// Every byte starts at -1, so any character outside A-Z, a-z, 0-9, '_' and '-' decodes as
		// -1; the ranges below mirror the first 64 entries of alphabet, so codes[alphabet[k]] == k
		// for k from 0 to 63.
		for (int i = 0; i < 256; i++)
			codes[i] = -1;
		for (int i = 'A'; i <= 'Z'; i++)
			codes[i] = (byte) (i - 'A');
		for (int i = 'a'; i <= 'z'; i++)
			codes[i] = (byte) (26 + i - 'a');
		for (int i = '0'; i <= '9'; i++)
			codes[i] = (byte) (52 + i - '0');
		codes['_'] = 62;
		codes['-'] = 63;
	}
	/** 表示数字数据的位置 */
	private static final int[] indexs = { 7, 19, 35, 50 };
	/** 整型数字token长度 */
	private static final int token_number_len = 4;

	/**
	 * 取绝对值
	 */
	private static int abs(int value) {
		if (value < 0) {
			return -value;
		} else {
			return value;
		}
	}

	/**
	 * 从Token中获取长整型数字
	 * 
	 * @param token
	 * @return 长整型数字
	 */
	public static long getNumber(String token) {
		long number = 0;
		// Each step shifts in six bits, so four characters give a value below 2^24; for example B,
		// A, A, A at the four positions give 1, 0, 0, 0 and the result 1 << 18 = 262144. The token
		// needs at least 51 characters.
		for (int i = 0; i < indexs.length; i++) {
			number <<= 6;
			number += codes[token.charAt(indexs[i])];
		}
		return number;
	}

	/**
	 * 生成字符串
	 * 
	 * @param n
	 *            长整型数字
	 * @param len
	 *            字符长度
	 */
	public static String decode(long n, int len) {
		StringBuffer sb = new StringBuffer();
		// 按字符长度每次取低6位
		long l = n;
		// Emits the lowest six bits first and reverses at the end, so decode(262144, 4) builds
		// "AAAB" and returns "BAAA"; bits above 6 * len are dropped.
		for (int i = len; i > 0; i--) {
			int word = (int) (l & 0x3F);
			sb.append(alphabet[word]);
			l >>= 6;
		}
		return sb.reverse().toString();
	}

	/**
	 * 剩余部分字符
	 * 
	 * @param token
	 * @return 剩余部分字符
	 */
	public static String getRemains(String token) {
		StringBuffer sb = new StringBuffer();
		sb.append(token.substring(0, indexs[0]));
		for (int i = 0; i < indexs.length - 1; i++) {
			sb.append(token.substring(indexs[i] + 1, indexs[i + 1]));
		}
		sb.append(token.substring(indexs[indexs.length - 1] + 1));
		return sb.toString();
	}

	/**
	 * 获取原生Token
	 * 
	 * @param remains
	 *            剩余部分
	 * @param number
	 *            数字部分
	 * @return 原生Token
	 */
	public static String getOriginalToken(String remains, String number) {
		StringBuffer s = new StringBuffer(remains);
		for (int i = 0; i < number.length(); i++) {
			// Inserting in ascending position order lets each insertion shift the rest into place
			// for the next one; number may have at most four characters.
			s.insert(indexs[i], number.charAt(i));
		}
		return s.toString();
	}

	/**
	 * 命令行辅助工具
	 * 
	 * @param argv
	 */
	public static void main(String[] argv) {

		String token = "ZW0tafh-Ag_gEeWMP4dmamVetFg35sb6eSGWdzQJMHS8uxwvZC2l";
		long n = getNumber(token);
		String remains = getRemains(token);

		System.out.println("n:" + n);
		String number = decode(n, token_number_len);
		// 验算
		System.out.println(decode(n, token_number_len));
		System.out.println(token);
		System.out.println(remains);
		System.out.println(getOriginalToken(remains, number));
		decode(6315535, 4);

		number = decode(16671350, 4);
		System.out.println(number);
		remains = "ZW0tafhAg_gEeWMP4damVetFg35sb6eSGWdzQMHS8uxwvZCl";
		token = getOriginalToken(remains, number);
		System.out.println(token);
	}
}
