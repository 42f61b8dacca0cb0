/*
 * Static logging front that forwards each call to one shared Lottie LogcatLogger; info sends its
 * message through the logger's warning method, not a separate info level.
 */
package unnamed;

/**
 * 全局log类
 */

public class AppLog {
    private static com.airbnb.lottie.LottieLogger logger = new com.airbnb.lottie.utils.LogcatLogger();

    public static void error(String message, Throwable throwable) {
        logger.error(message, throwable);
    }

    public static void debug(String message) {
        logger.debug(message);
    }

    public static void warn(String message, Throwable throwable) {
        logger.warning(message, throwable);
    }

    public static void info(String message) {
        logger.warning(message);
    }


}
