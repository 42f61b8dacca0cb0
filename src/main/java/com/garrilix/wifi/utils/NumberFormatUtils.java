/*
 * Formats a double with DecimalFormat: formatFlexible keeps at most two fraction digits and drops
 * trailing zeros, while the others pad to exactly two, three or six digits, so 1.5 gives "1.5"
 * versus "1.50".
 */
package com.garrilix.wifi.utils;

import java.text.DecimalFormat;

public class NumberFormatUtils {

    public static String formatFlexible(double d) {
        // Default HALF_EVEN rounding applies, so 0.125 gives "0.12".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(d);
    }


    public static String format2Decimals(double d){
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        return decimalFormat.format(d);
    }

    public static String format3Decimals(double d){
        DecimalFormat decimalFormat=new DecimalFormat("0.000");
        return decimalFormat.format(d);
    }

    public static String format6Decimals(double d){
        DecimalFormat decimalFormat=new DecimalFormat("0.000000");
        return decimalFormat.format(d);
    }

}
