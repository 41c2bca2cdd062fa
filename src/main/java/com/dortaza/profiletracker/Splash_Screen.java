/*
 * Launch screen that sets its layout and hands a rejection message plus the READ_CONTACTS and
 * READ_EXTERNAL_STORAGE permissions to a builder from the tedpermission package. It implements
 * that package's two callbacks: a() resets the stored picture list and opens login after a
 * one-second pause, and a(ArrayList) just finishes.
 */
package com.dortaza.profiletracker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class Splash_Screen extends Activity implements com.gun0912.tedpermission.a_2 {

    String picsList;
    private static final String TAG = Splash_Screen.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a.a.a.a.c.a(this, new Crashlytics());
        setContentView(R.layout.plash);

        MobileAds.a(getApplicationContext(), getString(R.string.app_id));


        new com.gun0912.tedpermission.d(this).a(this)
                .a("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .a(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE)
                .a();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Writes all_pics synchronously with commit; exceptions are printed and ignored.
     */
    public void saveAllPics(String allPics) {

        try {
            SharedPreferences.Editor editor = getSharedPreferences(
                    TrackerHelper.prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("all_pics", allPics);
            System.out.println("all_pics>>>>>>" + allPics);
            editor.commit();
        } catch (Exception except) {
            except.printStackTrace();
        }
    }

    @Override
    public void a() {
        Log.d(TAG, "Granted");
        // Short delay before leaving the splash screen
        Thread background = new Thread() {
            @Override
            public void run() {
                // Runs off the main thread: it sleeps one second, stores an empty picture list,
                // starts LoginActivity and finishes this screen.
                Log.d(TAG, "Granted1");
                try {
                    sleep(1 * 1000);
                    Log.d(TAG, "Granted2");

                    picsList = "";
                    saveAllPics(picsList);
                    Intent i = new Intent(Splash_Screen.this, LoginActivity.class);
                    startActivity(i);
                    finish();

                } catch (Exception e) {
                    // Any exception, such as an interruption during the sleep, is only logged, and
                    // the screen then stays open.
                    Log.d(TAG, "Granted3"+e.toString());
                }
            }
        };

        // start thread
        background.start();
    }

    /**
     * Finishes with no navigation; the list argument is not read.
     */
    @Override
    public void a(ArrayList<String> arrayList) {
        Log.d(TAG, "Denied");
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the enter and exit animations to the transition that is pausing this screen.
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
    }
}
