/*
 * Sends the double-red-packet request with session id, did and type, and relays the outcome to
 * MineView.
 */
package unnamed;

import com.garrilix.net.HttpClient;

/**
 * 新人红包翻倍：看完视频后带上 did 再领一次，结果交给 MineView。
 */
public class DoubleRedPacketRequest implements HttpClient.Callback {

    private HttpClient httpClient;
    private MineView view;

    public DoubleRedPacketRequest(MineView view) {
        this.view = view;
        httpClient = new HttpClient();
    }

    public void request(String sid, String did, String type) {
        httpClient.requestDoubleRedPacket(sid, did, type, this);
    }

    @Override
    public void onSuccess(Object data, int type, String msg) {
        if (view != null) {
            view.onSuccess(data, type);
        }
    }

    @Override
    public void onError(boolean local, int code, String msg) {
        if (view != null) {
            // The server message and code go to the view's onError; a null view drops both
            // outcomes.
            view.onError(msg, code);
        }
    }
}
