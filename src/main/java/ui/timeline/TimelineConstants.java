/*
 * Sample strings: FIRST is ten "H" characters, and DOUBLE_LINE is two copies of it joined by a
 * newline.
 */
package ui.timeline;


public abstract class TimelineConstants {
 public static final String FIRST = kotlin.text.StringsKt.repeat("H", 10);
 public static final String DOUBLE_LINE = FIRST + '\n' + FIRST;
}
