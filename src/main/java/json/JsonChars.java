package json;

import app.ui.helpers.UiHelpers;

import parsing.TextReader;

public abstract class JsonChars {

	public static final TextReader reader = new TextReader();
	public static final UiHelpers pool = new UiHelpers (14);

	/**
	 * Whether the string is a JSON literal.
	 *
	 * @param ch the string to test.
	 * @return {@code true} iif.
	 */
	public static boolean isLiteral (final String ch) {
		// literals are null, true, false and NaN
		if (ch.length() < 3)
			return false;
		// The length guard above makes charAt(0) safe, since the shortest literal ("NaN") has
		// three chars; the first char then picks the one literal worth comparing.
		switch (ch.charAt (0)) {
			case 'n':
				return ch.equals ("null");
			case 't':
				return ch.equals ("true");
			case 'f':
				return ch.equals ("false");
			case 'N':
				return ch.equals ("NaN");
			default:
				return false;
		}
	}

	/**
	 * Whether the char is a JSON syntax char or a quote.
	 *
	 * @param c the char to test.
	 * @return {@code true} iif.
	 */
	public static boolean isSpecialChar (final char c) {
		switch (c) {
			case '{':
			case '[':
			case ',':
			case '}':
			case ']':
			case ':':
			// A single quote counts as special as well as a double quote.
			case '\'':
			case '"':
				return true;
			default:
				return false;
		}
	}

	/**
	 * Whether the char is a control char (C0, DEL and C1 ranges) or in the range U+2000 to U+20FF.
	 *
	 * @param c the char to test.
	 * @return {@code true} iif.
	 */
	public static boolean isControlChar (final char c) {
		// Three ranges: U+0000–U+001F, U+007F–U+009F, and the whole U+2000–U+20FF block, so more
		// than control chars match.
		return c >= 0x0000 && c <= 0x001f || c >= 0x007f && c <= 0x009f || c >= 0x2000 && c <= 0x20ff;
	}

}
