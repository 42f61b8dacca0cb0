/*
 * Requests reward video data over HttpClient for a did and task id and passes the reply to a
 * MineView: a non-null result goes to its onSuccess with the request type, a failure to onError
 * with message and code.
 */
package unnamed;

import com.garrilix.net.HttpClient;
import com.garrilix.wifi.bean.RewardVideoBean;
import com.garrilix.wifi.utils.LogUtils;

public class RewardVideoModel implements HttpClient.Callback<RewardVideoBean> {

    private HttpClient client = new HttpClient();
    /**
     * May be null, in which case replies reach no view.
     */
    private MineView view;


    public RewardVideoModel(MineView view){
        this.view = view;
    }

    @Override
    public void onSuccess(final RewardVideoBean result, int type, String msg) {
        LogUtils.i("HomeRewardVideoModel","HomeRewardVideoModel onSuccess");
        // A null result triggers neither onSuccess nor onError, so the view gets no callback.
        if (result == null){
            return;
        }
        LogUtils.i("HomeRewardVideoModel onSuccess ","num = "
                +result.getVideoNum() + " task = "+result.getRandStr());
        if (view != null){
            view.onSuccess(result,type);
        }
    }

    public void loadVideo(String did,String taskId){
        if (client != null){
            client.requestRewardVideo(did,taskId,this);
        }
    }

    @Override
    public void onFail(boolean isLocal, int code, String msg) {
        if (view != null){
            view.onError(msg,code);
        }
    }
}
