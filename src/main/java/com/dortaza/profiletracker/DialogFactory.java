/*
 * Builds dialogs against the activity given at construction: a titled message dialog, and a rating
 * prompt. Neither method shows its dialog, so callers must call show() themselves. The rating
 * prompt's positive button starts the store page for a result, so the same activity's
 * onActivityResult receives EarnCoinsActivity.rateRequestCode.
 */
package com.dortaza.profiletracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class DialogFactory {

    Activity activity;

    public DialogFactory(Activity activity) {
        this.activity = activity;
    }

    public CustomDialog createDialog(String title, String message) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setContent(title, message);
        return dialog;
    }

    /**
     * On yes, opens the app's store page for a result with EarnCoinsActivity.rateRequestCode.
     */
    public AlertDialog createRateDialog() {
        return new AlertDialog.Builder(activity)
                .setTitle("Rate the app")
                .setMessage("Enjoying the app? Rate it on the store and earn 20 coins.")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent rate = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName()));
                        // The store page is started for a result rather than plainly, so the
                        // outcome returns to this activity under the request code. The negative
                        // button passes a null listener, which only closes the dialog.
                        activity.startActivityForResult(rate, EarnCoinsActivity.rateRequestCode);
                    }
                })
                .setNegativeButton("Later", null)
                .create();
    }
}
