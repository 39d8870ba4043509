/*
 * Pairs the photo with its view scale; CustomEditView builds it in setImage and hands it to each
 * Shape.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.graphics.Bitmap;

/**
 * The photo shown by CustomEditView and its scale on screen: a point (x, y) of the photo is drawn
 * at (x * s, y * s) in the view. Shape's touch tests use s the same way.
 */
public class Image {
    Bitmap bitmap;
    /**
     * Set once, as the fit ratio computed in setImage.
     */
    float s;

    Image(Bitmap bitmap, float s) {
        this.bitmap = bitmap;
        this.s = s;
    }
}
