package com.dortaza.profiletracker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here; run by the README's start command, not by the
 * test run. It launches the manifest's launcher activity with the permissions granted, lets the
 * splash's wait pass, follows each activity that gets started and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the first activity starts, so permission checks made on start-up pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Null without a launcher activity; then nothing runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + activity.getClass().getName());
            printTexts(activity.getWindow().getDecorView());
            intent = null;
            // Polls up to 3000 ms in 100 ms steps for the next started activity; none by then ends
            // the run.
            for (int waited = 0; intent == null && waited < 3000; waited += 100) {
                Thread.sleep(100);
                // Lets the main looper run queued tasks, such as a splash's delayed start.
                shadowOf(app.getMainLooper()).idle();
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field shows its hint in brackets, "[null]" when it has none.
            System.out.println("   " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
