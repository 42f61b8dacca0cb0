/*
 * format chains the two steps: the text becomes whole gold through getGoldValue, then formatMoney
 * divides by 10000, so 12345 gold becomes 1.2345, and hands that to
 * NumberFormatUtils.format2Decimals.
 */
package com.garrilix.wifi.utils;

import android.text.TextUtils;

/**
 * Gold amounts: parsing the stored text and the money they are worth (10000 gold = 1 yuan).
 */
public class MoneyUtils {

    /** The gold in the text, 0 when it is empty or no number. */
    public static int getGoldValue(String gold) {
        try {
            // Parsed as a double and truncated, so "12.9" gives 12; a null text fails at trim and
            // also lands on 0.
            return (int) Double.parseDouble(gold.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String formatMoney(int gold) {
        return NumberFormatUtils.format2Decimals(gold / 10000.0);
    }

    /** The money the gold text is worth, or "" when there is no text. */
    public static String format(String gold) {
        return TextUtils.isEmpty(gold) ? "" : formatMoney(getGoldValue(gold));
    }
}
