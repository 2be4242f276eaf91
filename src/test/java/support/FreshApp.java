package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.dorratro.reward.activity.ActionReceiver;
import com.dorratro.reward.db.AppInfoDBManager;
import com.dorratro.reward.db.LocalAppDBManager;
import com.dorratro.reward.guideview.GuideUtil;
import com.dorratro.reward.net.NetInterfaceManager_reward;
import com.dorratro.reward.utils.AppInstallUtil;
import com.lorlenix.newssdk.db.manager.ChannleManager;
import com.lorlenix.newssdk.db.manager.NewsCacheManager;
import com.lorlenix.newssdk.listener.ListenerSingleInstance;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.rules.ExternalResource;
import org.jz.virtual.bean.AppInfo;

import java.lang.reflect.Field;

import server.StandInServer;

/**
 * The reward app's tests: each runs against the server stand-in, on a fresh install in a fresh process. Robolectric
 * keeps the app's statics from test to test, so what a process would lose is reset here: the database helpers' rows,
 * the guide, the install observers; at the end, the requests and images still loading, the timers already set and
 * the app the usage receiver tracks.
 */
public class FreshApp extends ExternalResource {

    @Override
    protected void before() throws Exception {
        StandInServer.start(Integer.getInteger("http.proxyPort"));
        // clean() keeps the device's apps, so each row goes
        for (AppInfo app : AppInfoDBManager.getInstance().selectByFilter(null)) {
            AppInfoDBManager.getInstance().delete(app);
        }
        LocalAppDBManager.getInstance().clean();
        NewsCacheManager.getInstance().clean();
        ChannleManager.getInstance().clean();
        ListenerSingleInstance.getInstance().init();
        AppInstallUtil.getInstance().appObservers.clear();
        field(GuideUtil.class, "instance").set(null, null);
    }

    @Override
    protected void after() {
        try {
            // no answer of this test's requests or images reaches the next one
            ((RequestQueue) field(NetInterfaceManager_reward.class, "mQueue").get(NetInterfaceManager_reward.getInstance()))
                    .cancelAll(request -> true);
            ImageLoader.getInstance().stop();
            // the timers already set (the screen ad's 200 ms) end in this test
            for (int i = 0; i < 5; i++) {
                Thread.sleep(60);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the app the usage receiver still tracks: its pending end of use finds nothing in the next test
            field(ActionReceiver.class, "curItem").set(ActionReceiver.getInstance(), null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            StandInServer.stop();
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
