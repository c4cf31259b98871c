package ui.timeline;

import Wi.l_2;

public abstract class TimelineConstants {
 public static final String FIRST = l_2.Q(10, "H");
 /**
  * Two copies of FIRST on separate lines, used for the two-line measurement.
  */
 public static final String DOUBLE_LINE = FIRST + '\n' + FIRST;
}
