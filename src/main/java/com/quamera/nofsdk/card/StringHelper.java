/*
 * Joins two strings; Java concatenation writes a null argument as the text "null".
 */
package com.quamera.nofsdk.card;

public final class StringHelper {

	public static String combine(String str1, String str2) {
		return str1 + str2;
	}
}
