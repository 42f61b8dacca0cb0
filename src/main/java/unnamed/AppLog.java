package unnamed;

/**
 * 全局log类
 */

public class AppLog {
    /**
     * Every method below forwards to this one logger, so replacing it here redirects all logging.
     */
    private static com.airbnb.lottie.weqtq logger = new LogcatLogger();

    public static void error(String tag, Throwable throwable) {
        logger.tzsd(tag, throwable);
    }

    public static void debug(String tag) {
        logger.rrpe(tag);
    }

    public static void warn(String tag, Throwable throwable) {
        logger.perq(tag, throwable);
    }

    public static void info(String info) {
        logger.jvr(info);
    }


}
