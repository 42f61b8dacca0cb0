package com.garrilix.wifi.bean;

import com.garrilix.wifi.main.activity.HomeActivity;

/**
 * @description: 首页viewpage事件
 */
public class HomeViewPageEvent {
    public static  int HOME_MAIN_PAGE = 0;//首页
    public static  int HOME_LL_PAGE = 1;//流量
    public static  int HOME_TTTKJ_PAGE = 2;
    public static  int HOME_CCY_PAGE = 3;
    public static  int HOME_ME_PAGE = 4;//我

   private int position;

    public HomeViewPageEvent(int position) {
        // Without the LTV tab the CCY page falls back to index 2
        if (!HomeActivity.showLtvTab && position==HOME_CCY_PAGE){
            // This is the literal 2, so reassigning HOME_TTTKJ_PAGE does not move this fallback.
            this.position = 2;
        }else {
            this.position = position;
        }

    }

    public int getPosition() {
        return position;
    }

    /**
     * Stores the value as given, skipping the constructor's LTV-tab remap.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
