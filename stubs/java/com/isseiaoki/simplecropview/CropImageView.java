// Stand-in for SimpleCropView's CropImageView: an ImageView that crops its bitmap to a centred square or circle.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /**
     * The real library has more modes than these two, such as FREE and fixed-ratio frames.
     */
    public enum CropMode {
        SQUARE, CIRCLE
    }

    private Bitmap source;
    private CropMode cropMode;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        source = bm;
        super.setImageBitmap(bm);
    }

    public void setCropMode(CropMode cropMode) {
        this.cropMode = cropMode;
    }

    /**
     * The whole bitmap until a mode is set. SQUARE: the largest centred square. CIRCLE: that
     * square with every pixel whose centre lies outside the inscribed circle made transparent.
     * Example: 300x200 gives a 200x200 square taken from x = 50.
     */
    public Bitmap getCroppedBitmap() {
        if (source == null || cropMode == null) {
            return source;
        }
        // The frame is always the centred square, whereas the real view crops to the frame the
        // user has dragged.
        int side = Math.min(source.getWidth(), source.getHeight());
        int[] pixels = new int[side * side];
        source.getPixels(pixels, 0, side, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        if (cropMode == CropMode.CIRCLE) {
            float radius = side / 2f;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    float dx = x + 0.5f - radius;
                    float dy = y + 0.5f - radius;
                    if (dx * dx + dy * dy > radius * radius) {
                        pixels[y * side + x] = Color.TRANSPARENT;
                    }
                }
            }
        }
        Bitmap cropped = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        cropped.setPixels(pixels, 0, side, 0, 0, side, side);
        return cropped;
    }
}
