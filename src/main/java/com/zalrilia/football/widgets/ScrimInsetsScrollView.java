/*
 * A scroll view that keeps the window insets it receives and paints a scrim drawable over the four
 * inset bands, drawn after and on top of the scrolling content. fitSystemWindows stores the
 * insets, enables drawing when a scrim exists and notifies an optional callback. draw then shifts
 * the canvas by the scroll offset so the bands stay at the viewport edges.
 */
package com.zalrilia.football.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import res.StyleAttrs;

public class ScrimInsetsScrollView extends ScrollView {

    public Drawable scrim;
    public Rect scrimRect = new Rect();
    public Rect insets;
    public InsetsCallback insetsCallback;

    public ScrimInsetsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.scrimInsetsView, 0, 0);
        if (a != null) {
            this.scrim = a.getDrawable(0);
            a.recycle();
            // Drawing starts off; fitSystemWindows turns it on later when a scrim is present.
            setWillNotDraw(true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets == null || scrim == null) {
            return;
        }

        int saveCount = canvas.save();
        // Undoing the scroll translation keeps the bands at the viewport edges instead of moving
        // with the content.
        canvas.translate(getScrollX(), getScrollY());

        // Top
        scrimRect.set(0, 0, width, insets.top);
        scrim.setBounds(scrimRect);
        scrim.draw(canvas);

        // Bottom
        scrimRect.set(0, height - insets.bottom, width, height);
        scrim.setBounds(scrimRect);
        scrim.draw(canvas);

        // Left
        scrimRect.set(0, insets.top, insets.left, height - insets.bottom);
        scrim.setBounds(scrimRect);
        scrim.draw(canvas);

        // Right
        scrimRect.set(width - insets.right, insets.top, width, height - insets.bottom);
        scrim.setBounds(scrimRect);
        scrim.draw(canvas);

        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // A copy is kept so later changes to the passed Rect do not alter the stored insets.
        this.insets = new Rect(insets);
        setWillNotDraw(scrim == null);
        postInvalidateOnAnimation();
        if (insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }
        return true; // Consume all insets
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrim != null) {
            // The callback is set only while attached and cleared on detach, so the scrim keeps no
            // reference to a detached view.
            scrim.setCallback(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrim != null) {
            scrim.setCallback(null);
        }
    }

    public void setOnInsetsCallback(InsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }

    public interface InsetsCallback {
        void onInsetsChanged(Rect insets);
    }
}
