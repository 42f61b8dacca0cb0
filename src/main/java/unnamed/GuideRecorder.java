/*
 * Sends one guide-step report per record call through a single HttpClient and only logs the reply,
 * so a failed report changes nothing else in the app.
 */
package unnamed;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.utils.LogUtils;

/**
 * 上报新手引导进度（Users/guideProcess），结果只记日志。
 */
public class GuideRecorder implements HttpClient.Callback {

    private HttpClient httpClient = new HttpClient();

    public void record(String sid, String step) {
        httpClient.reportGuideProcess(sid, step, this);
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        LogUtils.d("GuideRecorder", "guide reported, msg = " + msg);
    }

    @Override
    public void onError(boolean local, int code, String msg) {
        LogUtils.d("GuideRecorder", "code = " + code + " msg = " + msg);
    }
}
