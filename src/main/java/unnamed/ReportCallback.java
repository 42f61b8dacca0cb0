package unnamed;

public interface ReportCallback {
    /**
     * Each callback receives the incoming phone and ring state of one report.
     */
    void onStart(String incomingPhone, int ringState);
    void onSuccess(String incomingPhone, int ringState);
    void onError(String incomingPhone, int ringState);
}
