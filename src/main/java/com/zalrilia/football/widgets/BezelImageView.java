/*
 * An image view that renders into an offscreen ARGB bitmap the size of its frame and then copies
 * that bitmap onto the real canvas. When a mask drawable is set, the image is drawn in a SRC_IN
 * layer so it is clipped to the mask's shape; it can also be shown in grayscale while pressed, and
 * an overlay drawable is drawn on top. setFrame must run before onDraw, because it sets bounds and
 * layerBounds and sizes both drawables; until then onDraw draws nothing. Both drawables use this
 * view as their callback, so their invalidations and state changes are routed through the
 * overrides here.
 */
package com.zalrilia.football.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import res.StyleAttrs;

public class BezelImageView extends AppCompatImageView {

    /**
     * Starts at 1x1 while bitmapWidth and bitmapHeight are 0, so the first draw with a real size
     * always allocates a new bitmap.
     */
    public Bitmap offscreenBitmap;
    public Paint maskPaint;
    public Paint fillPaint;
    public int bitmapWidth;
    public int bitmapHeight;

    // Masks
    public Drawable maskDrawable;
    public Drawable overlayDrawable;
    public boolean desaturateOnPress = false;

    public Rect bounds;
    public RectF layerBounds;
    public ColorMatrixColorFilter desaturateFilter;

    public BezelImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Attribute index 0 is the overlay, 1 is the desaturate flag and 2 is the mask.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.bezelImageView, 0, 0);
        this.maskDrawable = a.getDrawable(2);
        if (maskDrawable != null) {
            maskDrawable.setCallback(this);
        }

        this.overlayDrawable = a.getDrawable(0);
        if (overlayDrawable != null) {
            overlayDrawable.setCallback(this);
        }

        this.desaturateOnPress = a.getBoolean(1, this.desaturateOnPress);
        // Recycled only after every value has been read; the TypedArray must not be used after
        // this.
        a.recycle();

        this.fillPaint = new Paint();
        // Opaque black serves as a full-view mask when there is no mask drawable, so SRC_IN keeps
        // every image pixel.
        this.fillPaint.setColor(0xFF000000);

        this.maskPaint = new Paint();
        // SRC_IN keeps the layer's pixels only where the destination already has alpha, which cuts
        // the image to whatever was drawn underneath.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        this.offscreenBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

        if (desaturateOnPress) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns colours into grayscale; the filter exists only if the flag was
            // set at construction.
            matrix.setSaturation(0);
            desaturateFilter = new ColorMatrixColorFilter(matrix);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (overlayDrawable != null && overlayDrawable.isStateful()) {
            // Passing the view's state on lets state-list drawables react to press and focus.
            overlayDrawable.setState(getDrawableState());
        }
        if (maskDrawable != null && maskDrawable.isStateful()) {
            maskDrawable.setState(getDrawableState());
        }
        // When the view copies its parent's state, a redraw is posted so the pressed-state
        // grayscale tracks the parent.
        if (isDuplicateParentStateEnabled()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // These drawables are not the image's own drawable, so the whole view is invalidated for
        // them.
        if (drawable == overlayDrawable || drawable == maskDrawable) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bounds == null) {
            return;
        }

        int width = bounds.width();
        int height = bounds.height();

        if (width == 0 || height == 0) {
            return; // nothing to draw (empty bounds)
        }

        // Example: at a first draw of 100x50, bitmapWidth is 0, so a 100x50 bitmap is created. A
        // later draw at 100x50 only erases it to transparent.
        if (width != this.bitmapWidth || height != this.bitmapHeight) {
            // Re-create the bitmap only if the view size changed
            this.offscreenBitmap.recycle();
            this.offscreenBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.bitmapWidth = width;
            this.bitmapHeight = height;
        } else {
            this.offscreenBitmap.eraseColor(0x00000000);
        }

        Canvas offscreenCanvas = new Canvas(this.offscreenBitmap);

        if (maskDrawable != null) {
            // Draw the mask into an offscreen canvas
            int layer = offscreenCanvas.save();
            maskDrawable.draw(offscreenCanvas);
            maskPaint.setColorFilter(desaturateOnPress && isPressed() ? desaturateFilter : null);
            // On restore the layer is composited with maskPaint, which applies SRC_IN against the
            // mask and, while pressed, the grayscale filter.
            offscreenCanvas.saveLayer(layerBounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.onDraw(offscreenCanvas);
            offscreenCanvas.restoreToCount(layer);
        } else if (desaturateOnPress && isPressed()) {
            // If there is no mask, just draw the image as desaturated on press
            int layer = offscreenCanvas.save();
            // bitmapWidth and bitmapHeight equal the bounds here, so the black rectangle covers
            // the whole view.
            offscreenCanvas.drawRect(0, 0, this.bitmapWidth, this.bitmapHeight, fillPaint);
            maskPaint.setColorFilter(desaturateFilter);
            offscreenCanvas.saveLayer(layerBounds, maskPaint, Canvas.ALL_SAVE_FLAG);
            super.onDraw(offscreenCanvas);
            offscreenCanvas.restoreToCount(layer);
        } else {
            super.onDraw(offscreenCanvas);
        }

        if (overlayDrawable != null) {
            overlayDrawable.draw(offscreenCanvas);
        }

        // bounds.left and bounds.top are always 0 from setFrame, so the bitmap lands at the view's
        // origin.
        canvas.drawBitmap(this.offscreenBitmap, bounds.left, bounds.top, null);
    }

    @Override
    public boolean setFrame(int left, int top, int right, int bottom) {
        boolean result = super.setFrame(left, top, right, bottom);
        // Bounds are local to the view and span the full frame size.
        this.bounds = new Rect(0, 0, right - left, bottom - top);
        this.layerBounds = new RectF(this.bounds);
        if (overlayDrawable != null) {
            overlayDrawable.setBounds(this.bounds);
        }
        if (maskDrawable != null) {
            maskDrawable.setBounds(this.bounds);
        }
        return result;
    }

    @Override
    public boolean verifyDrawable(Drawable drawable) {
        // Returning true for both drawables lets them invalidate and schedule on this view.
        return (drawable == overlayDrawable) || (drawable == maskDrawable)
                || super.verifyDrawable(drawable);
    }
}
