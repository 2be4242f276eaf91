package org.jz.virtual;

import support.Wait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.jz.virtual.bean.AppInfo;
import org.jz.virtual.manager.AppManager;
import org.jz.virtual.utils.PreferanceUtil;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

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

}
