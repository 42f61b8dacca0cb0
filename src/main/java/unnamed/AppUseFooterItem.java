/*
 * Pair of times built by AppUseManager.getAppUseList from each stored {start, end} use. It has no
 * setters, so it does not change after construction. AppUseFooterBinder formats both times and
 * their difference.
 */
package unnamed;

/**
 * One use of an app: from coming to the foreground until leaving it (epoch milliseconds).
 */
public class AppUseFooterItem {
    private long startMillis;
    private long endMillis;

    public AppUseFooterItem(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }
}
