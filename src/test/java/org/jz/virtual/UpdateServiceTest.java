package org.jz.virtual;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jz.virtual.bean.StatisticsBean;
import org.jz.virtual.net.StatisticsRequestManager;
import org.jz.virtual.policy.PolicyMgr;
import org.jz.virtual.policy.UpdateService;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.PreferanceUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import support.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateServiceTest {

    /**
     * An event the space reports while the server cannot be reached is queued. Started with no action, the service
     * sends the start-up statistics, replays what was queued offline (the queues empty) and starts the policy
     * triggers: a network change then asks the service to refresh the server data.
     */
    @Test
    public void startSendsStatisticsAndWhatWasQueuedOfflineAndRunsTriggers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpaceApp.mApplication = app;
        StatisticsRequestManager.getInstance().onEventOnLine("com.example.weather", "install", "1");
        Wait.until(() -> BeanUtil.getInstance().getBean("key_statistics_cache_event") != null);
        assertEquals(1, ((List<?>) BeanUtil.getInstance().getBean("key_statistics_cache_event")).size());
        ArrayList<StatisticsBean> queued = new ArrayList<>();
        queued.add(new StatisticsBean());
        BeanUtil.getInstance().saveBean(queued, "key_statistics_cache_start_app");

        StandInServer.start(Integer.getInteger("http.proxyPort"));
        Robolectric.buildService(UpdateService.class, new Intent()).create().startCommand(0, 1);
        Wait.until(() -> PreferanceUtil.getNoRecoveryLong("timestamp_statistics_start_up") > 0
                && ((List<?>) BeanUtil.getInstance().getBean("key_statistics_cache_start_app")).isEmpty()
                && ((List<?>) BeanUtil.getInstance().getBean("key_statistics_cache_event")).isEmpty());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("key_update_cycle_99999999", started.getAction());
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
    }

    @After
    public void tearDown() {
        // the triggers' receiver belongs to this test's application
        PolicyMgr.getInstance().stopWork(RuntimeEnvironment.getApplication());
        StandInServer.stop();
    }
}
