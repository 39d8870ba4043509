/*
 * A ClipArt wrapping a single black TextView whose text, colour, typeface, size and alignment the
 * compose screen sets through this class; the size is kept in textSize so the screen can read it
 * back.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A ClipArt holding one text. Sizes are in sp and start at 40; the screen's size bar shows the
 * size less 30.
 */
public class ClipArtText extends ClipArt {

    private final TextView textView;
    /**
     * The last size set, in sp; getSeekProgress returns it.
     */
    private int textSize = 40;

    public ClipArtText(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(textSize);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void setTextColour(int color) {
        textView.setTextColor(color);
    }

    public void setTextFont(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setTextSize(int size) {
        textSize = size;
        textView.setTextSize(size);
    }

    /**
     * The user chose this size. Nothing sizes the text automatically, so the size is simply kept.
     */
    public void setRemoveAutoSize(int size) {
        setTextSize(size);
    }

    /**
     * Moves the text to that side of its parent (Gravity.LEFT, RIGHT, TOP, BOTTOM; centred along
     * it) or to the middle (Gravity.CENTER), and aligns its lines the same way.
     */
    public void setAlignment(int gravity) {
        textView.setGravity(gravity);
        View parent = (View) getParent();
        Rect place = new Rect();
        // Gravity.apply fits a box of this view's size into the parent's bounds; example: with a
        // parent 1000 wide and this view 300 wide, Gravity.RIGHT gives place.left 700 and CENTER
        // gives 350.
        Gravity.apply(gravity, getWidth(), getHeight(), new Rect(0, 0, parent.getWidth(), parent.getHeight()), place);
        // The translation is the gap from the layout position, so any earlier drag is replaced;
        // this needs both this view and its parent to be laid out.
        setTranslationX(place.left - getLeft());
        setTranslationY(place.top - getTop());
    }

    public int getSeekProgress() {
        return textSize;
    }
}
