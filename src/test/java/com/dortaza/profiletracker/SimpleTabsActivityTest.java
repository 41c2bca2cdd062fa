/*
 * Drives the tabbed main screen with a test contacts provider registered under the contacts
 * authority, so the three tabs can be filled with known names. Each test first clears the
 * provider's names and GameData.score. open() also idles the main looper for 500 ms so that work
 * posted at start has run. listed reads a tab's names back through the tag given to each pager
 * page.
 */
package com.dortaza.profiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import helgi.flappybirdgame.GameData;

@RunWith(RobolectricTestRunner.class)
public class SimpleTabsActivityTest {

    /** The phone's contacts provider: each name is a WhatsApp raw contact. */
    public static class Contacts extends ContentProvider {
        /**
         * The list is static so tests can fill it before the activity queries the provider. It
         * outlives each test, which is why setUp clears it.
         */
        static final List<String> names = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI, selection and sort order are ignored, so every name is returned.
            // MatrixCursor.addRow rejects a row whose length differs from the column count, so the
            // query must ask for exactly two columns: the index and then the name.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < names.size(); i++) cursor.addRow(new Object[]{i, names.get(i)});
            return cursor;
        }

        /**
         * Only query is used; the other provider methods return neutral values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    SharedPreferences prefs;

    @Before
    public void setUp() {
        Contacts.names.clear();
        // Registers the provider for ContactsContract.AUTHORITY, so the app's contact queries
        // reach this class.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        // GameData.score is static, and clearing it stops a score from an earlier test being added
        // on resume.
        GameData.score = null;
    }

    private SimpleTabsActivity open() {
        SimpleTabsActivity activity = Robolectric.buildActivity(SimpleTabsActivity.class).setup().get();
        // Idling 500 ms of main-looper time lets work the activity posted with a delay of up to
        // that long run before the test looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private static List<String> tabTexts(SimpleTabsActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> texts = new ArrayList<>();
        // Each child of the TabLayout is assumed to be a TextView holding the tab's label.
        for (int i = 0; i < tabs.getChildCount(); i++) texts.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return texts;
    }

    private static List<String> listed(SimpleTabsActivity activity, int position) {
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
        // The page's first child is taken to be the ListView.
        ListAdapter adapter = ((ListView) page.getChildAt(0)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add((String) adapter.getItem(i));
        return names;
    }

    @Test
    public void opensWithCoinsAndThreeTabsThatSwitchPages() {
        prefs.edit().putString("save_total_coins", "35").commit();
        SimpleTabsActivity activity = open();

        // A saved total of 35 is shown as the label "Coins : 35".
        assertEquals("Coins : 35", ((TextView) activity.findViewById(R.id.gold_coin)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(List.of("Visitors", "Visited By You", "Contacts"), tabTexts(activity));
        ((TabLayout) activity.findViewById(R.id.tabs)).getChildAt(2).performClick();
        // Clicking the third tab moves the pager to index 2.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void tabsSplitTheWhatsAppContactsIntoVisitorsAndTheRest() {
        for (int i = 0; i < 15; i++) Contacts.names.add("Contact " + i);
        SimpleTabsActivity activity = open();

        List<String> visitors = listed(activity, 0);
        List<String> others = listed(activity, 1);
        assertEquals(Contacts.names, listed(activity, 2));
        // From 15 names, the visitors tab takes 10 and the visited tab takes the other 5.
        assertEquals(10, visitors.size());
        assertEquals(5, others.size());
        // The union having 15 distinct names shows the two tabs never overlap and together cover
        // every contact.
        Set<String> all = new HashSet<>(visitors);
        all.addAll(others);
        assertEquals(15, all.size());
        // A second screen lists the same visitors, so the positions are kept between openings
        // rather than drawn afresh.
        assertEquals(visitors, listed(open(), 0));
    }

    @Test
    public void tabsAreEmptyWithoutWhatsAppContacts() {
        SimpleTabsActivity activity = open();
        // With no contacts, all three lists are empty, the visitors tab included.
        for (int page = 0; page < 3; page++) assertTrue(listed(activity, page).isEmpty());
    }

    @Test
    public void signupBonusDialogShowsOnlyOnFirstLaunch() {
        // The signup message shows on the first open only. After it is dismissed and the dialogs
        // are reset, a second open records no dialog.
        open();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("We have added 35 coins as a Signup bonus.", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void coinsLabelAndIconOpenEarnCoins() {
        SimpleTabsActivity activity = open();
        for (int id : new int[]{R.id.gold_coin, R.id.imageViewCoins}) {
            activity.findViewById(id).performClick();
            assertEquals(EarnCoinsActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backAsksBeforeExiting() {
        SimpleTabsActivity activity = open();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        // disagree_btn closes the exit dialog and leaves the activity running.
        exit.findViewById(R.id.disagree_btn).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // Calling onBackPressed directly reaches the same dialog, and agree_btn then finishes the
        // activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void continueHidesTermsAndStoresThem() {
        SimpleTabsActivity activity = open();
        // Continue hides tandc_layout and saves tc_value as "1".
        activity.findViewById(R.id.continue_textView).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.tandc_layout).getVisibility());
        assertEquals("1", prefs.getString("tc_value", ""));
    }

    @Test
    public void resumingAfterAGameStoresTheCoinsWithTheScore() {
        prefs.edit().putString("save_total_coins", "40").commit();
        ActivityController<SimpleTabsActivity> controller = Robolectric.buildActivity(SimpleTabsActivity.class).setup();
        GameData.score = "5";
        // A score of "5" takes 40 to 45 and resets the score to "0". A score of "25" then takes 45
        // to 145. A third resume with the score at "0" leaves the total at 145.
        controller.pause().resume();
        assertEquals("45", prefs.getString("save_total_coins", ""));
        assertEquals("0", GameData.score);
        GameData.score = "25";
        controller.pause().resume();
        assertEquals("145", prefs.getString("save_total_coins", ""));
        controller.pause().resume();
        assertEquals("145", prefs.getString("save_total_coins", ""));
    }
}
