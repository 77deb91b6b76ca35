/*
 * Builds a string of len characters, each picked uniformly from 26 uppercase letters and 10
 * digits. A len of 0 or less gives "".
 */
package com.veltatec.other;

import java.util.Random;

public class RandomUtil {
	public static String randomAlphaNumeric(int len) {
		StringBuffer sb = new StringBuffer();

		String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

		int size = str.length();

		Random rand = new Random();

		int tmp = 0;
		for (int i = 0; i < len; ++i) {
			// nextInt(36) gives indexes 0 to 35, so tmp + 1 never passes the end of str.
			tmp = rand.nextInt(size);
			sb.append(str.substring(tmp, tmp + 1));
		}
		return sb.toString();
	}
}
