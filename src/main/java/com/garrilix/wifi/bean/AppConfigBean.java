/*
 * Holds app configuration values and a nested user record, exposed through plain getters and
 * setters. Several accessor names differ from the fields they touch: getPrivacyUrl and
 * setPrivacyUrl work on conceal_url, and getNuser_double_red_packet works on nuser_red_double, so
 * trace values by field name rather than by accessor. getAdSwitch and getHomeTabSwitch return
 * constants rather than stored data. Parcelable support carries only part of the state, so a copy
 * rebuilt from a Parcel keeps defaults in every other field, including a null user record.
 */
package com.garrilix.wifi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppConfigBean implements Parcelable {

    private boolean sign_pop_switch;
    private int ltv_tab;
    private int video_tab;
    /**
     * Null until setUserData is called, and never written to a Parcel, so getUserData returns null
     * on any object that came through CREATOR.
     */
    private UserDataBean user_data;
    private double every_time_reward_gold;
    /**
     * The only field with an initializer. It reads "" rather than null after either constructor,
     * because field initializers run before the constructor body.
     */
    private String splash_screen_pic_url = "";
    private String conceal_url;
    private String protocol_url;
    private int ad_switch;
    private int tool_switch;
    private int red_need_news_num;
    private int nuser_red_double;
    private int shop_switch;
    /**
     * Held as a String, unlike the int and boolean switch fields beside it.
     */
    private String user_guid_switch;
    private int ta_sdk_switch;
    private boolean isNewConfig;
    private int app_status;
    private String app_stop_url;


    private String withdraw_gold;
    private String withdraw_rule_url;

    public int getApp_status() {
        return app_status;
    }

    public void setApp_status(int app_status) {
        this.app_status = app_status;
    }

    public String getApp_stop_url() {
        return app_stop_url;
    }

    public void setApp_stop_url(String app_stop_url) {
        this.app_stop_url = app_stop_url;
    }

    public String getWithdraw_gold() {
        return withdraw_gold;
    }

    public void setWithdraw_gold(String withdraw_gold) {
        this.withdraw_gold = withdraw_gold;
    }

    public String getWithdrawRuleUrl() {
        return withdraw_rule_url;
    }

    public void setWithdraw_rule_url(String withdraw_rule_url) {
        this.withdraw_rule_url = withdraw_rule_url;
    }


    public int getShopSwitch() {
        return shop_switch;
    }

    public void setShopSwitch(int shop_switch) {
        this.shop_switch = shop_switch;
    }

    public String getUser_guid_switch() {
        return user_guid_switch;
    }

    public void setUser_guid_switch(String user_guid_switch) {
        this.user_guid_switch = user_guid_switch;
    }

    public int getRed_need_news_num() {
        return red_need_news_num;
    }

    public void setRed_need_news_num(int red_need_news_num) {
        this.red_need_news_num = red_need_news_num;
    }

    /**
     * The accessor names say double_red_packet, but they read and write the nuser_red_double
     * field.
     */
    public int getNuser_double_red_packet() {
        return nuser_red_double;
    }

    public void setNuser_double_red_packet(int nuser_red_double) {
        this.nuser_red_double = nuser_red_double;
    }

    public int getToolSwitch() {
        return tool_switch;
    }

    public void setToolSwitch(int tool_switch) {
        this.tool_switch = tool_switch;
    }

    // Fixed value; the stored ad_switch is not used.
    public int getAdSwitch() {
        return 0;
    }

    public void setAdSwitch(int ad_switch) {
        this.ad_switch = ad_switch;
    }

    public String getProtocolUrl() {
        return protocol_url;
    }

    public void setProtocolUrl(String protocol_url) {
        this.protocol_url = protocol_url;
    }

    public String getPrivacyUrl() {
        return conceal_url;
    }

    public void setPrivacyUrl(String conceal_url) {
        this.conceal_url = conceal_url;
    }

    public boolean isNewConfig() {
        return isNewConfig;
    }

    public void setNewConfig(boolean newConfig) {
        isNewConfig = newConfig;
    }

    public boolean isSign_pop_switch() {
        return sign_pop_switch;
    }

    public void setSign_pop_switch(boolean sign_pop_switch) {
        this.sign_pop_switch = sign_pop_switch;
    }

    public int getLtvTab() {
        return ltv_tab;
    }

    public void setLtvTab(int ltv_tab) {
        this.ltv_tab = ltv_tab;
    }

    public int getVideoTab() {
        return video_tab;
    }

    public void setVideo_tab(int video_tab) {
        this.video_tab = video_tab;
    }


    public int getTaSdkSwitch() {
        return ta_sdk_switch;
    }

    public void setTa_sdk_switch(int ta_sdk_switch) {
        this.ta_sdk_switch = ta_sdk_switch;
    }

    // Fixed value.
    public int getHomeTabSwitch() {
        return 1;
    }

    public UserDataBean getUserData() {
        return user_data;
    }

    public void setUserData(UserDataBean user_data) {
        this.user_data = user_data;
    }

    public double getEveryTimeRewardGold() {
        return every_time_reward_gold;
    }

    public void setEveryTimeRewardGold(double every_time_reward_gold) {
        this.every_time_reward_gold = every_time_reward_gold;
    }

    public String getSplashScreenPicUrl() {
        return splash_screen_pic_url;
    }

    /**
     * Passing null here replaces the "" default, so getSplashScreenPicUrl can then return null.
     */
    public void setSplash_screen_pic_url(String splash_screen_pic_url) {
        this.splash_screen_pic_url = splash_screen_pic_url;
    }

    /**
     * Static nested holder with no link to an outer instance and no Parcelable support. gold and
     * money are Strings while the two *_first_gold amounts are doubles, and newness is kept both
     * as the int is_new and the boolean is_old.
     */
    public static class UserDataBean {

        private String id;
        private String uid;
        private String pic;
        private String uname;
        private int is_new;
        private boolean is_old;
        private String gold;
        private String money;
        private double flow_first_gold;
        private double recharge_first_gold;

        private NewUserGiftBean gift;

        public NewUserGiftBean getGift() {
            return gift;
        }

        public void setGift(NewUserGiftBean gift) {
            this.gift = gift;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public int getIsNew() {
            return is_new;
        }

        public void setIsNew(int is_new) {
            this.is_new = is_new;
        }

        public boolean isOld() {
            return is_old;
        }

        public void setIsOld(boolean is_old) {
            this.is_old = is_old;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public double getFlow_first_gold() {
            return flow_first_gold;
        }

        public void setFlow_first_gold(double flow_first_gold) {
            this.flow_first_gold = flow_first_gold;
        }

        public double getRecharge_first_gold() {
            return recharge_first_gold;
        }

        public void setRecharge_first_gold(double recharge_first_gold) {
            this.recharge_first_gold = recharge_first_gold;
        }
    }

    // Only the two URLs and the new-config flag are parcelled.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the reads in the Parcel constructor: conceal_url, then
        // protocol_url, then one byte. Reordering either side shifts every later value.
        dest.writeString(this.conceal_url);
        dest.writeString(this.protocol_url);
        // The boolean goes out as 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isNewConfig ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    /**
     * Leaves every field at its Java default except splash_screen_pic_url, which starts as "".
     */
    public AppConfigBean() {
    }

    /**
     * Reached through CREATOR. Fields not read here keep the same defaults as after the no-arg
     * constructor.
     */
    protected AppConfigBean(Parcel in) {
        this.conceal_url = in.readString();
        this.protocol_url = in.readString();
        this.isNewConfig = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by name when unparceling, so its name and
     * modifiers must stay as they are.
     */
    public static final Parcelable.Creator<AppConfigBean> CREATOR = new Parcelable.Creator<AppConfigBean>() {
        @Override
        public AppConfigBean createFromParcel(Parcel source) {
            return new AppConfigBean(source);
        }

        @Override
        public AppConfigBean[] newArray(int size) {
            // Returns an array of the given length whose slots are all null.
            return new AppConfigBean[size];
        }
    };
}
