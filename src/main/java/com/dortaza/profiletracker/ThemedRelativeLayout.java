/*
 * RelativeLayout base that recolors itself by enabled state: setEnabled passes enabledColor or the
 * fixed disabledColor to setBackgroundColor, so a subclass overriding that method receives both.
 * enabledColor stays 0 until a subclass assigns it, and pressed is a public flag for subclasses to
 * update.
 */
package com.dortaza.profiletracker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ThemedRelativeLayout extends RelativeLayout {

    public boolean pressed = false;
    final int disabledColor = Color.parseColor("#E2E2E2");
    int enabledColor;
    public ThemedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled){
            setBackgroundColor(enabledColor);
        } else {
            setBackgroundColor(disabledColor);
        }
        this.invalidate();
    }
}
