/*
 * Drives the whole cut flow in one view: setImage must run first, since it makes the photo copy,
 * the scale and the two photo-sized layers that every other method reads. buttonsel then picks the
 * mode that onDraw and currentShape follow, and setcircle, setRectangle or drawpath create the
 * cut. onTouchEvent sends each gesture to the path whenever pathMode is set, and otherwise to the
 * shape of the current mode. applyCutMode fills drawBitmap, cutBitmap and resultBitmap in that
 * order, and saveBitmap reads resultBitmap, so it needs an earlier applyCutMode that returned
 * true.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cut editor's canvas. It shows the photo with the chosen cut over it: a circle or a rectangle
 * (a Shape with white_dots handles, moved by dragging inside and resized by dragging a handle or
 * an edge) or, for smart cut, a free-hand path. Everything outside the cut is dimmed.
 * applyCutMode builds the cut-out and saveBitmap hands a copy of it to CutEditorActvity.save.
 *
 * Shapes, the path and all the bitmaps use photo pixels. The view shows them scaled by image.s,
 * and the handles are drawn at their own size in view pixels, which is what Shape's touch tests
 * expect.
 */
public class CustomEditView extends View {
    /**
     * Black at alpha 0x99 (153 of 255), so the photo stays visible through the dimming outside the
     * cut.
     */
    private static final int DIM_COLOR = 0x99000000;

    /**
     * Set only by drawpath and never cleared in this class; while it is true, every touch draws
     * the path whatever mode is selected.
     */
    public boolean pathMode;
    ProgressDialog loadingDialog;
    // A copy of the photo, so recycling it never touches the activity's photo.
    Bitmap sourceBitmap;
    // The dim layer drawn over the photo, with the area the cut keeps cleared.
    Bitmap overlayBitmap;
    // The smart cut line as the finger draws it.
    Bitmap previewBitmap;
    // The cut mask: the shape or the closed path filled opaque on transparent.
    Bitmap drawBitmap;
    // The photo with every pixel outside the mask transparent.
    Bitmap cutBitmap;
    // cutBitmap trimmed to the cut's bounds within the photo.
    Bitmap resultBitmap;

    /**
     * The area the photo is fitted into, fixed at construction; only setImage reads them.
     */
    private final int viewWidth, viewHeight;
    private Image image;
    private Canvas overlayCanvas, previewCanvas;
    /**
     * Chosen by buttonsel and 0 until then; it decides which shape currentShape returns and what
     * onDraw paints.
     */
    private int mode;
    /**
     * Each stays null until its setter runs; they are kept apart, so switching mode leaves the
     * other shape where it was.
     */
    private Shape circle, rectangle;
    private final Path path = new Path();
    /**
     * True from finger down to finger up in smart cut; while it is true, onDraw shows only the
     * line, without dimming.
     */
    private boolean pathDrawing;
    // Path start in photo pixels, last touch point in view pixels.
    private float startX, startY, lastX, lastY;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only the alpha of this fill matters, because the SRC_IN step in applyCutMode keeps photo
     * pixels only where the mask is opaque.
     */
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint srcInPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public CustomEditView(Context context, int width, int height) {
        super(context);
        viewWidth = width;
        viewHeight = height;

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        outlinePaint.setColor(Color.WHITE);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);

        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        maskPaint.setColor(Color.BLACK);

        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void setImage(Bitmap bitmap) {
        sourceBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // The smaller ratio fits the whole photo in the view: a 2000x1000 photo in a 1080x1500
        // view gives min(0.54, 1.5) = 0.54, so it is drawn at 1080x540.
        image = new Image(sourceBitmap, Math.min((float) viewWidth / bitmap.getWidth(),
                (float) viewHeight / bitmap.getHeight()));

        // Both layers are photo-sized, so they line up with the photo under the same canvas.scale
        // in onDraw.
        overlayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        overlayCanvas = new Canvas(overlayBitmap);
        previewBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        previewCanvas = new Canvas(previewBitmap);
        invalidate();
    }

    /**
     * Only changes what is drawn and which shape takes touches; pathMode is left alone, so after
     * drawpath the touches still go to the path.
     */
    public void buttonsel(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setcircle() {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        // Centred, with a quarter of the shorter side as radius: a 2000x1000 photo gives centre
        // (1000, 500) and radius 250. Any earlier circle is replaced.
        circle = new Shape(getContext(), w / 2f, h / 2f, Math.min(w, h) / 4f, false, image);
        invalidate();
    }

    public void setRectangle() {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        // Passes the photo centre and half the photo's width and height; any earlier rectangle is
        // replaced.
        rectangle = new Shape(getContext(), w / 2f, h / 2f, w / 2f, h / 2f, image);
        invalidate();
    }

    /**
     * Starts smart cut: the next touch draws a new free-hand path, closed when the finger lifts.
     */
    public void drawpath() {
        pathMode = true;
        pathDrawing = false;
        path.reset();
        // path.reset alone would leave the old line on the preview layer, which onDraw keeps
        // drawing.
        previewBitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    /**
     * Null in smart cut, in any other mode, or before the matching setter has made the shape.
     */
    private Shape currentShape() {
        if (mode == CutEditorActvity.CIRCLE) return circle;
        if (mode == CutEditorActvity.RECTANGLE) return rectangle;
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) return;

        Shape shape = currentShape();
        // The first pass is in photo pixels under canvas.scale, so the outline's 3-pixel stroke is
        // scaled by s too; the handles come after restore, at their own size.
        canvas.save();
        canvas.scale(image.s, image.s);
        canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
        if (shape != null) {
            // Refilled every frame because the shape may have moved; shape.draw with clearPaint
            // then makes the shape's area transparent.
            overlayBitmap.eraseColor(DIM_COLOR);
            shape.draw(overlayCanvas, clearPaint, mode, image);
            canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
            shape.draw(canvas, outlinePaint, mode, image);
        } else if (mode == CutEditorActvity.SMARTCUTPATH) {
            // The outside is dimmed once the path is finished.
            if (!pathDrawing && !path.isEmpty()) {
                overlayBitmap.eraseColor(DIM_COLOR);
                overlayCanvas.drawPath(path, clearPaint);
                canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
            }
            // Drawn after the dim layer so the finished line stays bright.
            canvas.drawBitmap(previewBitmap, 0, 0, bitmapPaint);
        }
        canvas.restore();

        if (shape != null) {
            float s = image.s;
            Bitmap handle = shape.bitmap;
            // Half the handle size in view pixels, subtracted so that each handle is centred on
            // its point.
            int hw = handle.getWidth() / 2;
            int hh = handle.getHeight() / 2;
            if (mode == CutEditorActvity.CIRCLE) {
                // The circle's one handle sits on its right edge: centre x 1000, radius 250 and s
                // 0.54 put it at 675 view pixels, minus hw.
                canvas.drawBitmap(handle, (shape.centerx + shape.radius) * s - hw, shape.centery * s - hh, null);
            } else {
                // Shape.draw has just updated left/top/right/bottom. isrectboundarytouch's top zone
                // lies just above the top edge, so the top handle sits there.
                canvas.drawBitmap(handle, shape.left * s - hw, shape.rcentery * s - hh, null);
                canvas.drawBitmap(handle, shape.right * s - hw, shape.rcentery * s - hh, null);
                canvas.drawBitmap(handle, shape.rcenterx * s - hw, shape.top * s - 2 * hh, null);
                canvas.drawBitmap(handle, shape.rcenterx * s - hw, shape.bottom * s - hh, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        if (pathMode) {
            // Path points are turned into photo pixels here; the shape handlers take view pixels
            // because Shape's hit tests expect them.
            touchPath(action, x / image.s, y / image.s);
        } else if (mode == CutEditorActvity.CIRCLE && circle != null) {
            touchCircle(action, x, y);
        } else if (mode == CutEditorActvity.RECTANGLE && rectangle != null) {
            touchRectangle(action, x, y);
        }
        // Stored after dispatch, so each handler reads the previous event's point to work out how
        // far the finger moved.
        lastX = x;
        lastY = y;
        invalidate();
        // Returning true claims the gesture, so the move and up events keep arriving here.
        return true;
    }

    private void touchPath(int action, float px, float py) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(px, py);
                previewBitmap.eraseColor(Color.TRANSPARENT);
                startX = px;
                startY = py;
                pathDrawing = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that no down started, such as one after the path was closed, adds
                // nothing.
                if (pathDrawing) {
                    path.lineTo(px, py);
                    // lastX and lastY are in view pixels, so they are divided by s to match px and
                    // py.
                    previewCanvas.drawLine(lastX / image.s, lastY / image.s, px, py, linePaint);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture closes the path just as a lift does.
            case MotionEvent.ACTION_CANCEL:
                if (pathDrawing) {
                    path.lineTo(px, py);
                    path.close();
                    previewCanvas.drawLine(lastX / image.s, lastY / image.s, px, py, linePaint);
                    // The closing segment back to the start, so the preview shows the same closed
                    // shape that the path holds.
                    previewCanvas.drawLine(px, py, startX, startY, linePaint);
                    pathDrawing = false;
                }
                break;
        }
    }

    private void touchCircle(int action, float x, float y) {
        float s = image.s;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested first, because the circle's own test covers half of it.
                if (!circle.isbitmaptouch(x, y)) {
                    circle.istouchcircle(x, y, image);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (circle.isBitmapistouch()) {
                    // The radius changes by how much the finger's distance from the centre changes.
                    float cx = circle.centerx * s;
                    float cy = circle.centery * s;
                    // Both distances are in photo pixels: with the centre at view (540, 270) and
                    // the finger moving from x 675 to 702 on that row at s 0.54, the old distance
                    // is 250 and the new one 300.
                    circle.scaling((float) Math.hypot(lastX - cx, lastY - cy) / s,
                            (float) Math.hypot(x - cx, y - cy) / s);
                } else if (circle.istouch()) {
                    // The view delta is divided by s: 27 view pixels at s 0.54 move the centre 50
                    // photo pixels.
                    circle.setCenterx(circle.getCenterx() + (x - lastX) / s);
                    circle.setCentery(circle.getCentery() + (y - lastY) / s);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that a later move without a new down neither resizes nor drags.
                circle.setBitmapistouch(false);
                circle.setIstouch(false);
                break;
        }
    }

    private void touchRectangle(int action, float x, float y) {
        float s = image.s;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!rectangle.isrectboundarytouch(x, y)) {
                    rectangle.isrecttouch(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rectangle.leftTouch || rectangle.rightTouch || rectangle.topTouch || rectangle.bottomTouch) {
                    // Any edge flag sends both axes to scalex and scaley as old and new photo
                    // coordinates; which edges move is left to Shape and its flags.
                    rectangle.scalex(lastX / s, x / s);
                    rectangle.scaley(lastY / s, y / s);
                } else if (rectangle.rectTouch) {
                    // The same view-to-photo delta conversion as the circle drag.
                    rectangle.setRcenterx(rectangle.getRcenterx() + (x - lastX) / s);
                    rectangle.setRcentery(rectangle.getRcentery() + (y - lastY) / s);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Shape only ever sets these flags, so they are cleared here.
                rectangle.rectTouch = false;
                rectangle.leftTouch = false;
                rectangle.rightTouch = false;
                rectangle.topTouch = false;
                rectangle.bottomTouch = false;
                break;
        }
    }

    /**
     * Builds resultBitmap: the photo with every pixel outside the circle, the rectangle or the
     * closed path transparent, trimmed to the cut's bounds within the photo. Mode 0 keeps the whole
     * photo. Returns false when there is nothing to cut.
     */
    public boolean applyCutMode(int mode) {
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();

        // The mode argument, not the field set by buttonsel, chooses the cut here; area is in
        // photo pixels.
        RectF area = new RectF();
        if (mode == 0) {
            area.set(0, 0, w, h);
        } else if (mode == CutEditorActvity.CIRCLE && circle != null) {
            // A circle is bounded by its square: centre (1000, 500) and radius 250 give 750..1250
            // by 250..750.
            area.set(circle.centerx - circle.radius, circle.centery - circle.radius,
                    circle.centerx + circle.radius, circle.centery + circle.radius);
        } else if (mode == CutEditorActvity.RECTANGLE && rectangle != null) {
            area.set(rectangle.rcenterx - rectangle.width / 2, rectangle.rcentery - rectangle.height / 2,
                    rectangle.rcenterx + rectangle.width / 2, rectangle.rcentery + rectangle.height / 2);
        } else if (mode == CutEditorActvity.SMARTCUTPATH) {
            // With exact set, the bounds follow the path's actual outline; an empty path gives an
            // empty box, which the check below rejects.
            path.computeBounds(area, true);
        } else {
            return false;
        }
        Rect bounds = new Rect();
        // roundOut grows the box to whole pixels, and intersect then clips it to the photo, so a
        // circle at (100, 500) with radius 250 ends as 0..350 by 250..750, a 350x500 result.
        area.roundOut(bounds);
        // No path, or a cut with no area inside the photo.
        if (!bounds.intersect(0, 0, w, h) || bounds.isEmpty()) {
            return false;
        }

        // The mask covers the whole photo so that it lines up with it at 0, 0; bounds are applied
        // only at the final crop.
        drawBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(drawBitmap);
        if (mode == 0) {
            maskCanvas.drawColor(Color.BLACK);
        } else if (mode == CutEditorActvity.SMARTCUTPATH) {
            maskCanvas.drawPath(path, maskPaint);
        } else {
            (mode == CutEditorActvity.CIRCLE ? circle : rectangle).draw(maskCanvas, maskPaint, mode, image);
        }

        cutBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cutCanvas = new Canvas(cutBitmap);
        // Mask first, then the photo with SRC_IN: photo pixels survive only where the mask has
        // alpha, so anti-aliased edges come out partly transparent.
        cutCanvas.drawBitmap(drawBitmap, 0, 0, null);
        cutCanvas.drawBitmap(sourceBitmap, 0, 0, srcInPaint);

        // Crops the full-size cut to bounds, so that pixel (0, 0) of resultBitmap is (bounds.left,
        // bounds.top) of the photo.
        resultBitmap = Bitmap.createBitmap(cutBitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
        return true;
    }

    /**
     * Shows loadingDialog (the activity's save dismisses it) and hands a copy of resultBitmap to
     * the activity, since the activity recycles resultBitmap when it is destroyed.
     */
    public boolean saveBitmap() {
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage("Please wait");
        loadingDialog.show();
        ((CutEditorActvity) getContext()).save(resultBitmap.copy(Bitmap.Config.ARGB_8888, true), 0);
        return true;
    }
}
