package json;

/**
 * Escapes a string (appends to a {@code StringBuilder}).
 * 
 */
public interface Escaper {

	/**
	 * Escapes the string (appends to the supplied {@code StringBuilder} buffer with escaping).
	 * 
	 * @param buffer the destination.
	 * @param s the source.
	 */
	public void appendEscaped (StringBuilder buffer, String s);
}
