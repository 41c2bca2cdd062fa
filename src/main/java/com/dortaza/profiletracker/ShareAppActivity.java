/*
 * Has no layout of its own. onCreate wraps a plain-text send intent in a chooser and waits for it,
 * and onActivityResult closes the screen.
 */
package com.dortaza.profiletracker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the share sheet with an invitation to the app, and finishes with RESULT_OK when the sheet
 * comes back.
 */
public class ShareAppActivity extends Activity {

    static final int SHARE_SHEET_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "See who visits your profile with Profile Tracker: "
                + "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivityForResult(Intent.createChooser(share, "Share via"), SHARE_SHEET_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SHARE_SHEET_REQUEST_CODE) {
            // Whatever code the chooser returns, cancel included, is passed on as RESULT_OK. A
            // result with any other request code leaves the activity open.
            setResult(RESULT_OK);
            finish();
        }
    }
}
