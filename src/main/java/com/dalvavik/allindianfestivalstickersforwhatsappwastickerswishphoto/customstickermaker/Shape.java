/*
 * Holds a circle or rectangle selection outline for the cut editor, together with its hit tests
 * and resize math. The circle constructor sets centerx, centery and radius, and the rectangle
 * constructor sets rcenterx, rcentery, width and height; both load the white_dots bitmap, whose
 * size pads each hit area. Hit tests compare touch points with geometry multiplied by image.s,
 * while draw paints the plain stored values. The side flags set by isrectboundarytouch decide
 * which edge scalex and scaley move, so that hit test has to run before them.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;

public class Shape {
    float left, right, top, bottom, height, width, centerx, centery, rcenterx, rcentery;
    float scaleX = 1, scaleY = 1;
    float radius;
    float scalefactor = 1;
    boolean istouch, rectTouch, topTouch, bottomTouch, rightTouch, leftTouch,bitmapTouch;
    Context context;
    Bitmap bitmap;
    Image image;

    /**
     * Circle form: the rectangle fields are left at their defaults of 0.
     */
    public Shape(Context context, float centerx, float centery, float radius, boolean istouch, Image image) {
        this.centerx = centerx;
        this.centery = centery;
        this.radius = radius;
        this.istouch = istouch;
        this.context = context;
        this.image = image;
        this.bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.white_dots);
    }

    /**
     * Rectangle form: radius stays 0 and istouch stays false.
     */
    public Shape(Context context, float rcenterx, float rcentery, float width, float height, Image image) {
        this.rcenterx = rcenterx;
        this.rcentery = rcentery;
        this.height = height;
        this.width = width;
        this.context = context;
        this.image = image;
        this.bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.white_dots);

    }

    /**
     * Tests a bitmap-sized box centred at ((centerx + radius) * image.s, centery * image.s), the
     * circle's rightmost point after multiplying. For example, with centerx 100, radius 50,
     * image.s 2 and a 40x40 bitmap, x must lie in 280 to 320. Half sizes use int division, so an
     * odd width of 41 gives 20.
     */
    public boolean isbitmaptouch(float x, float y) {
        if (x < radius *image.s + centerx*image.s- bitmap.getWidth()/2 || x > centerx*image.s -bitmap.getWidth()/2+ radius*image.s+ bitmap.getWidth() || y <centery*image.s- bitmap.getHeight()/2 || y > centery*image.s- bitmap.getHeight()/2+ bitmap.getHeight()){

            bitmapTouch = false;
        } else bitmapTouch = true;
        return bitmapTouch;
    }

    public boolean isBitmapistouch() {
        return bitmapTouch;
    }

    public void setBitmapistouch(boolean bitmapTouch) {
        this.bitmapTouch = bitmapTouch;
    }


    /**
     * CIRCLE draws the circle and RECTANGLE the rectangle. Rectangle bounds are rebuilt from the
     * centre on each draw, so getLeft() and the other bound getters are only current after a draw.
     * Drawing uses the unscaled values.
     */
    void draw(Canvas canvas, Paint paint, int shape, Image image) {
        if (shape == CutEditorActvity.CIRCLE) {
            canvas.drawCircle(centerx, centery, radius, paint);

        } else if (shape == CutEditorActvity.RECTANGLE) {
            setLeft(rcenterx - getWidth() / 2);
            setTop(rcentery - getHeight() / 2);
            setRight(getLeft() + getWidth());
            setBottom(getTop() + getHeight());

            canvas.drawRect(left, top, right, bottom, paint);

        }
    }

    /**
     * Hits when the distance from the touch point to the multiplied centre is at most the
     * multiplied radius plus half the bitmap width. For example, with centre (100, 100), radius
     * 50, image.s 1 and bitmap width 40, any point within 70 px hits.
     */
    public boolean istouchcircle(float x, float y, Image img) {
        float dis = (float) Math.sqrt(Math.pow((x - centerx * img.s), 2) + Math.pow((y - centery * img.s), 2));
        if (dis <= radius * img.s + bitmap.getWidth() / 2) {
            istouch = true;
        } else istouch = false;
        return istouch;
    }

    /**
     * There is no upper bound on the radius, and d is added as is, without being multiplied by
     * image.s.
     */
    public void scaling(float ds, float de) {
        float d = de - ds;
        // The floor is applied after the delta is added, so radius never drops below 60. For
        // example, 70 with d -30 gives 60.
        radius = radius + d;
        if (radius < 60) radius = 60;

    }

    /**
     * Tests the multiplied rectangle grown by half the bitmap on each side, using strict
     * comparisons, so a point exactly on the outer edge misses. For example, with rcenterx 100,
     * width 80, image.s 1 and bitmap width 40, x must lie strictly between 40 and 160.
     */
    public boolean isrecttouch(float x, float y) {
        float top1, left1, width1, height1, bottom1, right1;
        top1 = rcentery * image.s - getHeight() * image.s / 2 - bitmap.getHeight() / 2;
        left1 = rcenterx * image.s - getWidth() * image.s / 2 - bitmap.getWidth() / 2;
        right1 = rcenterx * image.s + getWidth() * image.s / 2 + bitmap.getWidth() / 2;
        bottom1 = rcentery * image.s + getHeight() * image.s / 2 + bitmap.getHeight() / 2;

        if (x <= left1 || x >= right1 || y <= top1 || y >= bottom1) {
            rectTouch = false;
        } else rectTouch = true;
        return rectTouch;
    }

    /**
     * Checks the bands in order left, right, top, bottom and sets only the flag of the first
     * match, so a corner point counts as left or right. For example, with centre (100, 100), size
     * 80x60, image.s 1 and a 40x40 bitmap, left1 is 40, top1 50, right1 140 and bottom1 130. The
     * left band is x 20 to 80, the right band x 120 to 160, the top band y 30 to 70, and the
     * bottom band y 90 to 150, each with y between 30 and 150 or x between 20 and 160.
     */
    public boolean isrectboundarytouch(float x, float y) {

        float left1, top1, right1, bottom1;

        left1 = rcenterx * image.s - getWidth() * image.s / 2 - bitmap.getWidth() / 2;
        top1 = rcentery * image.s - getHeight() * image.s / 2 - bitmap.getHeight() / 2;

        right1 = left1 + getWidth() * image.s + bitmap.getWidth() / 2;
        bottom1 = top1 + getHeight() * image.s + bitmap.getHeight() / 2;

        if (x >= left1 - bitmap.getWidth() / 2 && x <= left1 + bitmap.getWidth() / 2 * 2 && y >= top1 - bitmap.getHeight() / 2 && y < bottom1 + bitmap.getHeight() / 2) {
            leftTouch = true;
            return true;


        } else if (x >= right1 - bitmap.getWidth() / 2 && x <= right1 + bitmap.getWidth() / 2 && y >= top1 - bitmap.getHeight() / 2 && y < bottom1 + bitmap.getHeight() / 2) {
            rightTouch = true;
            return true;

        } else if (y <= top1 + bitmap.getHeight() / 2 && y >= top1 - bitmap.getHeight() / 2 && x >= left1 - bitmap.getWidth() / 2 && x < right1 + bitmap.getWidth() / 2) {
            topTouch = true;
            return true;

        } else if (y < bottom1 - bitmap.getHeight() / 2 * 2 || y > bottom1 + bitmap.getHeight() / 2 || x < left1 - bitmap.getWidth() / 2 || x >= right1 + bitmap.getWidth() / 2) {
            return false;
        }
        bottomTouch = true;
        return true;
    }


    /**
     * Multiplies height by the touch point's distance from the rectangle centre, divided by the
     * vertical distance from recttoucher to rcentery, then clamps the result to 50 to 600. For
     * example, with a = 50 and a touch 100 straight below the centre, scaleY is 2 and a height of
     * 100 becomes 200. An a of 0 gives an infinite ratio, which clamps to 600.
     */
    public void scalerecty(float recttoucher, float x, float y) {
        float a, b, c;
        b = Math.abs(x - rcenterx);
        c = Math.abs(y - rcentery);
        a = Math.abs(recttoucher - rcentery);


        scaleY = (float) Math.sqrt(Math.pow(b, 2) + Math.pow(c, 2)) / a;

        height = getHeight() * scaleY;
        if (height >= 600) height = 600;
        else if (height <= 50) height = 50;

        setHeight(height);

    }

    /**
     * Same as scalerecty but across the width: the distance ratio uses the horizontal distance
     * from recttoucher to rcenterx, and the width is clamped to 30 to 600.
     */
    public void scalerectx(float recttoucher, float x, float y) {
        float a, b, c;
        b = Math.abs(y - rcentery);
        c = Math.abs(x - rcenterx);
        a = Math.abs(recttoucher - rcenterx);

        float d = (float) Math.sqrt(Math.abs(Math.pow(c, 2) + Math.pow(b, 2)));

        scaleX = d / a;
        Log.d("scale", "dn" + d + " d" + a);
        width = getWidth() * scaleX;
        if (width >= 600) width = 600;
        else if (width <= 30) width = 30;
        setWidth(width);
    }


    /**
     * The change is doubled because the rectangle stays centred on rcenterx, so both edges move.
     * Dragging the right edge by +10 adds 20 to the width; dragging the left edge by -10 also adds
     * 20. The width has a floor of 125 but no ceiling, and rightTouch is checked before leftTouch.
     */
    public void scalex(float startx, float endx) {
        float difx;
        difx = endx - startx;

        if (rightTouch == true) {
            width = width + 2 * difx;
            if (width < 125) width = 125;
            setWidth(width);
        } else if (leftTouch == true) {
            width = width - 2 * difx;
            if (width < 125) width = 125;
            setWidth(width);
        }
    }

    /**
     * Same as scalex for height: bottomTouch adds twice the drag and topTouch subtracts it, with a
     * floor of 115.
     */
    public void scaley(float starty, float endy) {
        float dify;
        dify = endy - starty;

        if (bottomTouch == true) {
            height = height + 2 * dify;
            if (height < 115) height = 115;
            setHeight(height);
        } else if (topTouch == true) {
            height = height - 2 * dify;
            if (height < 115) height = 115;
            setHeight(height);
        }
    }

    public float getCenterx() {
        return centerx;
    }

    public void setCenterx(float centerx) {
        this.centerx = centerx;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getScalefactor() {
        return scalefactor;
    }

    public void setScalefactor(float scalefactor) {
        this.scalefactor = scalefactor;
    }

    public float getRcenterx() {
        return rcenterx;
    }

    public void setRcenterx(float rcenterx) {
        this.rcenterx = rcenterx;
    }

    public float getRcentery() {
        return rcentery;
    }

    public void setRcentery(float rcentery) {
        this.rcentery = rcentery;
    }

    public float getCentery() {
        return centery;
    }

    public void setCentery(float centery) {
        this.centery = centery;
    }

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Unlike scalerecty and scaley, this setter applies no clamp; the hit tests read the value
     * through getHeight.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Sets the radius directly, without the 60 floor that scaling applies.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean istouch() {
        return istouch;
    }

    public void setIstouch(boolean istouch) {
        this.istouch = istouch;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
