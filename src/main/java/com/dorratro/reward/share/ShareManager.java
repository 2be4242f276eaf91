package com.dorratro.reward.share;

import android.content.Context;
import android.content.Intent;

import com.dorratro.reward.utils.UserUtil;

import org.jz.virtual.SpaceApp;

/**
 * 分享: hands title, text and link to the system share sheet.
 */
public class ShareManager {
    private static ShareManager sInstance;

    public static synchronized ShareManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareManager();
        }
        return sInstance;
    }

    public void showShare1(String title, String text, String url) {
        Context context = SpaceApp.getInstance();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        Intent chooser = Intent.createChooser(send, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Shares like showShare1 and reports the share task (at most once a day) for the logged-in
     * user, whose openId and accessToken are passed here.
     */
    public void showShare2(String title, String text, String url, String openId, String accessToken, int taskId) {
        showShare1(title, text, url);
        UserUtil.getInstance().postShareTask(taskId);
    }
}
