/*
 * Exercises the cut editor's circle, rectangle and free-hand smart cuts on a plain red photo, and
 * what its buttons do with no photo or no path. Each test starts from a fresh compose screen and
 * editor. Strokes are sent as raw touch events to the edit view. save() clicks the save view,
 * waits for the background save to finish the editor, then reads the cut-out from
 * Utils.stickerBitmap.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view.AddStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutEditorActvityTest {
    BackgroundSaveActivity compose;
    CutEditorActvity editor;

    @Before
    public void openEditor() throws Exception {
        // Cleared so that a cut left by an earlier test cannot satisfy the null check in
        // smartCutSaveWithNoPathKeepsTheEditorOpen.
        Utils.stickerBitmap = null;
        compose = AppFlow.compose(R.id.cutButton);
        // The compose screen fits the 300x200 photo to its width: the editor gets 320x213.
        editor = (CutEditorActvity) AppFlow.pickPhoto(compose, 300, 200, Color.RED);
    }

    private static void touch(View view, int action, float x, float y) {
        // The event time is the current uptime, while the down time is left at zero.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A finger on the edit view: down at the first point, moves through the next, up at the last. */
    private void stroke(float... xy) {
        // Values are read as x, y pairs; the first pair is a down and the last an up. A stroke
        // therefore needs at least two pairs, and an odd count of values throws.
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            touch(editor.editView, action, xy[i], xy[i + 1]);
        }
    }

    /** Saves, waits for the save task, hands the result back and returns the cut-out. */
    private Bitmap save() throws Exception {
        editor.findViewById(R.id.second_view).performClick();
        // Polls up to 200 times, 20 ms apart (about four seconds), running pending work each time
        // so the save task's result reaches the editor.
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            AppFlow.idle();
            Thread.sleep(20);
        }
        assertTrue(editor.isFinishing());
        assertTrue(AppFlow.overlayFrom(compose, editor) instanceof AddStickerView);
        return Utils.stickerBitmap;
    }

    @Test
    public void circleCutIsTransparentOutsideTheCircle() throws Exception {
        editor.findViewById(R.id.buttoncirclecut).performClick();
        Bitmap cut = save();
        assertEquals(Color.TRANSPARENT, cut.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, cut.getPixel(cut.getWidth() - 1, cut.getHeight() - 1));
        assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
    }

    @Test
    public void draggingTheRectanglesRightAndBottomEdgesOutGrowsTheCut() throws Exception {
        editor.findViewById(R.id.buttonrectangle).performClick();
        // The rectangle is 160x106.5 around the photo's centre (160, 106.5): its right edge is x 240.
        // Dragging it 20 px out widens the cut by 40 (both edges move), from 160.
        stroke(240, 106, 260, 106, 260, 106);
        // Its bottom edge is y 159.75: dragging it 10 px down makes it 20 taller.
        stroke(160, 160, 160, 170, 160, 170);
        Bitmap cut = save();
        // Width is 160 + 40 = 200. Height is 106.5 + 20 = 126.5, which comes out as 127. The point
        // (100, 53) is the cut's middle.
        assertEquals(200, cut.getWidth());
        assertEquals(127, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(100, 53));
    }

    @Test
    public void smartCutKeepsTheClosedPathsBounds() throws Exception {
        // The smart cut button reacts to a touch down rather than a click.
        touch(editor.findViewById(R.id.buttonsmartcut), MotionEvent.ACTION_DOWN, 1, 1);
        // Down at (50, 40), a move to (150, 40), up at (50, 140): a right triangle whose bounds
        // span x 50 to 150 and y 40 to 140.
        stroke(50, 40, 150, 40, 50, 140);
        Bitmap cut = save();
        assertEquals(100, cut.getWidth());
        assertEquals(100, cut.getHeight());
        // (5, 5) is photo point (55, 45), which is inside the triangle. (95, 95) is (145, 135),
        // which lies beyond the edge from (150, 40) to (50, 140), where x + y = 190.
        assertEquals(Color.RED, cut.getPixel(5, 5));
        assertEquals(Color.TRANSPARENT, cut.getPixel(95, 95));
    }

    @Test
    public void withNoPhotoTheButtonsDoNothing() {
        Utils.photo = null;
        // Reopens the editor with the same intent after clearing the photo, so it starts with
        // nothing to cut.
        CutEditorActvity empty = (CutEditorActvity) AppFlow.open(editor.getIntent());
        for (int id : new int[]{R.id.buttoncirclecut, R.id.buttonrectangle, R.id.second_view}) {
            empty.findViewById(id).performClick();
        }
        touch(empty.findViewById(R.id.buttonsmartcut), MotionEvent.ACTION_DOWN, 1, 1);
        assertFalse(empty.isFinishing());
    }

    @Test
    public void smartCutSaveWithNoPathKeepsTheEditorOpen() throws Exception {
        touch(editor.findViewById(R.id.buttonsmartcut), MotionEvent.ACTION_DOWN, 1, 1);
        editor.findViewById(R.id.second_view).performClick();
        AppFlow.idle();
        assertFalse(editor.isFinishing());
        assertNull(Utils.stickerBitmap);
    }
}
