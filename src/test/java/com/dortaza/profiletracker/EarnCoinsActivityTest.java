/*
 * Drives EarnCoinsActivity under Robolectric and checks each way to earn or buy coins. Every test
 * starts from a saved total of "50", so each expected value is 50 plus the rewards that test
 * triggers. The coins helper first asserts that the on-screen label and the stored preference
 * agree, then returns the stored string. clicksToday reads the per-day counters that the rate,
 * share and video rows add to.
 */
package com.dortaza.profiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import helgi.flappybirdgame.GameScore;
import trivialdrivesample.util.IabHelper;

@RunWith(RobolectricTestRunner.class)
public class EarnCoinsActivityTest {

    /**
     * This is the same preferences file the app writes, so totals written by the activity and by
     * the alarm receiver can be read here.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() {
        IabHelper.resetForTest();
        // GameScore.lastScore is static and outlives a test. The resume tests show that a non-null
        // score is added to the coins on resume, so it is cleared here.
        GameScore.lastScore = null;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        prefs.edit().putString("save_total_coins", "50").commit();
    }

    private EarnCoinsActivity open() {
        // Robolectric's setup() runs create, start, postCreate, resume and visible, so any dialog
        // the screen opens on its own already exists when this returns.
        return Robolectric.buildActivity(EarnCoinsActivity.class).setup().get();
    }

    private String coins(Activity activity) {
        // The test fails if either the stored value or the load_more_btn label lags behind the
        // other.
        assertEquals(prefs.getString("save_total_coins", ""),
                ((TextView) activity.findViewById(R.id.load_more_btn)).getText().toString());
        return prefs.getString("save_total_coins", "");
    }

    @Test
    public void upgradeDialogShowsOnceAndItsRewardComesWithTheAlarm() throws Exception {
        EarnCoinsActivity activity = open();
        assertEquals("50", coins(activity));
        // The upgrade dialog opens by itself on the first visit, with no click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Congratulation", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the alarm is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger is expected 86,400,000 ms ahead of now, within a one-minute tolerance that
        // covers the test's own running time.
        assertEquals(24 * 3_600_000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60_000);
        // Clearing the recorded dialogs and opening a second screen checks that the dialog is not
        // shown again once it has been closed.
        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());

        // Sending the PendingIntent directly delivers the broadcast without waiting a day. After
        // the looper idles, AlarmManagerRewards has turned 50 into 150.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("150", prefs.getString("save_total_coins", ""));
    }

    @Test
    public void ratingAddsTwentyCoinsAndHidesTheRowForGood() {
        ActivityController<EarnCoinsActivity> controller = Robolectric.buildActivity(EarnCoinsActivity.class).setup();
        EarnCoinsActivity activity = controller.get();
        // The rate row opens a prompt, and its positive button starts the store page for a result.
        activity.findViewById(R.id.relay_a).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=com.dortaza.profiletracker", store.getDataString());

        // The screen is stopped before the result arrives and restarted after it, the order a real
        // trip to the store gives. The result code is RESULT_CANCELED, yet 20 coins are still
        // added: 50 + 20 = 70.
        controller.pause().stop();
        shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null);
        controller.restart().resume();
        assertEquals("70", coins(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.relay_a).getVisibility());
        // A freshly opened screen also hides the row, so the rated state is stored rather than
        // held only by the activity.
        assertEquals(View.GONE, open().findViewById(R.id.relay_a).getVisibility());
    }

    @Test
    public void sharingAddsFortyCoinsOnlyWhenItComesBackOk() {
        EarnCoinsActivity activity = open();
        activity.findViewById(R.id.relayShare).performClick();
        // Sharing goes through ShareAppActivity for a result, not straight to the chooser.
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ShareAppActivity.class.getName(), share.getComponent().getClassName());

        // A cancelled result leaves the total at 50. Only RESULT_OK adds 40, giving 90, and hides
        // the share row.
        shadowOf(activity).receiveResult(share, Activity.RESULT_CANCELED, null);
        assertEquals("50", coins(activity));
        shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
        assertEquals("90", coins(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.relayShare).getVisibility());
        assertEquals("You will be able to share again after 1 Hour", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareScreenOffersTheStoreLinkAndFinishesOk() {
        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
        // The started intent is the chooser, which carries the send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.dortaza.profiletracker"));

        // Even a cancelled chooser makes the share screen finish with RESULT_OK.
        shadowOf(share).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void watchingAVideoShowsTheInterstitialAfterTheDialog() {
        EarnCoinsActivity activity = open();
        activity.findViewById(R.id.relayWatchVdeo).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Almost There", shadowOf(dialog).getTitle().toString());
        // The interstitial is detected only through the onAdOpened entry logged under tag GameR.
        // It must be absent while the dialog shows and present once the dialog is dismissed and
        // the looper idles.
        assertTrue(ShadowLog.getLogsForTag("GameR").stream().noneMatch(log -> log.msg.equals("onAdOpened")));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("GameR").stream().anyMatch(log -> log.msg.equals("onAdOpened")));
    }

    @Test
    public void featuresUnderDevelopmentSaySo() {
        EarnCoinsActivity activity = open();
        for (int id : new int[]{R.id.relay_b, R.id.relay_c}) {
            // Resetting the toast record before each click makes each row's message checked on its
            // own.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals("This feature is under development", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void purchasesFailUnlessPayable() {
        EarnCoinsActivity activity = open();
        for (int id : new int[]{R.id.relay_d, R.id.relay_e, R.id.relay_f}) {
            // Resetting the dialogs before each click makes getLatestDialog return this row's
            // alert, not the previous row's.
            ShadowDialog.reset();
            activity.findViewById(id).performClick();
            String alert = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
            assertTrue(alert, alert.startsWith("Error: Error purchasing"));
        }
        // A failed purchase changes nothing: the coins stay at 50, the ad stays visible and
        // purchase_value stays empty.
        assertEquals("50", coins(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals("", prefs.getString("purchase_value", ""));
    }

    @Test
    public void payablePurchasesRemoveAdsAndAddCoins() {
        // All three ids are registered with makePayableForTest before the screen opens.
        IabHelper.makePayableForTest("removeads");
        IabHelper.makePayableForTest("100coins");
        IabHelper.makePayableForTest("200coins");
        EarnCoinsActivity activity = open();
        activity.findViewById(R.id.relay_e).performClick();
        // relay_e takes 50 to 150 (+100), and relay_f then takes 150 to 350 (+200).
        assertEquals("150", coins(activity));
        activity.findViewById(R.id.relay_f).performClick();
        assertEquals("350", coins(activity));

        activity.findViewById(R.id.relay_d).performClick();
        // Removing ads stores purchase_value "1". Both this screen and a newly opened one then
        // hide the ad, the relay_d row and onBuyGasButtonClicked.
        assertEquals("1", prefs.getString("purchase_value", ""));
        for (Activity screen : new Activity[]{activity, open()}) {
            for (int id : new int[]{R.id.adView, R.id.relay_d, R.id.onBuyGasButtonClicked}) {
                assertEquals(View.GONE, screen.findViewById(id).getVisibility());
            }
        }
    }

    @Test
    public void backButtonAndKeyOpenTheTabs() {
        EarnCoinsActivity activity = open();
        activity.findViewById(R.id.back_btn).performClick();
        // The on-screen back button starts the tabs screen and finishes this one.
        assertEquals(SimpleTabsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        EarnCoinsActivity other = open();
        // Both key edges are sent, as a real press would send them, so the back key is handled
        // whichever edge the activity reacts to.
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(SimpleTabsActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns today's count for key, or 0 when nothing is stored. The date part is formatted as
     * dd-MM-yyyy in the default locale and time zone.
     */
    private static long clicksToday(String key) {
        // A one-element array lets the anonymous listener write a result back. The method returns
        // whatever the listener wrote before the call chain returned, and 0 if it has not run by
        // then.
        final long[] count = {0};
        FirebaseDatabase.a().b().a(TrackerHelper.clicksKey)
                .a(new SimpleDateFormat("dd-MM-yyyy").format(new Date())).a(key)
                .a(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A null value leaves the count at 0. Any other value is cast to long.
                        if (dataSnapshot.a() != null) count[0] = (long) dataSnapshot.a();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        return count[0];
    }

    @Test
    public void rateShareAndVideoClicksAreCountedForTheDay() {
        EarnCoinsActivity activity = open();
        int[] rows = {R.id.relay_a, R.id.relayShare, R.id.relayWatchVdeo};
        String[] keys = {TrackerHelper.rateClickKey, TrackerHelper.shareClickKey, TrackerHelper.earnInstantClickKey};
        for (int i = 0; i < rows.length; i++) {
            // Each row is clicked twice and its counter must rise by exactly 2 from the value read
            // just before, so any earlier count does not matter.
            long before = clicksToday(keys[i]);
            activity.findViewById(rows[i]).performClick();
            activity.findViewById(rows[i]).performClick();
            assertEquals(before + 2, clicksToday(keys[i]));
        }
    }

    @Test
    public void resumingAfterAGameAddsTheScore() {
        ActivityController<EarnCoinsActivity> controller = Robolectric.buildActivity(EarnCoinsActivity.class).setup();
        // A score left in GameScore.lastScore is added on resume: "5" takes 50 to 55. The score is
        // then reset to "0".
        GameScore.lastScore = "5";
        controller.pause().resume();
        assertEquals("55", coins(controller.get()));
        assertEquals("0", GameScore.lastScore);
        // For a score of "25", the second resume is expected to add 100, taking 55 to 155.
        GameScore.lastScore = "25";
        controller.pause().resume();
        assertEquals("155", coins(controller.get()));
    }

    @Test
    public void resumingAfterAGameWithNoSavedCoinsAddsTheScore() {
        // With the saved total cleared, the score alone becomes the total: 0 + 5 = 5.
        prefs.edit().clear().commit();
        ActivityController<EarnCoinsActivity> controller = Robolectric.buildActivity(EarnCoinsActivity.class).setup();
        GameScore.lastScore = "5";
        controller.pause().resume();
        assertEquals("5", coins(controller.get()));
    }
}
