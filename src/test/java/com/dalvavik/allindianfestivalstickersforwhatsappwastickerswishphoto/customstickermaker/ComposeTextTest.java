/*
 * Drives the compose screen's text tools through Robolectric and checks that they act on one text
 * overlay at a time. Texts are added through the addText dialog and land as ClipArtText children
 * at the end of the framelayout. A tap on one selects it, and the edit, colour, font, size and
 * alignment buttons then change only that one. Dialogs are found through ShadowDialog's latest
 * dialog, so each helper reads it right after the click that opened it.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view.ClipArtText;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ComposeTextTest {
    @Test
    public void beforeAnyTapTheToolsActOnTheFirstText() {
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
        // With one text added and nothing tapped, the edit dialog opens filled with that text, so
        // the tools start on it.
        addText(compose, "one");
        assertEquals("one", editField(compose).getText().toString());
    }

    @Test
    public void toolsChangeOnlyTheSelectedText() {
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
        ClipArtText first = addText(compose, "one");
        // An empty entry is replaced by the app_name string, as the next assertion shows.
        ClipArtText second = addText(compose, "");
        assertEquals(compose.getString(R.string.app_name), second.getText());
        TextView secondText = (TextView) second.getChildAt(0);
        // Kept to show later that the font choice did not reach this text.
        Object secondFont = secondText.getTypeface();

        tap(first);
        EditText field = editField(compose);
        assertEquals("one", field.getText().toString());
        field.setText("edited");
        // Confirms the edit dialog that editField opened, which is still the latest dialog.
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        compose.findViewById(R.id.editTxtColor).performClick();
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Pending work is run before the square's width is read, because the tap below uses that
        // width.
        AppFlow.idle();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // Top right of the square: full saturation and value of the opening hue, red.
        tap(square, square.getWidth(), 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        compose.findViewById(R.id.editTxtFont).performClick();
        ((HorizontalListView) compose.findViewById(R.id.fontList)).performItemClick(null, 1, 1);
        compose.findViewById(R.id.editTxtSize).performClick();
        AppFlow.idle();
        SeekBar bar = compose.findViewById(R.id.seekbartextsize);
        // The tap lands at the end of the track, just inside the right padding, which moves the
        // bar to its maximum; the text then reports 100.
        tap(bar, bar.getWidth() - bar.getPaddingRight(), bar.getHeight() / 2);
        compose.findViewById(R.id.editTxtAlign).performClick();
        compose.findViewById(R.id.editTxtRight).performClick();

        TextView firstText = (TextView) first.getChildAt(0);
        assertEquals("edited", first.getText());
        assertEquals(Color.RED, firstText.getCurrentTextColor());
        assertNotSame(secondFont, firstText.getTypeface());
        assertEquals(100, first.getSeekProgress());
        View frame = compose.findViewById(R.id.framelayout);
        // Right alignment puts the text's right edge, with its translation added, on the frame's
        // right edge, within half a pixel.
        assertEquals(frame.getWidth(), first.getRight() + first.getTranslationX(), 0.5f);

        assertEquals(compose.getString(R.string.app_name), second.getText());
        assertEquals(Color.BLACK, secondText.getCurrentTextColor());
        assertSame(secondFont, secondText.getTypeface());
        assertEquals(40, second.getSeekProgress());
        assertEquals(0, second.getTranslationX(), 0f);

        tap(second);
        // Selecting a text loads its size into the bar at 30 below its stored progress in both
        // cases: 40 gives 10 and 100 gives 70.
        assertEquals(10, bar.getProgress());
        tap(first);
        assertEquals(70, bar.getProgress());
    }

    /**
     * Adds a text and returns it; this relies on the new overlay being the framelayout's last
     * child.
     */
    private static ClipArtText addText(BackgroundSaveActivity compose, String text) {
        compose.findViewById(R.id.addText).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editenter_text)).setText(text);
        ok(dialog);
        AppFlow.idle();
        ViewGroup frame = compose.findViewById(R.id.framelayout);
        return (ClipArtText) frame.getChildAt(frame.getChildCount() - 1);
    }

    /**
     * Opens the edit dialog for the selected text and returns its field. The dialog stays open
     * until ok is called on it.
     */
    private static EditText editField(BackgroundSaveActivity compose) {
        compose.findViewById(R.id.editTxt).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.editenter_text);
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Taps one pixel in from the view's top-left corner, in the view's own coordinates.
     */
    private static void tap(View view) {
        tap(view, 1, 1);
    }

    /**
     * A down and an up at the same point, both with zero times, make a tap. The coordinates are
     * local because the events go straight to the view.
     */
    private static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
