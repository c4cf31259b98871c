package com.quamera.nofsdk.card;

import format.AmountDisplay;

public final class StringHelper {

	public static String combine(String str1, String str2) {
		return AmountDisplay.append(str1, str2);
	}
}
