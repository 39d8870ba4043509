/*
 * A frame layout that the user drags around a screen and taps to select. It takes every touch away
 * from its children and moves itself through translation, so its layout position never changes.
 * While frameShown is set, it draws a white outline over its children. A tap fires the click
 * listener and then turns the outline back on; disableAll turns it off.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A movable overlay that wraps its content and draws a frame around it while enabled. A drag moves
 * it through its translation. A tap (no movement past the touch slop) goes to the click listener
 * and then shows the frame again. disableAll() hides the frame.
 */
public class ClipArt extends FrameLayout {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /**
     * Starts true, so a new overlay is outlined until disableAll is called.
     */
    private boolean frameShown = true;
    private boolean moved;
    private float downRawX, downRawY, downTranslationX, downTranslationY;

    public ClipArt(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // The 6 dp padding keeps the children clear of the outline.
        int padding = (int) (6 * density);
        setPadding(padding, padding, padding, padding);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void disableAll() {
        frameShown = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Running after super.dispatchDraw puts the outline over the children.
        if (frameShown) {
            // Inset by half the stroke, so the whole 2 dp line falls inside the view and is not
            // clipped at its edges.
            float inset = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, framePaint);
        }
    }

    /** The children never get touches: the whole view is dragged or tapped. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Raw (screen) coordinates are used because the view itself moves under the finger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The translation at down is the base, and each move sets base plus total finger
                // travel, so errors never add up between events.
                downTranslationX = getTranslationX();
                downTranslationY = getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!moved && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    setTranslationX(downTranslationX + dx);
                    setTranslationY(downTranslationY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // The screen's listener clears every frame first, so this one is shown after.
                    performClick();
                    frameShown = true;
                    invalidate();
                }
                break;
        }
        // Always true, so every gesture that reaches this view stays with it.
        return true;
    }
}
