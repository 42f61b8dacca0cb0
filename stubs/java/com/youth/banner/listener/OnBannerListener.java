// Stand-in for the Banner 1.4 library (com.youth.banner, not on Maven Central): hears a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
