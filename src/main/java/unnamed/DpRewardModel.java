/*
 * Requests a reward for a dpid and aid pair through HttpClient, with this class as the HTTP
 * callback. It forwards successes to a DpRewardCallback and turns error code 304 into
 * onFinish("done").
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.DpRewardData;
import com.garrilix.wifi.utils.LogUtils;

public class DpRewardModel implements HttpClient.Callback<DpRewardData> {
    private HttpClient dpRewardApi;
    private DpRewardCallback callback;


    public DpRewardModel(DpRewardCallback callback) {
        this.callback = callback;
        this.dpRewardApi = new HttpClient();
    }

    public void onCreate(Bundle savedInstanceState) {

    }

    public void requestReward(String dpid,String aid){
        Log.e("DpRewardModel","uid = " + dpid + " aid = " + aid);
        // When either id is empty no request is sent and no callback is invoked.
        if (dpRewardApi != null && !TextUtils.isEmpty(dpid) && !TextUtils.isEmpty(aid)){
            dpRewardApi.requestDpReward(dpid,aid,this);
        }
    }

    @Override
    public void onSuccess(DpRewardData data, int type, String msg) {
        if (callback != null){
            callback.onSuccess(data,msg);
        }
    }

    @Override
    public void onError(boolean serverError, int errCode, String errMsg) {
        // Only error code 304 reaches the callback, as onFinish("done"); every other error is just
        // logged.
        if (callback != null && errCode == 304){
            callback.onFinish("done");
        }
        LogUtils.e("DpRewardModel","serverError = " + serverError + " errCode = " + errCode + " errMsg = " + errMsg);
    }

    /**
     * Cancels any request still pending on the client.
     */
    public void release() {
        if (dpRewardApi != null){
            dpRewardApi.cancel();
        }
    }
}
