/*
 * Stand-in for a phone's screen and touch: it runs the app in its host (Robolectric) as a phone starts it and carries
 * out the user's steps; the server stand-in runs beside it. Run by the README's start command (exec:java), called from nothing else.
 * Steps, one a line, from the file named by -Dsteps or else from standard input ('#' starts a comment):
 *   tap <id name or text>   type <id name> <text>   swipe left|right|up|down   back   wait <seconds>
 *   launch (the launcher activity, when the app is closed)   screenshot [name]
 *   swipe <direction> on <view>   hold <view>   drag <view> to <view>   js <method> [words]
 *   (a view: its id name or text, then n for the n-th of them, e.g. tap topic_title_img 2)
 *   install <apk file> [flag...] (the app of the space in front asks to install it)
 *   network wifi|mobile|off   grant overlay   pick photo   take photo   crop photo   (the phone around the app: Phone.java)
 * After each step: the activity in front, the texts on screen ([id name] text) and a PNG under target/device/.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import com.lody.virtual.client.VClient;
import com.lody.virtual.client.ipc.VActivityManager;

import server.StandInServer;

public class Device {

    public static void main(String[] args) throws Exception {
        StandInServer.start(Integer.getInteger("http.proxyPort", StandInServer.DEFAULT_PORT));
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1); // Robolectric's main thread keeps the JVM alive
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
    public static class Session {
        private static final long TICK = 50;
        private static final long SETTLE = 1000;

        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private final Map<Activity, Intent> forResult = new HashMap<>();
        private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        private Application app;
        private Phone phone;
        /** What the app opened outside itself (another app, a web page, the installer), in front of it. */
        private Intent outside;
        private int shots;
        private int toasts;
        /** Where the windows are drawn between steps, as the phone draws its frames; and the page each web view shows. */
        private Canvas frame;
        private final Map<WebView, String> pages = new HashMap<>();

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            phone = new Phone(app);
            File[] old = new File(System.getProperty("device.out", "target/device")).listFiles();
            for (int i = 0; old != null && i < old.length; i++) {
                old[i].delete();
            }
            System.out.println("application: " + app.getClass().getName());
            // frames come as the clock reaches them; unpaused, every frame asked for moved the app's clock on by 15 ms
            ShadowChoreographer.setPaused(true);
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityPreResumed(Activity activity) {
                    pages(activity.getWindow().getDecorView()); // the page, before onResume can run a script in it
                }
                @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityResumed(Activity activity) { }
                @Override public void onActivityPaused(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            });
            // one step at a time, so that a user at a terminal sees each screen (and the SMS code) before the next
            String file = System.getProperty("steps", "");
            Scanner steps = new Scanner(file.isEmpty() ? System.in : new FileInputStream(file), "UTF-8");
            for (String line = "launch"; line != null; line = steps.hasNextLine() ? steps.nextLine() : null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] step = line.split("\\s+", 2);
                String arg = step.length > 1 ? step[1] : "";
                switch (step[0]) {
                    case "launch": launch(); break;
                    case "tap": tap(outside != null ? null : find(arg)); break; // another app in front: the app's screen is hidden
                    case "hold": hold(find(arg), null); break;
                    case "drag": drag(arg.split("\\s+to\\s+", 2)); break;
                    case "js": js(arg.split("\\s+", 2)); break;
                    case "type": type(arg.split("\\s+", 2)); break;
                    case "swipe": swipe(arg); break;
                    case "back": back(); break;
                    case "wait": run((long) (Double.parseDouble(arg) * 1000)); break;
                    case "screenshot": break;
                    case "install":
                        if (!VClient.get().requestInstall(outside, arg.split("\\s+"))) {
                            System.out.println("  no app of the space in front");
                        }
                        break;
                    case "network": phone.network(arg); break;
                    case "grant": case "pick": case "take": case "crop": if (phone.answer(line, outside)) comeBack(); break;
                    default: System.out.println("  unknown step");
                }
                if (!step[0].equals("wait")) {
                    run(SETTLE);
                }
                show(step[0].equals("screenshot") && !arg.isEmpty() ? arg : step[0]);
            }
        }

        /** The user taps the app's icon: the launcher activity starts unless the app is open. */
        private void launch() {
            if (!stack.isEmpty()) {
                System.out.println("  the app is open: it comes to the front as it was");
                comeBack();
                return;
            }
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        }

        /** Real time passes: the app's threads work, the main looper runs and its clock follows. */
        private void run(long ms) throws InterruptedException {
            for (long t = 0; t < ms; t += TICK) {
                Thread.sleep(TICK);
                shadowOf(Looper.getMainLooper()).idleFor(TICK, TimeUnit.MILLISECONDS);
                follow();
                frame();
                phone.tick();
            }
        }

        /** A frame: the windows whose views changed are drawn, and the pages the app loaded come in. */
        private void frame() {
            if (frame == null) {
                DisplayMetrics metrics = app.getResources().getDisplayMetrics();
                frame = new Canvas(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888));
            }
            for (View root : windows()) {
                if (root.isDirty() && root.isAttachedToWindow()) { // drawn at the frame's time, as the window's ViewRootImpl draws it
                    ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                    root.draw(frame);
                }
                pages(root);
            }
        }

        private void pages(View root) {
            List<WebView> webs = new ArrayList<>();
            webs(root, webs);
            for (WebView web : webs) {
                page(web);
            }
        }

        /** Stands in for the renderer: a URL that a web view loaded or went back to starts, progresses, gets its title and finishes; loads are kept in its history. */
        private void page(WebView web) {
            String url = web.getUrl();
            if (url == null || url == pages.get(web) || url.startsWith("javascript:")) { // the same string: no new load
                return;
            }
            pages.put(web, url);
            System.out.println("  page: " + url);
            ShadowWebView shadow = shadowOf(web);
            List<String> history = ReflectionHelpers.getField(shadow, "history");
            int index = ReflectionHelpers.getField(shadow, "historyIndex");
            if (index < 0 || history.get(index) != url) { // a new load; goBack() shows the history's entry before it
                shadow.pushEntryToHistory(url);
            }
            if (shadow.getWebViewClient() != null) {
                shadow.getWebViewClient().onPageStarted(web, url, null);
            }
            if (shadow.getWebChromeClient() != null) {
                shadow.getWebChromeClient().onProgressChanged(web, 10);
                shadow.getWebChromeClient().onReceivedTitle(web, web.getTitle()); // the host renders nothing: the URL
                shadow.getWebChromeClient().onProgressChanged(web, 100);
            }
            if (shadow.getWebViewClient() != null) {
                shadow.getWebViewClient().onPageFinished(web, url);
            }
        }

        /** The page's own button: the method of the JavaScript interface that the web view in front was given. */
        private void js(String[] arg) throws InterruptedException {
            List<WebView> webs = new ArrayList<>();
            for (View root : windows()) {
                webs(root, webs);
            }
            for (int i = webs.size() - 1; i >= 0; i--) {
                if (!webs.get(i).isShown()) {
                    continue;
                }
                Map<String, Object> objects = ReflectionHelpers.getField(shadowOf(webs.get(i)), "javascriptInterfaces");
                for (Object object : objects.values()) {
                    for (Method method : object.getClass().getMethods()) {
                        if (method.getName().equals(arg[0]) && method.isAnnotationPresent(JavascriptInterface.class)) {
                            call(object, method, arg.length > 1 ? arg[1] : "");
                            return;
                        }
                    }
                }
            }
            System.out.println("  no page in front with the JavaScript method: " + arg[0]);
        }

        private void webs(View view, List<WebView> webs) {
            if (view instanceof WebView) { // a hidden one loads too
                webs.add((WebView) view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                webs(((ViewGroup) view).getChildAt(i), webs);
            }
        }

        /** Called on a thread of its own, as a web view calls its interface; the words are turned to the parameter types. */
        private void call(Object object, Method method, String words) throws InterruptedException {
            Class<?>[] types = method.getParameterTypes();
            String[] given = words.isEmpty() ? new String[0] : words.split("\\s+", types.length);
            if (given.length != types.length) {
                System.out.println("  " + method.getName() + " takes " + types.length + " words");
                return;
            }
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String word = given[i];
                args[i] = types[i] == int.class ? Integer.parseInt(word) : types[i] == long.class ? Long.parseLong(word)
                        : types[i] == boolean.class ? Boolean.parseBoolean(word) : types[i] == double.class ? Double.parseDouble(word) : word;
            }
            Thread bridge = new Thread(() -> {
                try {
                    method.invoke(object, args);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }, "JavaBridge");
            bridge.start();
            bridge.join();
        }

        /** Does what the app asked of the system: activities and services started, activities finished. */
        private void follow() {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult result = shadowOf(app).peekNextStartedActivityForResult();
                if (result != null && result.intent == intent) {
                    shadowOf(app).getNextStartedActivityForResult();
                }
                Activity started = start(intent);
                if (started == null) {
                    phone.opened(result != null && result.intent == intent && !stack.isEmpty() ? stack.get(stack.size() - 1).get() : null, intent);
                }
                if (started != null && result != null && result.intent == intent && result.requestCode >= 0) {
                    forResult.put(started, intent);
                }
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                startService(intent);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    finish(i);
                }
            }
        }

        private Activity start(Intent intent) {
            ComponentName name = intent.resolveActivity(app.getPackageManager());
            if (name == null || !name.getPackageName().equals(app.getPackageName())) {
                System.out.println("  outside the app: " + intent);
                if (outside == null && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).pause().stop();
                }
                outside = intent;
                return null;
            }
            try {
                Class<? extends Activity> type = Class.forName(name.getClassName()).asSubclass(Activity.class);
                int mode = app.getPackageManager().getActivityInfo(name, 0).launchMode;
                int flags = intent.getFlags();
                boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                boolean singleTask = mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
                boolean clearTop = singleTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
                int i = stack.size() - 1;
                while (i >= 0 && stack.get(i).get().getClass() != type) {
                    i--;
                }
                if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!stack.isEmpty()) {
                        finish(stack.size() - 1);
                    }
                } else if (i >= 0 && (clearTop || (singleTop && i == stack.size() - 1))) {
                    while (stack.size() - 1 > i) {
                        finish(stack.size() - 1);
                    }
                    if (singleTop || singleTask) {
                        return stack.get(i).newIntent(intent).get();
                    }
                    finish(i); // a standard activity under CLEAR_TOP is started anew
                }
                ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (below != null) {
                    below.pause();
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                stack.add(controller);
                controller.setup();
                if (below != null) {
                    below.stop();
                }
                return controller.get();
            } catch (ReflectiveOperationException | android.content.pm.PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The activity at i is finished: destroyed, and the one below it comes back with its result. */
        private void finish(int i) {
            ActivityController<? extends Activity> controller = stack.remove(i);
            boolean front = i == stack.size();
            if (front) {
                controller.pause();
            }
            Intent request = forResult.remove(controller.get());
            if (front && !stack.isEmpty()) {
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                back.restart();
                if (request != null) {
                    ShadowActivity finished = shadowOf(controller.get());
                    shadowOf(back.get()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
                }
                back.resume();
            }
            if (front) {
                controller.stop();
            }
            controller.destroy();
        }

        private void startService(Intent intent) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                System.out.println("  no such service: " + intent);
                return;
            }
            String name = info.serviceInfo.name;
            try {
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The windows of the activity in front (its own, dialogs, popups), lowest first, then those over every app (the float window). */
        private List<View> windows() {
            List<View> windows = new ArrayList<>();
            List<View> overlays = new ArrayList<>();
            Activity front = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
            for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY && root.isShown()) {
                    overlays.add(root);
                } else if (front != null && (root == front.getWindow().getDecorView()
                        || params.token == front.getWindow().getAttributes().token
                        || params.token == front.getWindow().getDecorView().getWindowToken()) && root.isShown()) { // popups
                    windows.add(root);
                }
            }
            windows.addAll(overlays);
            return windows;
        }

        /** The view with that id name or text; "name n" is the n-th of them (top window first, then in layout order). */
        private View find(String what) {
            Matcher nth = Pattern.compile("(.+)\\s+(\\d+)").matcher(what);
            List<View> found = all(what);
            int n = 1;
            if (found.isEmpty() && nth.matches()) {
                found = all(nth.group(1));
                n = Integer.parseInt(nth.group(2));
            }
            if (n >= 1 && n <= found.size()) {
                return found.get(n - 1);
            }
            System.out.println("  nothing on screen with the id or text: " + what);
            return null;
        }

        private List<View> all(String what) {
            int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
            if (id == 0) {
                id = app.getResources().getIdentifier(what, "id", "android");
            }
            List<View> windows = windows();
            List<View> found = new ArrayList<>();
            for (int i = windows.size() - 1; i >= 0; i--) {
                find(windows.get(i), id, what, found);
            }
            return found;
        }

        private void find(View view, int id, String text, List<View> found) {
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if ((id != 0 && view.getId() == id)
                    || (view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
                found.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }

        /** A finger goes down at the middle of the view and up again. */
        private void tap(View view) {
            if (VActivityManager.get().touch(outside, false)) {
                return;
            }
            if (view != null) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                touch(view.getRootView(), rect.exactCenterX(), rect.exactCenterY(), 0, 0);
            }
        }

        /**
         * A finger holds the view past the long-press timeout and lets go, after dragging it onto the target if one is given
         * (a quarter of the target past its middle, as a finger goes a little beyond where it aims).
         */
        private void hold(View view, View target) {
            if (view != null) {
                Rect rect = new Rect(), to = new Rect();
                view.getGlobalVisibleRect(rect);
                (target != null ? target : view).getGlobalVisibleRect(to);
                float dx = to.exactCenterX() - rect.exactCenterX(), dy = to.exactCenterY() - rect.exactCenterY();
                touch(view.getRootView(), rect.exactCenterX(), rect.exactCenterY(), dx + Math.signum(dx) * to.width() / 4,
                        dy + Math.signum(dy) * to.height() / 4, ViewConfiguration.getLongPressTimeout() * 2);
            }
        }

        private void drag(String[] views) {
            View target = views.length > 1 ? find(views[1]) : null;
            if (target == null) {
                System.out.println("  drag <view> to <view>: no target");
                return;
            }
            hold(find(views[0]), target);
        }

        private void type(String[] arg) {
            View field = find(arg[0]);
            if (field instanceof TextView && arg.length > 1) {
                tap(field);
                field.requestFocus();
                ((TextView) field).append(arg[1]);
            } else {
                System.out.println("  no text field to type into");
            }
        }

        /** A finger drags across the middle of the screen, or from the middle of a view ("up on <view>"); "left" moves the content to the left. */
        private void swipe(String direction) {
            if (VActivityManager.get().touch(outside, true)) {
                return;
            }
            String[] on = direction.split("\\s+on\\s+", 2);
            direction = on[0];
            View start = on.length > 1 ? find(on[1]) : null;
            List<View> windows = windows();
            if (windows.isEmpty() || (on.length > 1 && start == null)) {
                return;
            }
            View root = start != null ? start.getRootView() : windows.get(windows.size() - 1);
            float w = root.getWidth(), h = root.getHeight();
            float dx = direction.equals("left") ? -0.6f * w : direction.equals("right") ? 0.6f * w : 0;
            float dy = direction.equals("up") ? -0.5f * h : direction.equals("down") ? 0.5f * h : 0;
            Rect rect = new Rect();
            if (start != null && start.getGlobalVisibleRect(rect)) {
                touch(root, rect.exactCenterX(), rect.exactCenterY(), dx, dy);
                return;
            }
            touch(root, w / 2 - dx / 2, h / 2 - dy / 2, dx, dy);
        }

        private void touch(View root, float x, float y, float dx, float dy) {
            touch(root, x, y, dx, dy, 0);
        }

        /** The finger is held still for hold ms before it moves. */
        private void touch(View root, float x, float y, float dx, float dy, long hold) {
            long down = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            if (hold > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(hold, TimeUnit.MILLISECONDS);
            }
            int moves = dx == 0 && dy == 0 ? 1 : 10;
            int last = hold > 0 ? moves + 1 : moves; // a held finger lifts where its last move took it
            for (int i = 1; i <= last; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                int action = i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                        x + dx * Math.min(i, moves) / moves, y + dy * Math.min(i, moves) / moves, 0));
            }
        }

        /** The back key goes to the window in front. */
        /** The other app in front is left: the app's screen comes back. */
        private void comeBack() {
            if (outside != null && !stack.isEmpty()) {
                outside = null;
                stack.get(stack.size() - 1).restart();
                phone.cameBack(stack.get(stack.size() - 1).get());
                stack.get(stack.size() - 1).resume();
            }
        }

        private void back() {
            if (outside != null) {
                comeBack();
                return;
            }
            List<View> windows = windows();
            windows.removeIf(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY); // the float window takes no key
            if (!windows.isEmpty()) {
                View root = windows.get(windows.size() - 1);
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }

        /** Prints the toast shown last, the activity in front and its texts, and saves the screen as a PNG. */
        private void show(String name) throws Exception {
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                View view = ShadowToast.getLatestToast().getView();
                System.out.println("  toast: " + (view != null ? textOf(view) : ShadowToast.getTextOfLatestToast()));
            }
            if (stack.isEmpty() || outside != null) {
                System.out.println("front: " + (outside != null ? "outside the app, " + outside : "none, the app is closed"));
                return;
            }
            System.out.println("front: " + stack.get(stack.size() - 1).get().getClass().getName());
            DisplayMetrics metrics = app.getResources().getDisplayMetrics();
            Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            for (View root : windows()) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
                Rect at = new Rect();
                Gravity.apply(params.gravity, root.getWidth(), root.getHeight(),
                        new Rect(0, 0, metrics.widthPixels, metrics.heightPixels), params.x, params.y, at);
                canvas.save();
                canvas.translate(at.left, at.top);
                root.draw(canvas);
                canvas.restore();
                texts(root);
            }
            File png = new File(System.getProperty("device.out", "target/device"),
                    String.format("%02d-%s.png", ++shots, name.replaceAll("\\W+", "_")));
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png);
        }

        private static String textOf(View view) {
            StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
            return text.toString();
        }

        private void texts(View view) {
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
            if (TextUtils.isEmpty(text) && view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getHint())) {
                text = "(" + ((TextView) view).getHint() + ")";
            }
            String id = "";
            if (view.getId() >= 0x01000000) { // a resource id, not one made in code
                try {
                    id = "[" + app.getResources().getResourceEntryName(view.getId()) + "] ";
                } catch (android.content.res.Resources.NotFoundException e) {
                    // an id outside the resources has no name
                }
            }
            if (!TextUtils.isEmpty(text) || (!id.isEmpty() && view.isClickable())) {
                System.out.println("  " + id + text);
            }
        }
    }
}
