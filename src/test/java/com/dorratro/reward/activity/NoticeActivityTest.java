package com.dorratro.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dorratro.reward.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import support.Wait;

/**
 * Notices (job A5): the server's notices are listed; opening one marks it read and shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start(Integer.getInteger("http.proxyPort"));
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void listsServerNoticesAndOpensOneAsRead() throws Exception {
        NoticeActivity activity = Robolectric.setupActivity(NoticeActivity.class);
        ListView list = activity.findViewById(R.id.notice_listview);
        Wait.until(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());

        activity.finish();
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra(HomeActivity.NOTICE_STATE_CHANGE, false));
        assertTrue(result.getBooleanExtra(HomeActivity.NOT_ALL_NOTICE_READED, false));
    }
}
