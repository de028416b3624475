package com.quadetec.mobilego;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start harness (README): boots the app's Application under Robolectric (as
 * LauncherApplication, which points its server_url setting at the server stand-in first),
 * starts the MAIN/LAUNCHER activity, or the one named by -Dactivity=..., with string extras
 * from -Dextra.NAME=VALUE, prints its view tree and writes target/screenshots/NAME.png.
 * -Dsim=NUMBER[,NUMBER] puts SIM cards in the device's slots (Sims).
 * With -Dlogin it first logs in through LoginActivity (Session) and, unless -Dactivity names
 * one, starts the screen that login opened.
 * Run by the README's start command; surefire leaves it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = LauncherApplication.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Server stand-in: " + LauncherApplication.serverUrl);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) System.out.println("log " + item.tag + ": " + item.msg + (item.throwable != null ? " (" + item.throwable + ")" : ""));
        for (Intent service : shadowOf((android.app.Application) app).getAllStartedServices()) System.out.println("Service started: " + service.getComponent());
        Intent intent = new Intent();
        String name = System.getProperty("activity", "");
        if (System.getProperty("sim") != null) Sims.insert(System.getProperty("sim").split(","));
        if (System.getProperty("login") != null) {
            Intent afterLogin = Session.logIn();
            System.out.println("Logged in; login opened: " + (afterLogin == null ? null : afterLogin.getComponent()));
            if (name.isEmpty() && afterLogin != null) {
                intent = afterLogin;
                name = afterLogin.getComponent().getClassName();
            }
        }
        String call = System.getProperty("call", "");
        if (!call.isEmpty()) {
            // -Dcall=incoming:NUMBER or outgoing:NUMBER plays a telecom call into the app's InCallService.
            Telecom telecom = new Telecom();
            // The call screens animate without end (ripples): frames come as the clock moves on.
            org.robolectric.shadows.ShadowChoreographer.setPaused(true);
            // and their entry animations are shown finished.
            org.robolectric.util.ReflectionHelpers.callStaticMethod(android.animation.ValueAnimator.class, "setDurationScale", org.robolectric.util.ReflectionHelpers.ClassParameter.from(float.class, 0f));
            String number = call.substring(call.indexOf(':') + 1);
            if (call.startsWith("incoming")) telecom.ring(number); else telecom.dial(number);
            Intent routed = shadowOf((android.app.Application) app).getNextStartedActivity();
            System.out.println("CallService opened: " + (routed == null ? null : routed.getComponent()));
            if (routed != null && System.getProperty("activity") == null) {
                intent = routed;
                name = routed.getComponent().getClassName();
            }
        }
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
            // The first MAIN/LAUNCHER activity in the manifest's order is the app's launcher.
            List<String> launchers = new java.util.ArrayList<>();
            for (ResolveInfo info : found) launchers.add(info.activityInfo.name);
            for (android.content.pm.ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
                if (launchers.contains(info.name)) { name = info.name; break; }
            }
        }
        intent.setClassName(app, name);
        for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
            String key = e.getKey().toString();
            if (key.startsWith("extra.")) intent.putExtra(key.substring(6), e.getValue().toString());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // -Dsettle=<seconds>: keep running the main looper that long, so data the screen loads
        // in the background shows in the tree and the screenshot.
        for (int i = 0; i < Integer.getInteger("settle", 0) * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
        // With paused frames (-Dcall) the screen lays out, and its entry animations end, as the clock moves on.
        if (!call.isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Started: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (next != null) System.out.println("It starts: " + next.getComponent());
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        File dir = new File("target/screenshots");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, int depth) {
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view.getVisibility() != View.VISIBLE) line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        if (view.getAlpha() != 1f) line.append(" alpha=").append(view.getAlpha());
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }
}
