package unnamed;

/**
 * Host of the lucky red packet view (LuckyRedManager / LuckyRedView).
 */
public interface LuckyRedCallback {
}
