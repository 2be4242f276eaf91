/*
 * Stand-in for ShareSDK's PlatformDb (sign-in and share SDK, not served by a registry): the account
 * data a platform holds after a sign-in; empty until one succeeds.
 */
package cn.sharesdk.framework;

import java.util.UUID;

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

    /** The first sign-in makes the device's account; later ones keep it. */
    void signIn(String platform) {
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            userName = platform + "_" + userId.substring(0, 6);
            userIcon = "http://" + platform.toLowerCase() + ".example/avatar/" + userId + ".png";
        }
    }
}
