/*
 * Stand-in for the youth banner library (com.youth.banner 1.4.x, not served by a registry):
 * told the position of a tapped picture.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
