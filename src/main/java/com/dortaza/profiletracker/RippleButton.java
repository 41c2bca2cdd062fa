/*
 * Base for a touch-feedback layout. Touch events record a point and a start radius. Each
 * createRippleBitmap call paints a rippleColor circle at that point. Once a release inside the
 * bounds has nudged the radius, each call also grows it until it spans the view width, then resets
 * and fires the stored click listener. The constructor runs initView, then the subclass's
 * setAttributes, then sets enabledColor and a default rippleColor, so values parsed by
 * setAttributes win. The parent's setEnabled recolors through the setBackgroundColor override
 * here.
 */
package com.dortaza.profiletracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class RippleButton extends ThemedRelativeLayout {



    int minWidth;
    int minHeight;
    int backgroundResId;

    float rippleSpeed = 10.0f;
    int sizeDivisor = 3;
    int baseColor = Color.parseColor("#1E88E5");
    /**
     * A touchX and touchY of -1 mean no active ripple; a circle drawn there sits off the top-left
     * corner.
     */
    float touchX = -1, touchY = -1, rippleRadius = -1;
    /**
     * Null means unset; the constructor then derives it from baseColor.
     */
    Integer rippleColor;
    /**
     * Kept here instead of being passed to the superclass, so only createRippleBitmap delivers
     * clicks.
     */
    OnClickListener clickListener;

    /**
     * Runs before setAttributes, so it sees the field values as declared here; minWidth and
     * minHeight are in dp.
     */
    protected void initView() {
        setMinimumHeight(DisplayUtils.dpToPx(minHeight, getResources()));
        setMinimumWidth(DisplayUtils.dpToPx(minWidth, getResources()));
        setBackgroundResource(backgroundResId);
        setBackgroundColor(baseColor);
    }

    protected abstract void setAttributes(AttributeSet attrs);

    public abstract TextView getTextView();

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
        setAttributes(attrs);

        enabledColor = baseColor;

        // Only fills in a ripple color if neither setAttributes nor a successful
        // setBackgroundColor has set one.
        if (rippleColor == null) {
            rippleColor = computeDarkerColor();
        }
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requests a redraw on every event, even while disabled.
        invalidate();
        if (isEnabled()) {
            pressed = true;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Integer division of the height by sizeDivisor, e.g. a height of 48 px with
                // divisor 3 gives 16.
                rippleRadius = getHeight() / sizeDivisor;
                touchX = event.getX();
                touchY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                rippleRadius = getHeight() / sizeDivisor;
                touchX = event.getX();
                touchY = event.getY();
                // Dragging outside the bounds cancels the press and drops the ripple point.
                if ((event.getX() > getWidth()) || (event.getX() < 0) || (event.getY() > getHeight()) || (event.getY() < 0)) {
                    pressed = false;
                    touchX = -1;
                    touchY = -1;
                }

            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if ((event.getX() > getWidth()) || (event.getX() < 0) || (event.getY() > getHeight()) || (event.getY() < 0)) {
                    pressed = false;
                    touchX = -1;
                    touchY = -1;
                } else {
                    // Pushing the radius one past its start value, e.g. 16 to 17, is what makes
                    // createRippleBitmap start growing it.
                    rippleRadius += 1;
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                pressed = false;
                touchX = -1;
                touchY = -1;
            }
        }

        // Always consumes the event, even while disabled.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        if (!gainFocus) {
            touchX = -1;
            touchY = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps every touch on this layout, so children never receive them.
        return true;
    }

    public Bitmap createRippleBitmap() {
        // The bitmap is 6 dp narrower and 7 dp shorter than the view; a view no larger than that
        // gives a non-positive size, which createBitmap rejects.
        int w = this.getWidth() - DisplayUtils.dpToPx(6.0F, this.getResources());
        int h = this.getHeight() - DisplayUtils.dpToPx(7.0F, this.getResources());
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(rippleColor);
        canvas.drawCircle(touchX, touchY, rippleRadius, paint);

        if (rippleRadius > getHeight() / sizeDivisor) {
            rippleRadius += rippleSpeed;
        }
        // Compared against the full view width. For example, a width of 300 starting from 17 at
        // speed 10 reaches 307 after the 29th call, which triggers the reset and the click.
        if (rippleRadius >= this.getWidth()) {
            touchX = -1;
            touchY = -1;
            rippleRadius = getHeight() / sizeDivisor;
            if (clickListener != null) {
                clickListener.onClick(this);
            }
        }

        return output;
    }

    protected int computeDarkerColor() {
        int r = baseColor;
        r = r >> 16;
        r = r & 0xFF;

        int g = baseColor;
        g = g >> 8;
        g = g & 0xFF;

        int b = baseColor;
        b = b >> 0;
        b = b & 0xFF;

        // Each channel drops by 30 and clamps at 0, and the alpha is not copied, so the result is
        // opaque. The default 30,136,229 becomes 0,106,199.
        r = (r - 30) < 0 ? 0 : r - 30;
        g = (g - 30) < 0 ? 0 : g - 30;
        b = (b - 30) < 0 ? 0 : b - 30;

        return Color.rgb(r, g, b);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    /**
     * Does not call the superclass; it records the color and tints the background layer with id
     * shape_bacground. Any failure, such as a background that is not a LayerDrawable, is swallowed
     * and leaves rippleColor as it was.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        baseColor = backgroundColor;
        if (isEnabled()) {
            enabledColor = baseColor;
        }

        try {
            GradientDrawable layerDrawableFromBackground = (GradientDrawable) ((LayerDrawable) getBackground()).findDrawableByLayerId(R.id.shape_bacground);
            layerDrawableFromBackground.setColor(baseColor);
            rippleColor = computeDarkerColor();
        } catch (Exception ex) {

        }
    }

    /**
     * Pixels added to the radius per createRippleBitmap call once growth has started.
     */
    public float getRippleSpeed() {
        return rippleSpeed;
    }

    public void setRippleSpeed(float rippleSpeed) {
        this.rippleSpeed = rippleSpeed;
    }
}
