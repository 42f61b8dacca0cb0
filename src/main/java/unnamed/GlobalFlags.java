/*
 * Holds two mutable static boolean switches, both off by default.
 */
package unnamed;

/**
 * Global boolean switches.
 */
public class GlobalFlags {

    public static boolean enableTasks = false;

    public static boolean enableAds = false;
}
