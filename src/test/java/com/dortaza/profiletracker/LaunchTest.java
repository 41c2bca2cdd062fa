/*
 * Covers the start of the app: the splash screen's permission check and delayed hand-off to login,
 * the login rules and signup bonus, and the ripple button used for login. The splash tests wait in
 * real time with Thread.sleep and poll for the started activity. Ripple clicks come from raw touch
 * events followed by frames drawn into an offscreen canvas.
 */
package com.dortaza.profiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
    }

    @Test
    public void splashOpensLoginAfterASecondWhenPermissionsAreGranted() throws Exception {
        // Both permissions are granted, so the splash goes on to login. all_pics is seeded with a
        // value to show that the splash clears it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        prefs.edit().putString("all_pics", "old").commit();
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        // Nothing starts straight away; the login screen comes only after the delay.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent next = null;
        // Polls every 100 ms for up to 5 s, so the test ends as soon as the login intent appears
        // instead of sleeping a fixed time.
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The splash resets all_pics to an empty string before moving on.
        assertEquals("", prefs.getString("all_pics", null));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClosesWithTheMessageWhenAPermissionIsDenied() throws Exception {
        // Only READ_CONTACTS is granted, which leaves the storage permission denied.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("If you reject permission"));
        assertTrue(splash.isFinishing());
        // Waiting 1.5 s, past the delay seen in the granted case, shows that no activity starts
        // after a denial.
        Thread.sleep(1500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Presses the button inside and releases it at (x, y). */
    private static void pressAndRelease(View button, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The press always lands at (10, 10). Only the release point varies, and it decides
        // whether the release falls inside the button.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void drawFrames(View button, int frames) {
        // The 400×100 bitmap matches the bounds the tests lay the button out at.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < frames; frame++) button.draw(canvas);
    }

    private static void releaseAndDraw(View button, float x, float y) {
        pressAndRelease(button, x, y);
        // 100 frames is more than the 41 the ripple test shows a click needs, so the click has
        // fired by the time this returns.
        drawFrames(button, 100);
    }

    @Test
    public void loginNeedsANumberAndAddsTheSignupBonusOnce() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phone_number);
        View button = login.findViewById(R.id.login_btn);
        // Explicit 400×100 bounds fix the area that a release at (20, 20) lands inside.
        button.layout(0, 0, 400, 100);

        // With an empty field, the click sets an error on the field and starts nothing.
        releaseAndDraw(button, 20, 20);
        assertNotNull(phone.getError());
        assertNull(shadowOf(login).getNextStartedActivity());

        phone.setText("5551234");
        releaseAndDraw(button, 20, 20);
        assertEquals(SimpleTabsActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The first login on an empty store saves the 35-coin bonus.
        assertEquals("35", prefs.getString("save_total_coins", ""));

        // With a total already saved, a second login keeps 60 instead of resetting it to 35.
        prefs.edit().putString("save_total_coins", "60").commit();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.phone_number)).setText("5551234");
        again.findViewById(R.id.login_btn).layout(0, 0, 400, 100);
        releaseAndDraw(again.findViewById(R.id.login_btn), 20, 20);
        assertEquals("60", prefs.getString("save_total_coins", ""));
    }

    @Test
    public void rippleButtonClicksOnlyWhenTheRippleFillsItsWidth() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RippleButton button = login.findViewById(R.id.login_btn);
        button.layout(0, 0, 400, 100);
        final int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);

        // A release inside the button does not click at once. One frame is not enough, but after
        // 40 more frames the click fires exactly once.
        pressAndRelease(button, 10, 10);
        drawFrames(button, 1);
        assertEquals(0, clicks[0]);
        drawFrames(button, 40);
        assertEquals(1, clicks[0]);

        // Released at x = 500, outside the 400 px width, the button does not click even after 100
        // frames.
        releaseAndDraw(button, 500, 10);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void disabledRippleButtonTurnsGreyAndGetsItsColourBack() {
        RippleButton button = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_btn);
        // The colours are read from the shape_bacground layer of the button's LayerDrawable
        // background.
        GradientDrawable fill = (GradientDrawable) ((LayerDrawable) button.getBackground())
                .findDrawableByLayerId(R.id.shape_bacground);
        // Disabling turns the fill #E2E2E2, and enabling brings back #1E88E5.
        button.setEnabled(false);
        assertEquals(Color.parseColor("#E2E2E2"), fill.getColor().getDefaultColor());
        button.setEnabled(true);
        assertEquals(Color.parseColor("#1E88E5"), fill.getColor().getDefaultColor());
    }
}
