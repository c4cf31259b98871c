package com.quamera.nofsdk.card;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The request time stamp that host messages carry (yyyyMMddHHmmss, the SDK's stored date form). */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
    }
}
