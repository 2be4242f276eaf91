package com.dorratro.reward.barlibrary;

/**
 * Chooses which system bars to hide. FLAG_HIDE_BAR covers both.
 */
public enum  BarHide {
    /**
     * hide status bar
     */
    FLAG_HIDE_STATUS_BAR,
    /**
     * hide navigation bar
     */
    FLAG_HIDE_NAVIGATION_BAR,
    /**
     * hide status bar and navigation bar
     */
    FLAG_HIDE_BAR,
    /**
     * show bar
     */
    FLAG_SHOW_BAR;
}
