/*
 * Null-tolerant emptiness check for an EditText: a null field counts as empty, and otherwise the
 * text must have length zero, so whitespace alone is not empty.
 */
package com.dortaza.profiletracker;

import android.widget.EditText;

public class TextFieldUtils {

    private static final String TAG = TextFieldUtils.class.getSimpleName();

    public static boolean isEmpty(EditText editText) {
        if (editText == null)
            return true;
        return editText.getText().toString().isEmpty();
    }
}
