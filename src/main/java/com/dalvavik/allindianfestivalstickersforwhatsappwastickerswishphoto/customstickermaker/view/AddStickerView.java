/*
 * Lets the user place one bitmap on a compose frame, then move, scale, turn or remove it by touch.
 * setBitmap, or the first nonzero size, fits the bitmap into the view through place(). After that,
 * every gesture only posts more transforms onto the same matrix, and both drawing and hit tests
 * map the bitmap's corners through that matrix. onTouchEvent picks a mode on down, changes the
 * matrix on move and reports a delete or an edit to the listener on up.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A full-frame overlay that draws one bitmap through a matrix. A drag on the bitmap moves it, the
 * bottom-right handle scales and turns it about its centre, the top-left handle deletes it and a
 * tap on it asks to be edited. Handles and frame are drawn only while in edit. Touches that miss
 * the bitmap and the handles return false, so they reach the views below.
 */
public class AddStickerView extends View {

    /**
     * Callbacks fire on finger lift: onDeleteClick for the delete handle, and onEdit then onTop,
     * in that order, for a tap on the bitmap.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(AddStickerView stickerView);

        void onTop(AddStickerView stickerView);
    }

    /**
     * The gesture mode is chosen at ACTION_DOWN and kept until up or cancel; MODE_NONE also means
     * the view refused the gesture.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE = 2;
    private static final int MODE_DELETE = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until place() has fitted the bitmap; a new bitmap clears it so the bitmap is fitted
     * afresh, while later resizes leave a placed matrix alone.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private final float handleRadius;
    private final int touchSlop;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mode = MODE_NONE;
    private boolean moved;
    private float downX, downY, lastX, lastY;
    private float lastDistance, lastAngle;

    public AddStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // Before the first layout the size is zero, so fitting waits for onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            place(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null && w > 0 && h > 0) {
            place(w, h);
        }
    }

    /**
     * Centres the bitmap in a w by h view, shrunk (never enlarged) to fit inside it with room for
     * the handles at its corners.
     */
    private void place(int w, int h) {
        // Example at density 3 (radius 36) in a 1080 by 1920 view with a 2000 by 1000 bitmap:
        // (1080-72)/2000 = 0.504 and (1920-72)/1000 = 1.848, so the scale is 0.504, and the
        // translate is ((1080-1008)/2, (1920-504)/2) = (36, 708).
        float scale = Math.min(1f, Math.min((w - 2 * handleRadius) / bitmap.getWidth(), (h - 2 * handleRadius) / bitmap.getHeight()));
        // setScale replaces any earlier drag, scale or turn, so placing again starts from scratch.
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /** The bitmap's corners on the view: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // Pairs of x,y, so c[0..1] is the delete handle's corner and c[4..5] is the scale handle's
        // corner.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centre() {
        // The bitmap's centre, mapped onto the view; scaling and turning pivot here, so the centre
        // does not move during them.
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], framePaint);
        }
        float arm = handleRadius * 0.45f;
        canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
        canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, markPaint);
        canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, markPaint);
        canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
        canvas.drawCircle(c[4], c[5], arm, markPaint);
    }

    private boolean nearPoint(float x, float y, float px, float py) {
        // The reach is 1.5 radii, which is 18 dp; at radius 36, a touch within 54 px of the corner
        // counts.
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        // Hit testing maps the touch back into bitmap pixels, so it stays exact after rotation; a
        // matrix that cannot be inverted counts as a miss.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are checked before the bitmap, and delete before scale, so where they
                // overlap the delete handle wins; handles react only while in edit.
                if (inEdit && nearPoint(x, y, c[0], c[1])) {
                    mode = MODE_DELETE;
                } else if (inEdit && nearPoint(x, y, c[4], c[5])) {
                    mode = MODE_SCALE;
                    float[] centre = centre();
                    lastDistance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    lastAngle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                } else if (onBitmap(x, y)) {
                    mode = MODE_DRAG;
                    moved = false;
                    downX = lastX = x;
                    downY = lastY = y;
                } else {
                    mode = MODE_NONE;
                    // Returning false on down means the view gets no more of this gesture, so the
                    // touch goes to the views below.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // A drag moves nothing until the finger passes the touch slop, so a small
                    // wobble still counts as a tap.
                    if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        // Each move translates by the step since the last event, not since down,
                        // because the earlier steps are already in the matrix.
                        matrix.postTranslate(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                        invalidate();
                    }
                } else if (mode == MODE_SCALE) {
                    float[] centre = centre();
                    float distance = (float) Math.hypot(x - centre[0], y - centre[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0]));
                    // Scaling stops once the finger comes within four handle radii of the centre,
                    // so the sticker cannot shrink to nothing. Turning goes on.
                    if (distance >= 4 * handleRadius && lastDistance > 0) {
                        // Example: a finger going from 200 to 300 px from the centre gives a
                        // factor of 1.5, so the size changes in step with the finger's distance.
                        float factor = distance / lastDistance;
                        matrix.postScale(factor, factor, centre[0], centre[1]);
                        lastDistance = distance;
                    }
                    // The turn is the change of angle; across the ±180 seam, going from 179 to
                    // -179 gives -358, which turns the same as +2.
                    matrix.postRotate(angle - lastAngle, centre[0], centre[1]);
                    lastAngle = angle;
                    invalidate();
                }
                return mode != MODE_NONE;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_DELETE) {
                    float[] corner = corners();
                    mode = MODE_NONE;
                    // Deletion needs the lift to be near the handle as well, so sliding off the
                    // handle first cancels it.
                    if (nearPoint(x, y, corner[0], corner[1])) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                // Only an unmoved drag is a tap; a moved drag just ends.
                if (mode == MODE_DRAG && !moved) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
        }
        return mode != MODE_NONE;
    }
}
