/*
 * Calls the formatting helpers directly and checks the strings and numbers they return for gold
 * amounts, money, decimals and speed units. Nothing is shared between the two tests, except the
 * default locale that the first one sets.
 */
package com.garrilix.wifi.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.SpeedFormatter;

/** How gold, money and speeds are shown to the user. */
@RunWith(RobolectricTestRunner.class)
public class MoneyFormatTest {
    @Test
    public void goldTextIsWorthMoneyAtTenThousandGoldAYuan() {
        // Setting the default locale for the whole JVM fixes "." as the decimal sign; it is not
        // reset afterwards.
        Locale.setDefault(Locale.CHINA);
        // Spaces are trimmed and the fraction dropped, so " 3000.9 " gives 3000; text that is not
        // a number gives 0.
        assertEquals(3000, MoneyUtils.getGoldValue(" 3000.9 "));
        assertEquals(0, MoneyUtils.getGoldValue("abc"));
        // 3000 gold / 10000 = 0.3 yuan, shown with two decimals as "0.30"; empty input stays
        // empty.
        assertEquals("0.30", MoneyUtils.format("3000"));
        assertEquals("", MoneyUtils.format(""));
        // formatFlexible drops trailing zeros (3.10 becomes "3.1", 2.0 becomes "2"), while
        // format3Decimals always keeps three places.
        assertEquals("3.1", NumberFormatUtils.formatFlexible(3.10));
        assertEquals("2", NumberFormatUtils.formatFlexible(2.0));
        assertEquals("1.000", NumberFormatUtils.format3Decimals(1));
    }

    @Test
    public void speedPicksItsUnit() {
        assertArrayEquals(new String[]{"512", "B/s"}, SpeedFormatter.format(512));
        assertArrayEquals(new String[]{"1.5", "KB/s"}, SpeedFormatter.format(1536));
        // 2 * 1024 * 1024 bytes is exactly 2 MB, still shown with one decimal.
        assertArrayEquals(new String[]{"2.0", "MB/s"}, SpeedFormatter.format(2L * 1024 * 1024));
    }
}
