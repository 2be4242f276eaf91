/*
 * Stand-in for ShareSDK's PlatformDb (sign-in and share SDK, not served by a registry): the account
 * data a platform holds after a sign-in; empty until one succeeds.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
