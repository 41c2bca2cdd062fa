/*
 * Shared constants and helpers. The static strings name the preferences file, its keys and the
 * click-counter paths used across the app. An instance wraps a Context to cache a set of distinct
 * random numbers in that file and to list contact names for one account type. The static logClick
 * increments a per-day counter in Firebase Realtime Database.
 */
package com.dortaza.profiletracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TrackerHelper {

    Context context;

    private static final String TAG = TrackerHelper.class.getSimpleName();


    public static String liveEnv = "live";
    public static String testEnv = "test";
    /**
     * Mutable and static, so any reassignment is seen by all code that reads it.
     */
    public static String currentEnv = liveEnv;


    public static String installAppKey = "installApp";
    public static String unlockedContactKey = "unlockedContact";
    public static String tenRandomNumberKey = "tenRandomNumber";
    public static String fcmTokenKey = "fcmToken";
    public static String rewardDialogKey = "rewardDialog";
    public static String rewardDialogSignupKey = "rewardDialogSignup";
    /**
     * Name of the single preferences file that every screen here reads and writes.
     */
    public static String prefsName = "profileTracker";

    public static String apiKey = "YOUR_API_KEY";


    public static String clicksKey = "clicks";
    public static String earnInstantClickKey = "earnInstantClick";
    public static String earnInstantBannerClickKey = "earnInstantBannerClick";
    public static String shareClickKey = "shareClick";
    public static String rateClickKey = "rateClick";


    public TrackerHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns the stored set whenever one exists, whatever count is passed now. Otherwise it draws
     * strings from "0" to count-1 until it holds min(count, 10) distinct values, then stores them.
     * Count 4 yields exactly {"0","1","2","3"}, count 25 yields 10 of the 25, count 0 stores an
     * empty set, and a negative count throws on the first draw.
     */
    public Set<String> getRandomNumbers(int count) {
        Set<String> storedNumbers = getStoredNumbers();
        if (storedNumbers != null)
            return storedNumbers;
        Set<String> randomNumbers = new HashSet<>();

        if (count < 10) {
            while (randomNumbers.size() != count) {
                randomNumbers.add(randomNumberString(count));
                Log.d("randNumber", "size" + randomNumbers.size());
            }
        } else {
            while (randomNumbers.size() != 10) {
                randomNumbers.add(randomNumberString(count));
                Log.d("randNumber", "size" + randomNumbers.size());
            }
        }
        // Persisted so that later calls return this same set.
        storeNumbers(randomNumbers);

        return randomNumbers;
    }

    private void storeNumbers(Set<String> randomNumber) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE).edit();
        prefs.putStringSet(tenRandomNumberKey, randomNumber);
        prefs.apply();
    }

    private Set<String> getStoredNumbers() {
        SharedPreferences prefs = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        // Null when nothing has been stored yet, which is how getRandomNumbers detects a first
        // call.
        return prefs.getStringSet(tenRandomNumberKey, null);
    }

    /**
     * Returns a value from 0 to bound - 1 as text; a bound of 0 or less makes
     * Random.nextInt throw IllegalArgumentException.
     */
    public String randomNumberString(int bound) {
        int num = new Random().nextInt(bound);
        return String.valueOf(num);
    }

    /**
     * Queries raw contacts filtered to one account type and collects each row's display name. A
     * contact with several matching raw rows appears once per row, and names may be null.
     */
    public List<String> getWhatsAppContacts() {

        Cursor cursor = context.getContentResolver()
                .query(ContactsContract.RawContacts.CONTENT_URI,
                        new String[]{
                                ContactsContract.RawContacts.CONTACT_ID,
                                ContactsContract.Contacts.DISPLAY_NAME}, ContactsContract.RawContacts.ACCOUNT_TYPE + "= ?", new String[] {"com.whatsapp"}, null);
        List<String> contactList = new ArrayList<>();
        // The column index is looked up once, before iterating.
        int nameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        while (cursor.moveToNext()) {
            contactList.add(cursor.getString(nameIdx));
        }
        cursor.close();
        return contactList;
    }

    // Increments the per-day counter stored under clicks/<date>/<key>
    public static void logClick(String key) {
        try {
            Date date = new Date();

            // Day, month and year joined by dashes, using the device's default time zone, so each
            // calendar day gets its own child node.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

            String dateAsString = formatter.format(date);

            Log.d(TAG, "date : " + dateAsString);

            final DatabaseReference mDatabase = FirebaseDatabase.a().b().a(clicksKey);

            final DatabaseReference reference = mDatabase.a(dateAsString).a(key);

            // Reads the current value once, then writes the next one.
            reference.a(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    long value;
                    Log.d(TAG, "Data : " + dataSnapshot.a());
                    // A missing value starts the count at 1; otherwise the stored number is cast
                    // to long and incremented, e.g. 41 becomes 42.
                    if (dataSnapshot.a() == null) {
                        value = 1;
                    } else {
                        value = (long) dataSnapshot.a();
                        value = value + 1;
                    }
                    reference.a(value);
                }

                @Override
                public void onCancelled(DatabaseError firebaseError) {
                    Log.d(TAG, "cancelled db");
                }
            });
        } catch (Exception e) {
            // On any exception during setup, the exception text is written through a reference
            // under the "exception" key.
            FirebaseDatabase.a().b().a("exception").a().a((Object) e.toString());
        }
    }
}
