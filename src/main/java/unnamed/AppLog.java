package unnamed;

/**
 * 全局log类
 */

public class AppLog {
    /**
     * Every method below forwards to this one logger, so replacing it here redirects all logging.
     */
    private static com.airbnb.lottie.LottieLogger logger = new com.airbnb.lottie.utils.LogcatLogger();

    public static void error(String tag, Throwable throwable) {
        logger.error(tag, throwable);
    }

    public static void debug(String tag) {
        logger.debug(tag);
    }

    public static void warn(String tag, Throwable throwable) {
        logger.warning(tag, throwable);
    }

    public static void info(String info) {
        logger.warning(info);
    }


}
