/*
 * Walks the app from its launcher activity through up to five screens under Robolectric, drawing
 * each into a PNG and printing its visible text. Before the walk it registers one account with the
 * server and hands the SDK client service's binder to Robolectric's bind lookup, so the login on
 * the way can succeed. The intent each screen starts picks the following screen. The login screen
 * is filled in and submitted first, and the main screen also gets its history tab and its last tab
 * saved as extra pictures. Every step idles the main looper so that posted work lands before
 * drawing or before intents are read.
 */
package com.yuntongxun.youhui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.ui.PermissionActivity;
import com.yuntongxun.stubs.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start under Robolectric (README, "Start the app"): launches the manifest's launcher
 * activity with the app server's and the engine's stand-ins running, follows each screen it opens,
 * prints what each screen shows and saves it as a PNG in target/start/. On the login screen it
 * signs in with an account that the server stand-in holds, so the main tabs follow.
 * Run only on demand: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Used both to register the account and to type into the login fields, so the two stay in
     * step.
     */
    private static final String MOBILE = "13800000000";
    private static final String PASSWORD = "123456";

    @Test
    public void start() throws Exception {
        // Retrofit hands its callbacks to the main thread only on an Android VM, which it tells by name.
        System.setProperty("java.vm.name", "Dalvik");
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads the system property, so -Dstart.log=true sends Robolectric's
        // log output to standard out.
        if (Boolean.getBoolean("start.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // The account is registered with the lowercase hex MD5 of PASSWORD, while signIn types
        // PASSWORD itself.
        AppServer.start().pointApp().register(MOBILE, MD5Util.md5(PASSWORD).toLowerCase(), "演示用户");
        // The SDK binds its client service; under Robolectric the binding is handed over here.
        ECClientService service = Robolectric.buildService(ECClientService.class).create().get();
        // Without this mapping, a bind to ECClientService under Robolectric gets no binder; with
        // it, the bind receives what onBind returned for the service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
                service.onBind(new Intent(app, ECClientService.class)));
        // Null when the manifest names no launcher activity, and then the loop below never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/start");
        dir.mkdirs();
        // At most five screens. The walk also stops when the last screen started nothing, or
        // started an intent without a component, which cannot be turned into a class.
        for (int step = 1; intent != null && intent.getComponent() != null && step <= 5; step++) {
            // asSubclass throws ClassCastException if the component is not an Activity, which
            // fails the run.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the work the activity posted during setup before the screen is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = draw(screen);
            // Drawing can post work of its own, as the splash layout does in LauncherUITest, so
            // the looper runs again before the next started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The step number zero-padded to two digits, then the class name: step 3 on
            // LoginActivity gives 03-LoginActivity.png.
            File png = new File(dir, String.format("%02d-%s.png", step, type.getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            StringBuilder text = new StringBuilder();
            collectText(screen, text);
            // (finishing) marks a screen that has already called finish, such as one that only
            // hands over to the next.
            System.out.println("== screen " + step + ": " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
            System.out.println(text.length() == 0 ? "   (no text)" : text.toString());
            System.out.println("   saved " + png.getPath());
            // Only a main screen that stays open gets its history tab drawn; the simple name
            // matches a LauncherUI in any package.
            if (activity.getClass().getSimpleName().equals("LauncherUI") && !activity.isFinishing()) {
                showHistory(activity, screen, new File(dir, String.format("%02d-%s-history.png", step, type.getSimpleName())));
            }
            ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.launcher_tab_bar);
            // Null on screens without the tab bar, which then skip the extra picture.
            if (tabs != null) {
                // the last tab, 我 (the personal centre), as a picture of its own
                tabs.getChildAt(tabs.getChildCount() - 1).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                File me = new File(dir, String.format("%02d-%s-me.png", step, type.getSimpleName()));
                try (FileOutputStream out = new FileOutputStream(me)) {
                    draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   clicked the tab " + ((TextView) tabs.getChildAt(tabs.getChildCount() - 1)).getText()
                        + ", saved " + me.getPath());
            }
            // Matched by simple name, like LauncherUI above. signIn leaves the screen that the
            // login opens as the next started intent.
            if (activity.getClass().getSimpleName().equals("LoginActivity")) {
                signIn(activity, screen);
            }
            // Null ends the loop. After signIn this is the intent that the login's result opened,
            // if it came within the wait.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Types the account into the login screen's two fields and presses its button, then waits. */
    private static void signIn(Activity activity, View screen) throws InterruptedException {
        // The view tree flattened depth-first in child order, so fields and buttons come in layout
        // order.
        List<View> views = new ArrayList<>();
        collect(screen, views);
        List<EditText> fields = new ArrayList<>();
        Button button = null;
        for (View v : views) {
            if (v instanceof EditText) {
                fields.add((EditText) v);
            } else if (v instanceof Button && button == null) {
                button = (Button) v;
            }
        }
        // The first EditText is taken as the mobile field and the second as the password. Fewer
        // than two throws IndexOutOfBoundsException, and no Button makes the print below throw
        // NullPointerException.
        fields.get(0).setText(MOBILE);
        fields.get(1).setText(PASSWORD);
        // The person at the screen allows what the login asks for.
        shadowOf(activity.getApplication()).grantPermissions(PermissionActivity.needPermissionsInit);
        shadowOf(activity.getApplication()).grantPermissions(PermissionActivity.needPermissionsMust);
        System.out.println("   typed " + MOBILE + " and a password, allowed the permissions, pressed " + button.getText());
        // Drains the intents the screen started before the click, so the wait below sees only what
        // the login itself starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission requests made so far
        }
        button.performClick();
        // A twenty-second wall-clock limit. Running out does not fail; the caller then reads
        // whatever was started, possibly null.
        long end = System.currentTimeMillis() + 20000;
        while (!opensScreen(shadowOf(activity).peekNextStartedActivity()) && System.currentTimeMillis() < end) {
            // An intent without a component is taken off the queue, so the next peek can reach a
            // screen intent behind it.
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                shadowOf(activity).getNextStartedActivity();
            }
            // idleFor advances the looper clock by half a second and runs delayed tasks; the real
            // sleep gives background threads time to post their results back.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            Thread.sleep(50);
        }
    }

    /** Taps the conference tab's 历史会议 tab (its start page is shown first) and shows that page too. */
    private static void showHistory(Activity activity, View screen, File png) throws Exception {
        ((TabLayout) activity.findViewById(com.yuntongxun.youhui.R.id.conf_tab_layout)).getTabAt(1).select();
        // Selecting index 1, the second tab, starts the page change. Two seconds of looper time
        // let its page load and lay out before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        try (FileOutputStream out = new FileOutputStream(png)) {
            draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collectText(screen, text);
        System.out.println("== 历史会议 tapped");
        System.out.println(text);
        System.out.println("   saved " + png.getPath());
    }

    private static boolean opensScreen(Intent intent) {
        return intent != null && intent.getComponent() != null;
    }

    private static void collect(View view, List<View> out) {
        // Adds each view before its children, a pre-order walk over the whole tree that includes
        // hidden views.
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Bitmap draw(View view) {
        // A decor view that was never laid out measures 0x0, so it is laid out at a fixed 480x800;
        // a view that already has a size keeps it.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 800);
        }
        // ARGB_8888 takes four bytes a pixel, so the fixed size needs 480 × 800 × 4 = 1,536,000
        // bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void collectText(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so they are listed as well.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint: an empty EditText with a hint prints as [EditText hint]
            // followed by the hint.
            if (text != null && text.length() > 0) {
                out.append("   [").append(view.getClass().getSimpleName()).append("] ").append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append("   [").append(view.getClass().getSimpleName()).append(" hint] ").append(hint).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
