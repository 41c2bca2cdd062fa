/*
 * Converts dp to whole pixels using the screen density. The cast truncates, so 3 dp at density 1.5
 * gives 4.5 and then 4.
 */
package com.dortaza.profiletracker;

import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayUtils {

    /**
     * Density-independent pixels to pixels on this screen.
     */
    public static int dpToPx(float dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
