/* Stand-in for the youth banner library 1.4 (not served): click callback with the clicked image's position. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
