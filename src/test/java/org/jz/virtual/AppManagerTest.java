package org.jz.virtual;

import support.Wait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.BeanUtil;
import org.jz.virtual.utils.PreferanceUtil;
import org.jz.virtual.virtualcode.MethodProxiesHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppManagerTest {

    /** A downloaded APK is installed into the space, found installed, opened on the host and uninstalled. */
    @Test
    public void installsOpensAndUninstallsDownloadedApp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        SpaceApp.attachBaseContext(app);
        SpaceApp.mApplication = app;
        final AppManager manager = new AppManager();

        // as the download leaves it: <download dir>/<name>.apk, its path kept in downloadPath
        File apk = new File(PreferanceUtil.getDownloadPath(), "Demo.apk");
        apk.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("demo.apk")) {
            Files.copy(in, apk.toPath());
        }
        final AppInfo info = new AppInfo();
        info.name = "Demo";
        info.packageName = "org.example.demo";
        info.downloadPath = apk.getPath();

        manager.installAppOnline(info);
        Wait.until(() -> manager.isAppInstalled("org.example.demo"));
        Wait.until(() -> !apk.exists());

        manager.openApk(info);
        Wait.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("org.example.demo", started.getPackage());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));

        manager.uninstallPackage("org.example.demo");
        Wait.until(() -> !manager.isAppInstalled("org.example.demo"));
    }

    /**
     * An app in the space asks to install an APK with the install flag: it goes into the space, the host is told
     * (action_install_app), UpdateService gets the app to open and the install statistics are sent.
     */
    @Test
    public void installRequestOfAnAppInTheSpaceInstallsIntoTheSpace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpaceApp.attachBaseContext(app);
        SpaceApp.mApplication = app;
        File apk = new File(app.getCacheDir(), "demo.apk");
        try (InputStream in = getClass().getResourceAsStream("demo.apk")) {
            Files.copy(in, apk.toPath());
        }
        Intent request = new Intent(Intent.ACTION_VIEW, Uri.fromFile(apk))
                .putExtra(MethodProxiesHelper.RQINSTALL_FLAG, true).putExtra(MethodProxiesHelper.OPEN_FLAG, true);

        assertTrue(MethodProxiesHelper.getInstance().isInstallInVA(request));
        // a request by package name (no file path) follows the same rules
        assertTrue(MethodProxiesHelper.getInstance().isInstallInVA(new Intent(request).setData(Uri.parse("package:org.example.demo"))));
        MethodProxiesHelper.getInstance().install(apk.getPath(), request);
        assertTrue(new AppManager().isAppInstalled("org.example.demo"));
        Intent told = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told = "action_install_app".equals(sent.getAction()) ? sent : told;
        }
        assertEquals("org.example.demo", told.getStringExtra("packageName"));
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals("fs_action_add_app", update.getAction());
        assertTrue(update.getBooleanExtra(MethodProxiesHelper.OPEN_FLAG, false));
        assertEquals("org.example.demo", ((AppInfo) update.getSerializableExtra(MethodProxiesHelper.APPINFO)).packageName);
        // the install events (start, success) went out; with no server here they are queued for later
        Wait.until(() -> BeanUtil.getInstance().getBean("key_statistics_cache_event") != null
                && ((List<?>) BeanUtil.getInstance().getBean("key_statistics_cache_event")).size() == 2);
    }

}
