package com.dortaza.profiletracker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a title and a message with an OK button that closes the dialog.
 */
public class InfoDialog extends AlertDialog {

    public InfoDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained.
     */
    public InfoDialog setContent(String title, String message) {
        setTitle(title);
        setMessage(message);
        // With a null listener, a click on the button still dismisses the dialog.
        setButton(DialogInterface.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
        return this;
    }
}
