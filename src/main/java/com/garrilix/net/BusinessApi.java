package com.garrilix.net;

import com.garrilix.wifi.bean.AppConfigBean;
import com.garrilix.wifi.bean.CircleLotteryPageData;
import com.garrilix.wifi.bean.CircleLotteryResultData;
import com.garrilix.wifi.bean.DayAtmBean;
import com.garrilix.wifi.bean.DpRewardData;
import com.garrilix.wifi.bean.FloatTxBean;
import com.garrilix.wifi.bean.FlowRewardBean;
import com.garrilix.wifi.bean.GIAnswerBean;
import com.garrilix.wifi.bean.GIPageBean;
import com.garrilix.wifi.bean.GIQuestionBean;
import com.garrilix.wifi.bean.GoldBean;
import com.garrilix.wifi.bean.LuckyFlopData;
import com.garrilix.wifi.bean.LuckyFlopInfoData;
import com.garrilix.wifi.bean.LuckyRedGoBean;
import com.garrilix.wifi.bean.LuckyRedPageBean;
import com.garrilix.wifi.bean.PowerUpRewardBean;
import com.garrilix.wifi.bean.RewardVideoBean;
import com.garrilix.wifi.bean.ShoppingOrderInfoBean;
import com.garrilix.wifi.bean.SignRewardBean;
import com.garrilix.wifi.bean.UserInfo;
import com.garrilix.wifi.bean.WithdrawResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * description：业务功能api
 */
public interface BusinessApi {

    /**
     * 广告 - 金币奖励
     */
    @POST("Ad/gold")
    @FormUrlEncoded
    Call<QdResponse> getAdGold(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 获取页面广告配置
     */
    @POST("Index/getPageAd")
    @FormUrlEncoded
    Call<QdResponse> getPageAd(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 我的 - 获取金币和历史收益
     */
    @POST("Users/wgold")
    @FormUrlEncoded
    Call<QdResponse<GoldBean>> getGold(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 获取用户基础信息
     */
    @POST("Users/info")
    @FormUrlEncoded
    Call<QdResponse<UserInfo>> getUserInfo(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 我的 - 获取页面配置信息
     */
    @POST("Index/mePageConfig")
    @FormUrlEncoded
    Call<QdResponse> getMePageConfig(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 任务中心 - 获取任务中心页面配置信息
     */
    @POST("Index/renwuzhuan")
    @FormUrlEncoded
    Call<QdResponse> getTaskCenter(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 任务中心 - 获取任务列表
     */
    @POST("Index/taskList")
    @FormUrlEncoded
    Call<QdResponse> getTaskList(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 任务中心 - 获取高额赚任务列表
     */
    @POST("Index/gaoezhuan")
    @FormUrlEncoded
    Call<QdResponse> getHighEarnTasks(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 首页 - 获取页面配置信息
     */
    @POST("Index/homePageConfig")
    @FormUrlEncoded
    Call<QdResponse> getHomePageConfig(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 提现 - 获取提现列表
     */
    @POST("Users/withdrawList")
    @FormUrlEncoded
    Call<QdResponse> getWithdrawList(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 首页 - 获取首页配置信息
     */
    @POST("Index/homePageConfigPro")
    @FormUrlEncoded
    Call<QdResponse> getHomePageConfigPro(@Header("HEADER") String header, @FieldMap Map<String, String> res);

    /**
     * 提现 - 解锁提现额度
     */
    @POST("Users/unlockWithdraw")
    @FormUrlEncoded
    Call<QdResponse> unlockWithdraw(@Header("HEADER") String header, @FieldMap Map<String, String> param);

    /**
     * 闪电提现 - 获取闪电提现金额及有效期
     */
    @POST("Users/ltvEntrance")
    @FormUrlEncoded
    Call<QdResponse<FloatTxBean>> getLtvEntrance(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 签到 - 签到及签到奖励领取接口
     */
    @POST("Users/signed")
    @FormUrlEncoded
    Call<QdResponse<SignRewardBean>> getSignReward(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 幸运大转盘 - 获取幸运大转盘页面配置信息
     */
    @POST("Draw/index")
    @FormUrlEncoded
    Call<QdResponse<CircleLotteryPageData>> getCircleLotteryPage(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 答题 - 获取答题页面信息
     */
    @POST("IdionsPuzzle/index")
    @FormUrlEncoded
    Call<QdResponse<GIPageBean>> getPuzzlePage(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 幸运大转盘 - 抽奖
     */
    @POST("Draw/go")
    @FormUrlEncoded
    Call<QdResponse<CircleLotteryResultData>> goCircleLottery(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 提现
     */
    @POST("Users/withdraw")
    @FormUrlEncoded
    Call<QdResponse<WithdrawResult>> withdraw(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 答题 - 获取题目信息
     */
    @POST("IdionsPuzzle/question")
    @FormUrlEncoded
    Call<QdResponse<GIQuestionBean>> getPuzzleQuestion(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 答题 - 答题提交
     */
    @POST("IdionsPuzzle/answer")
    @FormUrlEncoded
    Call<QdResponse<GIAnswerBean>> submitPuzzleAnswer(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 获取红包金额
     */
    @POST("Users/redAmount")
    @FormUrlEncoded
    Call<QdResponse<DpRewardData>> getRedAmount(@Header("HEADER") String header, @FieldMap Map<String, String> param);


    /**
     * 友盟认证
     */
    @POST("Users/umengVerify")
    @FormUrlEncoded
    Call<QdResponse> verifyUmeng(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 绑定微信号
     */
    @POST("Users/bindWx")
    @FormUrlEncoded
    Call<QdResponse> bindWx(@Header("HEADER") String header, @FieldMap Map<String, String> param);

    /**
     * 获取金额列表
     */
    @POST("Users/moneyList")
    @FormUrlEncoded
    Call<QdResponse> getMoneyList(@Header("HEADER") String header, @FieldMap Map<String, String> param);


    /**
     * 幸运翻牌 - 获取翻牌页面初始化信息
     */
    @POST("Flop/index")
    @FormUrlEncoded
    Call<QdResponse<LuckyFlopData>> getLuckyFlopPage(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 幸运翻牌 - 翻牌奖励
     */
    @POST("Flop/go")
    @FormUrlEncoded
    Call<QdResponse<LuckyFlopInfoData>> flipLuckyFlop(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);


    /**
     * 幸运红包 - 获取幸运红包的初始化信息
     */
    @POST("DrawRed/index")
    @FormUrlEncoded
    Call<QdResponse<LuckyRedPageBean>> getLuckyRedPage(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 幸运红包 - 抽奖
     */
    @POST("DrawRed/go")
    @FormUrlEncoded
    Call<QdResponse<LuckyRedGoBean>> drawLuckyRed(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);



    /**
     * 清除用户
     */
    @POST("Users/clearUser")
    @FormUrlEncoded
    Call<QdResponse> clearUser(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 获取验证码
     */
    @POST("Users/sendCode")
    @FormUrlEncoded
    Call<QdResponse> sendCode(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 绑定手机号
     */
    @POST("Users/bindPhone")
    @FormUrlEncoded
    Call<QdResponse> bindPhone(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 获取APP配置
     */
    @POST("Index/appConfig")
    @FormUrlEncoded
    Call<QdResponse<AppConfigBean>> getAppConfig(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);


    /**
     * 领取每日奖励
     */
    @POST("Users/dailyReward")
    @FormUrlEncoded
    Call<QdResponse> claimDailyReward(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 领取使用应用奖励
     */
    @POST("Netflow/useAppReward")
    @FormUrlEncoded
    Call<QdResponse> claimUseAppReward(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 领取流量奖励
     */
    @POST("Netflow/flowReward")
    @FormUrlEncoded
    Call<QdResponse<FlowRewardBean>> getFlowReward(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 激励视频奖励
     */
    @POST("Users/video")
    @FormUrlEncoded
    Call<QdResponse<RewardVideoBean>> getRewardVideo(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 获取轮播广告
     */
    @POST("Index/getBanner")
    @FormUrlEncoded
    Call<QdResponse> getBanner(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 新人红包
     */
    @POST("Users/nuserRed")
    @FormUrlEncoded
    Call<QdResponse> getNewUserRed(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 上报引导进度
     */
    @POST("Users/guideProcess")
    @FormUrlEncoded
    Call<QdResponse> reportGuideProcess(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 充值奖励数据
     */
    @POST("Recharge/rechargeReward")
    @FormUrlEncoded
    Call<QdResponse<PowerUpRewardBean>> getRechargeReward(@Header("HEADER") String header, @FieldMap Map<String, String> param);


    /**
     * ltv - 获取提现页面信息
     */
    @POST("Users/ltvWithdrawPage")
    @FormUrlEncoded
    Call<QdResponse<DayAtmBean>> getLtvWithdrawPage(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 购物 - 获取购物Token
     */
    @POST("ShopAgent/getToken")
    @FormUrlEncoded
    Call<QdResponse> getShoppingToken(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

    /**
     * 购物 - 预下单
     */
    @POST("ShopAgent/prepay")
    @FormUrlEncoded
    Call<QdResponse<ShoppingOrderInfoBean>> prepayShopping(@Header("HEADER") String header, @FieldMap Map<String, String> fieldMap);

}
