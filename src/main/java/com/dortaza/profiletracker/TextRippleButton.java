/*
 * Extends RippleButton by supplying sizes and a background drawable before the base setup runs. It
 * adds a white, centred TextView built from the layout's attributes. onDraw draws the ripple
 * bitmap and invalidates itself, so it redraws every frame for as long as touchX is not -1.
 */
package com.dortaza.profiletracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Ripple button with a centred label; the layout gives its text (android:text) and its colour
 * (android:background).
 */
public class TextRippleButton extends RippleButton {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    TextView textView;

    public TextRippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // These fields are set before super.initView() runs, so any use of them inside it sees
        // these values.
        minWidth = 80;
        minHeight = 36;
        backgroundResId = R.drawable.ripple_button_background;
        // addView shows this is a ViewGroup, and a ViewGroup skips onDraw by default. Without this
        // call the ripple would never be drawn.
        setWillNotDraw(false);
        super.initView();
    }

    @Override
    protected void setAttributes(AttributeSet attrs) {
        textView = new TextView(getContext());
        // The attribute is read by raw name from the android namespace. A missing android:text
        // gives the label a null text.
        textView.setText(attrs.getAttributeValue(ANDROID_NS, "text"));
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
        // When android:background is absent, the fill falls back to baseColor.
        setBackgroundColor(attrs.getAttributeIntValue(ANDROID_NS, "background", baseColor));
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchX != -1) {
            // The ripple bitmap is drawn offset 3 dp right and 4 dp down inside the button.
            canvas.drawBitmap(createRippleBitmap(), DisplayUtils.dpToPx(3, getResources()),
                    DisplayUtils.dpToPx(4, getResources()), null);
            invalidate();
        }
    }
}
