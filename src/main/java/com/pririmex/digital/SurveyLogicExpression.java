/*
 * Evaluates one targeting condition, chosen by type, against the current device state: time of
 * day, page view counts, calendar date, day of week, time spent in the app, or whether a survey
 * was taken. The label field holds the operator, value holds the operand, and secondary holds a
 * type-dependent extra. evaluate logs and returns false on an unknown operator or unit and on
 * numbers or dates that fail to parse. The survey-taken branch can also delete an expired record
 * as a side effect.
 */
package com.pririmex.digital;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class SurveyLogicExpression extends ConditionBase {

    /**
     * Operand that the live value is compared against, parsed per type: an "HH:mm" time, an
     * integer count, a yyyy-MM-dd date, an abbreviated day name, a whole-number duration, or a
     * survey key.
     */
    public String value;

    /**
     * Meaning depends on type. It is a time zone ID, possibly null, for types 0, 2 and 3; the
     * count type for 1; the time unit for 4; and a Properties store for any other type.
     */
    public Object secondary;
    /**
     * Selects the evaluate branch: 0 to 4 as labeled there, and any other value means the
     * survey-taken check.
     */
    public final int type;


    public SurveyLogicExpression(String str, String str2, int i) {
        super(str, str2);
        this.type = i;
    }

    // A taken survey only counts for 180 days; older records are removed.
    public boolean isWithinExpiry(long j) {
        // j is the stored taken time, and 0 means no record, which gives false. 15552000000 ms is
        // 180 × 24 × 3600 × 1000. Because of <=, a record exactly that old already counts as
        // expired. Expiry returns false after the removal, so later checks see no record.
        if (j != 0 && j + 15552000000L <= System.currentTimeMillis()) {
            Properties properties = (Properties) this.secondary;
            String str = this.value;
            properties.removeSurveyHasBeenTaken(str);
            return false;
        } else if (j != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override // com.pririmex.digital.ConditionBase
    public final boolean evaluate() {
        switch (this.type) {
            case 0:
                // time of day
                String str = this.value;
                String str2 = this.label;
                try {
                    String[] split = str.split(":");
                    Calendar instance = Calendar.getInstance();
                    // instance stays in the default zone as the current moment. With a zone ID,
                    // instance2 is set to now in that zone, so the hour and minute below are that
                    // zone's wall time.
                    Calendar instance2 = Calendar.getInstance();
                    String str3 = (String) this.secondary;
                    if (str3 != null) {
                        instance2.setTimeZone(TimeZone.getTimeZone(str3));
                        instance2.setTime(new Date());
                    }
                    // Fields 11 and 12 are HOUR_OF_DAY and MINUTE. Seconds and milliseconds stay
                    // from the current time, so the difference is close to a whole number of
                    // minutes.
                    instance2.set(11, Integer.parseInt(split[0]));
                    instance2.set(12, Integer.parseInt(split[1]));

                    // A positive difference means the target time is still ahead. For example,
                    // value "14:30" at 14:00 gives about +1,800,000 ms, so isbefore is true and
                    // isafter false. Within one second either way, both are false.
                    long timeInMillis = instance2.getTimeInMillis() - instance.getTimeInMillis();
                    if (str2.equalsIgnoreCase("isbefore")) {
                        if (timeInMillis > 1000) {
                            return true;
                        }
                        return false;
                    } else if (str2.equalsIgnoreCase("isafter")) {
                        if (timeInMillis < -1000) {
                            return true;
                        }
                        return false;
                    } else {
                        Log.e("Pririmex", "Unexpected time operator: " + str2);
                        return false;
                    }
                } catch (NumberFormatException e) {
                    Log.e("Pririmex", "Unexpected time number format: " + str);
                    return false;
                }
            case 1:
                // page view count
                String str4 = this.label;
                String str5 = this.value;
                String str6 = (String) this.secondary;
                try {
                    int parseInt = Integer.parseInt(str5);
                    int i4;
                    // "page" compares against unique views and "total" against all views; the
                    // match ignores case.
                    if (str6.equalsIgnoreCase("page")) {
                        i4 = ViewCounter.instance().getUniqueViewsVisited();
                    } else if (str6.equalsIgnoreCase("total")) {
                        i4 = ViewCounter.instance().getTotalViewsVisited();
                    } else {
                        Log.e("Pririmex", "Unexpected page count count type: " + str6);
                        return false;
                    }
                    // The operator match ignores case. For example, value "3" with
                    // greaterthanorequal is true once the chosen view count reaches 3.
                    switch (str4.toLowerCase()) {
                        case "equalto":
                            if (i4 == parseInt) {
                                return true;
                            }
                            return false;
                        case "notequalto":
                            if (i4 != parseInt) {
                                return true;
                            }
                            return false;
                        case "greaterthan":
                            if (i4 > parseInt) {
                                return true;
                            }
                            return false;
                        case "greaterthanorequal":
                            if (i4 >= parseInt) {
                                return true;
                            }
                            return false;
                        case "lessthan":
                            if (i4 < parseInt) {
                                return true;
                            }
                            return false;
                        case "lessthanorequal":
                            if (i4 <= parseInt) {
                                return true;
                            }
                            return false;
                        default:
                            Log.e("Pririmex", "Unexpected page count operator: " + str4);
                            return false;
                    }
                } catch (NumberFormatException unused) {
                    Log.e("Pririmex", "Unexpected number format: " + str5);
                    return false;
                }
            case 2:
                // calendar date, compared by year and day of year
                String str7 = this.label;
                try {
                    // The target date is parsed in the default time zone, while today's date uses
                    // the optional zone in secondary.
                    DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar instance5 = Calendar.getInstance();
                    Calendar instance6 = Calendar.getInstance();
                    String str8 = (String) this.secondary;
                    if (str8 != null) {
                        instance6.setTimeZone(TimeZone.getTimeZone(str8));
                        instance6.setTime(new Date());
                    }
                    instance5.setTime(simpleDateFormat.parse(this.value));
                    // get(1) is YEAR and get(6) is DAY_OF_YEAR. Each difference is target minus
                    // today, so a negative result means the target date is in the past.
                    int i6 = instance5.get(1) - instance6.get(1);
                    int i7 = instance5.get(6) - instance6.get(6);
                    switch (str7.toLowerCase()) {
                        case "is":
                            if (i6 == 0 && i7 == 0) {
                                return true;
                            }
                            return false;
                        case "isnot":
                            if (i6 != 0 || i7 != 0) {
                                return true;
                            }
                            return false;
                        // isafter means today is after the target. A target of yesterday in the
                        // same year gives i6 0 and i7 -1, which is true. A target in an earlier
                        // year gives i6 < 0, which is true whatever the day.
                        case "isafter":
                            if (i6 < 0 || (i6 == 0 && i7 < 0)) {
                                return true;
                            }
                            return false;
                        case "isbefore":
                            if (i6 > 0 || (i6 == 0 && i7 > 0)) {
                                return true;
                            }
                            return false;
                        // isisbefore and isisafter are the inclusive forms, so they are also true
                        // when the target date is today.
                        case "isisbefore":
                            if (i6 > 0 || (i6 == 0 && i7 >= 0)) {
                                return true;
                            }
                            return false;
                        case "isisafter":
                            if (i6 < 0 || (i6 == 0 && i7 <= 0)) {
                                return true;
                            }
                            return false;
                        default:
                            Log.e("Pririmex", "Unexpected date operator: " + str7);
                            return false;
                    }
                } catch (ParseException e2) {
                    Log.e("Pririmex", "Unexpected date format", e2);
                    return false;
                }
            case 3:
                // day of week
                DateFormat simpleDateFormat2 = new SimpleDateFormat("EEE");
                Calendar instance7 = Calendar.getInstance();
                String str15 = (String) this.secondary;
                if (str15 != null) {
                    instance7.setTimeZone(TimeZone.getTimeZone(str15));
                    simpleDateFormat2.setTimeZone(TimeZone.getTimeZone(str15));
                    instance7.setTime(new Date());
                }
                boolean equals = simpleDateFormat2.format(instance7.getTime()).equals(this.value);
                String str9 = this.label;
                // is returns the match and isnot its negation; any other operator logs and returns
                // false.
                if (!str9.equalsIgnoreCase("is")) {
                    if (str9.equalsIgnoreCase("isnot")) {
                        if (equals) {
                            return false;
                        }
                        return true;
                    }
                    Log.e("Pririmex", "Unexpected day operator: " + str9);
                    return false;
                } else if (equals) {
                    return true;
                } else {
                    return false;
                }
            case 4:
                // time spent in the app
                String str10 = this.value;
                String str11 = (String) this.secondary;
                String str12 = this.label;
                try {
                    double duration = 0.0d;
                    // Converts elapsed seconds to the requested unit. For example, 150 s in
                    // minutes is 2.5, which is greaterthan a value of "2" but not lessthan it.
                    switch (str11.toLowerCase()) {
                        case "seconds":
                            duration = DurationTimer.instance().getElapsedSeconds();
                            break;
                        case "minutes":
                            duration = DurationTimer.instance().getElapsedSeconds() / 60.0d;
                            break;
                        case "hours":
                            duration = (DurationTimer.instance().getElapsedSeconds() / 60.0d) / 60.0d;
                            break;
                        default:
                            Log.e("Pririmex", "Unexpected duration time metric: ".concat(str11));
                            return false;
                    }
                    // Value must be a whole number, so "1.5" throws and the branch returns false.
                    // A duration equal to the value satisfies neither operator.
                    long parseLong = Long.parseLong(str10);
                    if (str12.equalsIgnoreCase("greaterthan")) {
                        if (duration - ((double) parseLong) > 0.0d) {
                            return true;
                        }
                        return false;
                    } else if (!str12.equalsIgnoreCase("lessthan")) {
                        Log.e("Pririmex", "Unexpected duration operator: ".concat(str12));
                        return false;
                    } else if (duration - ((double) parseLong) < 0.0d) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (NumberFormatException unused2) {
                    Log.e("Pririmex", "Unexpected duration number format" + str10);
                    return false;
                }
            default:
                // whether a survey has been taken
                String str13 = this.label;
                String str14 = this.value;
                try {
                    // Reads the taken timestamp for the survey key. A NullPointerException here,
                    // such as from a null store, is logged and gives false.
                    long surveyHasBeenTaken = ((Properties) this.secondary).getSurveyHasBeenTaken(str14);
                    switch (str13.toLowerCase()) {
                        case "hasbeentaken":
                            // Both operators go through isWithinExpiry, so checking either one can
                            // delete an expired record. hasnotbeentaken is true both for no record
                            // and for an expired one.
                            if (isWithinExpiry(surveyHasBeenTaken)) {
                                return true;
                            }
                            return false;
                        case "hasnotbeentaken":
                            if (!isWithinExpiry(surveyHasBeenTaken)) {
                                return true;
                            }
                            return false;
                        default:
                            Log.e("Pririmex", "Unexpected variable operator: " + str13);
                            return false;
                    }
                } catch (NullPointerException unused3) {
                    Log.e("Pririmex", "Unable to evaluate PririmexSurveyExpression for " + str14);
                    return false;
                }
        }
    }
}
