package org.jz.virtual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jz.virtual.bean.StatisticsBean;
import org.jz.virtual.policy.UpdateService;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.PreferanceUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateServiceTest {

    /**
     * Started with no action, the service sends the start-up statistics, replays the ones queued
     * offline (the queue empties) and starts the policy triggers: a network change then asks the
     * service to refresh the server data.
     */
    @Test
    public void startSendsStatisticsAndRunsTriggers() throws Exception {
        StandInServer.start(Integer.getInteger("http.proxyPort"));
        Application app = RuntimeEnvironment.getApplication();
        SpaceApp.mApplication = app;
        ArrayList<StatisticsBean> queued = new ArrayList<>();
        queued.add(new StatisticsBean());
        BeanUtil.getInstance().saveBean(queued, "key_statistics_cache_start_app");

        Robolectric.buildService(UpdateService.class, new Intent()).create().startCommand(0, 1);
        waitFor(() -> PreferanceUtil.getNoRecoveryLong("timestamp_statistics_start_up") > 0
                && ((List<?>) BeanUtil.getInstance().getBean("key_statistics_cache_start_app")).isEmpty());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("key_update_cycle_99999999", started.getAction());
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
