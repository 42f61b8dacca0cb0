package unnamed;

public interface ReportCallback {
    /**
     * Each callback receives the message and type of one payment result.
     */
    void onStart(String msg, int type);
    void onSuccess(String msg, int type);
    void onError(String msg, int type);
}
