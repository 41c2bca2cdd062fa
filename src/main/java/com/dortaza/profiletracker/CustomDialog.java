package com.dortaza.profiletracker;

import android.content.Context;

/**
 * The dialog that DialogFactory builds; it shows its content as InfoDialog does.
 */
public class CustomDialog extends InfoDialog {

    /**
     * Adds nothing to InfoDialog. Title, message and button come from setContent.
     */
    public CustomDialog(Context context) {
        super(context);
    }
}
