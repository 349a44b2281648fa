/*
 * Builds one activity at a time under Robolectric and follows the activities it starts. Each pass
 * builds the activity through setup, then pumps the main looper in real time for app.wait
 * milliseconds so server replies land. It then prints the screen's texts and latest toast and
 * saves a screenshot. Next it advances the looper clock by the same amount and takes the next
 * started intent as the activity for the following pass. The loop ends once app.follow extra
 * screens are shown or when no started activity names a component.
 */
package com.gallerex.elearning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the manifest's launcher activity (or -Dapp.activity) under Robolectric against
 * the backend, lets its callbacks run, prints the visible texts, saves a screenshot and follows the
 * activities it opens. Its name keeps it out of `mvn test`; start it with
 *     mvn -q test -Dtest=RunApp [-Dapp.activity=fully.qualified.Activity] [-Dapp.screenshot=target/screens/app.png]
 *         [-Dapp.qualifiers=w411dp-h891dp-xhdpi] [-Dapp.follow=3] [-Dapp.wait=3000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Qualifiers must be set before the application and activity are used, so resources
        // resolve for that configuration.
        String qualifiers = System.getProperty("app.qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("app.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // With no app.activity given, the package's launch intent is the start; a manifest
            // without a launcher entry fails at once.
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) throw new IllegalStateException("no LAUNCHER activity in the manifest");
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(context, name);
        }
        int follow = Integer.getInteger("app.follow", 3);
        long waitMs = Long.getLong("app.wait", 3000L);
        String shot = System.getProperty("app.screenshot", "target/screens/app.png");
        // Step 0 is the first screen, and the loop breaks once step reaches app.follow, so the
        // default of 3 reports up to four screens.
        for (int step = 0; ; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            // setup() drives the activity through create, start and resume and makes it visible,
            // as a launch on a device would.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // let the screen's server calls come back, as the user waits for them
            long until = System.currentTimeMillis() + waitMs;
            // A single idle runs only what is already queued; repeating it in wall-clock time lets
            // background threads deliver their replies in between.
            while (System.currentTimeMillis() < until) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Later screens get a step suffix, for example target/screens/app.png becomes
            // target/screens/app-2.png on step 2.
            report(activity, name, step == 0 ? shot : shot.replace(".png", "-" + step + ".png"));
            if (step >= follow) break;
            // Advancing the looper clock fires delayed posts, such as a timed hand-over to the
            // next screen, before checking what was started.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(waitMs));
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // An implicit intent with no component can't be built here, so it ends the run like no
            // intent at all.
            if (next == null || next.getComponent() == null) break;
            System.out.println("-> started " + next.getComponent().getClassName()
                    + (activity.isFinishing() ? " (" + name + " finished)" : ""));
            intent = next;
            name = next.getComponent().getClassName();
        }
    }

    /**
     * The toast printed is the latest one Robolectric recorded, and the screenshot goes to the
     * path chosen for this step.
     */
    private static void report(Activity activity, String name, String png) throws Exception {
        System.out.println("== " + name + (activity.isFinishing() ? " (finishing)" : ""));
        for (String t : Screens.visibleTexts(activity.getWindow().getDecorView())) System.out.println("  " + t);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("  toast: " + toast);
        File file = new File(png);
        Screens.screenshot(activity, file);
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
