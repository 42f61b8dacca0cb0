/*
 * Binds the home profile header: nickname, avatar, account ID, registration time, money, gold,
 * total withdrawal and an optional marquee of ad words. The binder keeps a settings callback given
 * at construction and one marquee adapter reused across binds. Each bind copies the callback into
 * the holder, whose click handler uses it for the settings button while the other buttons open
 * screens or the shop web page directly. The holder remembers the last gold and withdrawal values
 * shown so those number views are rewritten only when the values change.
 */
package com.garrilix.wifi.main.view.binder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeUserInfo;
import com.garrilix.wifi.bean.MarqueeViewBean;
import com.garrilix.wifi.luckly.activity.LuckyRedActivity;
import com.garrilix.wifi.main.activity.AtmWithDrawActivity;
import com.garrilix.wifi.main.activity.CoinDetailActivity;
import com.garrilix.wifi.utils.AppInfoUtils;
import com.garrilix.wifi.utils.EventTracker;
import com.garrilix.wifi.view.NumberTextView;
import com.garrilix.wifi.view.RoundedImageView;
import com.garrilix.wifi.view.XMarqueeView;
import com.garrilix.wifi.web.X5WebViewActivity;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import unnamed.AppConfig;
import unnamed.FlowCallback;
import unnamed.H5Urls;
import unnamed.MarqueeAdapter;
import unnamed.ShopConfig;

/**
 * 用户信息
 */
public class UserInfoBinder extends ItemViewBinder<HomeMeUserInfo, UserInfoBinder.ProfileViewHolder> {

    /**
     * One adapter is shared by every holder this binder binds. Each bind gives it the item's data
     * and attaches it to the bound holder's marquee view.
     */
    private MarqueeAdapter marqueeAdapter;
    /**
     * Copied into each holder on bind; the holder's settings click calls onSettingsClick on it.
     */
    private FlowCallback callback;

    public UserInfoBinder(FlowCallback callback) {
        this.callback = callback;
    }

    @Override
    protected ProfileViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.home_me_user_info_layout, parent, false);
        return new ProfileViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ProfileViewHolder holder, HomeMeUserInfo item) {
        // Returns early when the item has no data, leaving the holder showing its previous values.
        if (item.getData() == null) {
            return;
        }
        // The context used for the account ID and the string resource comes from a bound view;
        // without one the bind stops here.
        Context context = holder.signInTimeText.getContext();
        if (context == null) {
            return;
        }
        // With the shop switch at 1, the right panel also shows the gold count in shopGoldView.
        // Otherwise that panel is hidden.
        if (AppConfig.configBean.getShopSwitch() == 1) {
            // holder.gold still holds the previous bind's value here, because it is updated only
            // after both number views are checked. A new holder starts at 0, so an item with 0
            // gold skips setNumberString on both views.
            if(holder.gold != item.getData().getGold()){
                holder.shopGoldView.setNumberString("" + item.getData().getGold());
            }
            holder.rightLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rightLayout.setVisibility(View.GONE);
        }

        if(holder.gold != item.getData().getGold()){
            holder.coinView.setNumberString("" + item.getData().getGold());
        }

        // These are set after the comparisons above so the next bind compares against this item.
        holder.callback = callback;
        holder.gold = item.getData().getGold();
        // The account ID comes from the stored "sid" value, not from the item.
        holder.accountIdText.setText("账户ID：" + AppInfoUtils.getString("sid", context));
        holder.userNameText.setText(item.getData().getNickname());
        // The registration time is the format argument of the home_me_sign_in_time string
        // resource.
        holder.signInTimeText.setText(context.getString(R.string.home_me_sign_in_time, item.getData().getRegTime()));
        holder.moneyRmbText.setText(item.getData().getMoney());
        holder.totalWithdrawalView.setPostfixString("元");
        // The withdrawal text is rewritten only when it changes. An empty value shows "0" and
        // stores "0" as the amount shown.
        if (!TextUtils.isEmpty(item.getData().getWithdraw())) {
            if(!item.getData().getWithdraw().equals(holder.withdrawAmount)){
                holder.totalWithdrawalView.setNumberString(item.getData().getWithdraw());
            }
            holder.withdrawAmount = item.getData().getWithdraw();

        } else {
            holder.totalWithdrawalView.setNumberString("0");
            holder.withdrawAmount = "0";
        }
        // Glide.with(view) ties the avatar request to the lifecycle of whatever hosts this view.
        Glide.with(holder.avatar).load(item.getData().getUserhead()).into(holder.avatar);

        List<MarqueeViewBean> adWords = item.getData().getAd_word();
        // With no ad words the marquee row is hidden and the bind ends here, so the shared adapter
        // keeps its earlier data.
        if(adWords == null || adWords.isEmpty()){
            holder.marqueeLayout.setVisibility(View.GONE);
            return;
        }

        holder.marqueeLayout.setVisibility(View.VISIBLE);

        // The first bind that has ad words creates the shared adapter with that holder's context
        // and the extra argument "1"; later binds only replace its data. Setting it on the current
        // holder's marquee view each time leaves the one adapter on the holder bound last, and
        // flipping is then stopped.
        if(marqueeAdapter == null) {
            marqueeAdapter = new MarqueeAdapter(adWords, holder.itemView.getContext(), "1");
        }else {
            marqueeAdapter.setData(adWords);
        }
        holder.marqueeView.setAdapter(marqueeAdapter);

        holder.marqueeView.stopFlipping();
    }

    static class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * gold and withdrawAmount record the values this holder last showed, which
         * onBindViewHolder uses to skip rewriting unchanged number views.
         */
        private int gold;
        private RoundedImageView avatar;
        private TextView accountIdText, userNameText, toHbText, signInTimeText, moneyRmbText, checkCoinText, checkRmbText,shareButton;
        private View rightLayout, marqueeLayout;
        private XMarqueeView marqueeView;
        private NumberTextView coinView, totalWithdrawalView, shopGoldView;
        private FlowCallback callback;
        private String withdrawAmount;

        private ImageView settingsButton;

        /**
         * homeMeSetIv, check_coin, to_hb, check_rmb and share_btn all use this holder as their
         * listener, and onClick branches on the view id.
         */
        ProfileViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_avatar);
            accountIdText = itemView.findViewById(R.id.city);
            userNameText = itemView.findViewById(R.id.user_name);
            toHbText = itemView.findViewById(R.id.to_hb);
            signInTimeText = itemView.findViewById(R.id.sign_in_time);
            coinView = itemView.findViewById(R.id.my_coin);
            moneyRmbText = itemView.findViewById(R.id.money_rmb);
            totalWithdrawalView = itemView.findViewById(R.id.total_withdrawal);
            shopGoldView = itemView.findViewById(R.id.total_step);
            checkCoinText = itemView.findViewById(R.id.check_coin);
            settingsButton = itemView.findViewById(R.id.homeMeSetIv);
            rightLayout = itemView.findViewById(R.id.right_lay);
            marqueeLayout = itemView.findViewById(R.id.marqueeLay);
            marqueeView = itemView.findViewById(R.id.xMarqueeView);
            settingsButton.setOnClickListener(this);
            checkCoinText.setOnClickListener(this);
            toHbText.setOnClickListener(this);
            checkRmbText = itemView.findViewById(R.id.check_rmb);
            checkRmbText.setOnClickListener(this);
            shareButton = itemView.findViewById(R.id.share_btn);
            shareButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (itemView == null || itemView.getContext() == null) {
                return;
            }
            Context context = itemView.getContext();
            if (viewId == R.id.check_coin) {
                context.startActivity(new Intent(context, CoinDetailActivity.class));
                // The count_into_jinbi event is tracked right after the coin detail screen is
                // started.
                EventTracker.getInstance().trackEvent(context, "count_into_jinbi");
            } else if (viewId == R.id.to_hb) {
                context.startActivity(new Intent(context, LuckyRedActivity.class));
            } else if (viewId == R.id.check_rmb) {
                context.startActivity(new Intent(context, AtmWithDrawActivity.class));
            } else if (viewId == R.id.homeMeSetIv) {
                // Settings opens nothing here; it is forwarded to the callback, and nothing
                // happens if no bind has set one.
                if (callback != null) {
                    callback.onSettingsClick();
                }
            } else if (viewId == R.id.share_btn) {
                // The token is read from Hawk under KEY_H5_SHOP_TOKEN only while the static
                // ShopConfig.shopToken is empty. Once it is loaded, later clicks reuse it without
                // reading Hawk again.
                if (TextUtils.isEmpty(ShopConfig.shopToken)) {
                    ShopConfig.shopToken = Hawk.get("KEY_H5_SHOP_TOKEN", "");
                }

                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                // The shop page URL is H5Urls.shopUrl with the token appended, sent with an empty
                // title and the extra "Task" set to "JF".
                bundle.putString("Url", H5Urls.shopUrl + ShopConfig.shopToken);
                bundle.putString("Title", "");
                bundle.putString("Task", "JF");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
