/*
 * Stand-in for what a phone has around the app (used by Device, the README's start command): its own installed apps,
 * its network and the connectivity broadcast, the clock's minute tick and AlarmManager's alarms, the system screens that
 * answer the app (overlay permission, gallery, camera, crop), Android's download service and the user's language.
 * The device's apps are small APKs (a manifest with one launcher activity, built with aapt): the server stand-in's
 * calculator and notes (stubs/server/files) and stubs/device/apps; the gallery's and camera's picture is photo.png.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystem;

class Phone {
    /** package, label, icon colour, APK: two on the server's white list, one on its black list, one on neither. */
    private static final String[][] APPS = {
            {"com.example.calculator", "计算器", "#4CAF50", "stubs/server/files/com.example.calculator.apk"},
            {"com.example.notes", "记事本", "#FFC107", "stubs/server/files/com.example.notes.apk"},
            {"com.android.documentsui", "文件管理", "#2196F3", "stubs/device/apps/com.android.documentsui.apk"},
            {"com.example.gallery", "相册", "#E91E63", "stubs/device/apps/com.example.gallery.apk"},
    };
    private static final File PHOTO = new File("stubs/device/photo.png");

    private final Application app;
    private final Set<Long> downloads = new HashSet<>();
    /** The activity that started the outside screen in front for a result, the request, and the answer. */
    private Activity requester;
    private Intent request;
    private int resultCode;
    private Intent result;
    private long minute = -1;
    /** The proxy setting that takes the app's requests to the server stand-in; offline, they go nowhere. */
    private final String proxyPort = System.getProperty("http.proxyPort");

    Phone(Application app) {
        this.app = app;
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String[] a : APPS) {
            PackageInfo info = new PackageInfo();
            info.packageName = a[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = a[0];
            info.applicationInfo.nonLocalizedLabel = a[1];
            info.applicationInfo.sourceDir = new File(a[3]).getAbsolutePath();
            info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir;
            ActivityInfo main = new ActivityInfo();
            main.packageName = a[0];
            main.name = a[0] + ".MainActivity";
            main.applicationInfo = info.applicationInfo;
            main.exported = true;
            pm.installPackage(info);
            pm.addOrUpdateActivity(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(new ComponentName(a[0], main.name), launcher);
            Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            icon.eraseColor(Color.parseColor(a[2]));
            pm.setApplicationIcon(a[0], new BitmapDrawable(app.getResources(), icon));
            pm.setUnbadgedApplicationIcon(a[0], new BitmapDrawable(app.getResources(), icon));
        }
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network the phone is on
    }

    /** `network wifi|mobile|off`: what ConnectivityManager reports, then the connectivity broadcast. */
    void network(String how) {
        int type = how.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        NetworkInfo info = how.equals("off") ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        System.setProperty("http.proxyPort", info == null ? "1" : proxyPort); // nothing listens on port 1
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, info == null);
        app.sendStickyBroadcast(intent);
        System.out.println("  network: " + how);
    }

    /** An activity of the app started a screen outside it; from is the activity waiting for its result, or null. */
    void opened(Activity from, Intent intent) {
        requester = from;
        request = intent;
        resultCode = Activity.RESULT_CANCELED;
        result = null;
    }

    /**
     * `grant overlay`, `pick photo`, `take photo`, `crop photo`: the user answers the system screen in front.
     * True when that screen closes (the app comes back and gets the answer).
     */
    boolean answer(String step, Intent outside) throws IOException {
        String action = outside == null ? "" : String.valueOf(outside.getAction());
        if (step.equals("grant overlay") && action.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            ShadowSettings.setCanDrawOverlays(true); // the settings screen sets no result
            System.out.println("  overlay permission granted");
            return true;
        }
        Uri output = outside == null ? null : (Uri) outside.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (step.equals("pick photo") && action.equals(Intent.ACTION_PICK)) {
            File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo.png");
            picture.getParentFile().mkdirs();
            copy(new FileInputStream(PHOTO), new FileOutputStream(picture));
            resultCode = Activity.RESULT_OK;
            result = new Intent().setData(Uri.fromFile(picture));
        } else if (step.equals("take photo") && action.equals(MediaStore.ACTION_IMAGE_CAPTURE) && output != null) {
            copy(new FileInputStream(PHOTO), app.getContentResolver().openOutputStream(output));
            resultCode = Activity.RESULT_OK;
        } else if (step.equals("crop photo") && action.equals("com.android.camera.action.CROP") && output != null) {
            copy(app.getContentResolver().openInputStream(outside.getData()), app.getContentResolver().openOutputStream(output));
            resultCode = Activity.RESULT_OK;
        } else {
            System.out.println("  no such screen in front");
            return false;
        }
        System.out.println("  picture handed back: " + (result != null ? result.getData() : output));
        return true;
    }

    /** The app is back in front: the activity that asked for a result gets it before it resumes. */
    void cameBack(Activity front) {
        if (front == requester && request != null) {
            shadowOf(front).receiveResult(request, resultCode, result);
        }
        requester = null;
        request = null;
    }

    /** While the app runs: the minute tick, alarms that fall due, the download service's work. */
    void tick() {
        long now = ShadowSystem.currentTimeMillis(); // the app's clock
        if (minute >= 0 && now / 60000 > minute) {
            System.out.println("  time tick");
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        }
        minute = now / 60000;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wall = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (wall ? now : SystemClock.elapsedRealtime())) {
                System.out.println("  alarm: " + (alarm.operation != null ? shadowOf(alarm.operation).getSavedIntent() : alarm.getTag()));
                alarms.fireAlarm(alarm);
            }
        }
        DownloadManager manager = (DownloadManager) app.getSystemService(DownloadManager.class);
        NetworkInfo net = ((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).getActiveNetworkInfo();
        int on = net == null ? 0 : net.getType() == ConnectivityManager.TYPE_WIFI
                ? DownloadManager.Request.NETWORK_WIFI : DownloadManager.Request.NETWORK_MOBILE;
        try (Cursor requests = manager.query(new DownloadManager.Query())) {
            while (on != 0 && requests.moveToNext()) {
                long id = requests.getLong(requests.getColumnIndex(DownloadManager.COLUMN_ID));
                DownloadManager.Request request = shadowOf(manager).getRequest(id);
                int allowed = shadowOf(request).getAllowedNetworkTypes();
                if ((allowed == ~0 || (allowed & on) != 0) && downloads.add(id)) {
                    download(id, request);
                }
            }
        }
    }

    /** The download service fetches the file (through the proxy, as the app's own requests go) to where the request says. */
    private void download(long id, DownloadManager.Request request) {
        ShadowDownloadManager.ShadowRequest r = shadowOf(request);
        if (r.getDestination() == null) { // no place named: the service's own folder
            request.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), r.getUri().getLastPathSegment())));
        }
        File file = new File(r.getDestination().getPath());
        String outcome;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            file.getParentFile().mkdirs();
            copy(connection.getInputStream(), new FileOutputStream(file));
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            outcome = file.length() + " bytes";
        } catch (IOException e) {
            r.setStatus(DownloadManager.STATUS_FAILED);
            outcome = "failed, " + e;
        }
        r.setTotalSize(file.length());
        r.setBytesSoFar(file.length());
        System.out.println("  download service: " + r.getUri() + " -> " + file + " (" + outcome + ")");
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream i = in; OutputStream o = out) {
            byte[] buffer = new byte[8192];
            for (int n; (n = i.read(buffer)) > 0; ) {
                o.write(buffer, 0, n);
            }
        }
    }
}
