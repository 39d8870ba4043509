/*
 * Drives the compose screen from the creator through picking, cropping, overlay editing, saving
 * and going back. It checks the files written to the pack folder, the result handed to the creator
 * and how the interstitial timer gates a save. Static state in Utils and in the shared preferences
 * is set at the top of each test that depends on it. Time is moved with idleFor on the paused main
 * looper, so timer tests need no real waiting.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerPack;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view.AddStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeSaveTest {
    @Before
    public void noAdDue() {
        // interstitialDue is static, so an earlier test could have left it true; each test starts
        // with no ad due.
        Utils.interstitialDue = false;
    }

    @Test
    public void croppedPhotoBecomesOverlaySavedAtZeroAndShownByCreator() throws Exception {
        RamaticStickerCreatorActivity creator = AppFlow.creator();
        BackgroundSaveActivity compose = AppFlow.compose(creator, R.id.cropButton);
        overlay(compose);
        compose.findViewById(R.id.save).performClick();
        File folder = creator.packFolder();
        // A first save writes the icon 0.png and the first sticker 1.webp.
        assertArrayEquals(new String[]{"0.png", "1.webp"}, sorted(folder));
        Bitmap icon = BitmapFactory.decodeFile(new File(folder, "0.png").getPath());
        assertEquals(96 * 96, icon.getWidth() * icon.getHeight());
        Bitmap sticker = BitmapFactory.decodeFile(new File(folder, "1.webp").getPath());
        assertEquals(512 * 512, sticker.getWidth() * sticker.getHeight());
        // The overlay, the only thing on the frame, is in the middle of the sticker.
        int middle = sticker.getPixel(256, 256);
        // Loose limits allow for colour shifts from WebP compression and scaling.
        assertTrue(Color.green(middle) > 240 && Color.red(middle) < 16 && Color.blue(middle) < 16);

        // Handing the compose screen's result to the creator makes it show the new sticker and a
        // saved dialog.
        AppFlow.returnTo(creator, compose);
        Bitmap shown = ((BitmapDrawable) ((ImageView) creator.findViewById(R.id.stickerImage)).getDrawable()).getBitmap();
        assertEquals(512, shown.getWidth());
        DialogFragment saved = (DialogFragment) creator.getSupportFragmentManager().findFragmentByTag("saved");
        assertEquals("Sticker 0 saved", ((TextView) saved.getDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void flagOneHidesAdsSavesAtOnceAndDeleteHandleRemovesOverlay() throws Exception {
        // With these preference values the banner is hidden, and a save finishes at once even
        // though an interstitial is due, as the assertions below check.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putString("Admob_Ban_01", "unit,1").putString("Admob_Int_01", "unit,1,60000").commit();
        RamaticStickerCreatorActivity creator = AppFlow.creator();
        File folder = creator.packFolder();
        // Three existing files make the next free sticker number 3.
        folder.mkdirs();
        for (String name : new String[]{"0.png", "1.webp", "2.webp"}) {
            new File(folder, name).createNewFile();
        }
        BackgroundSaveActivity compose = AppFlow.compose(creator, R.id.cropButton);
        AppFlow.idle();
        assertEquals(View.GONE, compose.findViewById(R.id.adaptiveMain).getVisibility());

        overlay(compose);
        ViewGroup frame = compose.findViewById(R.id.framelayout);
        // Child 0 is the frame's earlier content; the overlay is the one added after it.
        View overlay = frame.getChildAt(1);
        assertTrue(overlay instanceof AddStickerView);
        // The sticker fits, so it sits unscaled in the middle with its delete handle at its top-left.
        float x = (overlay.getWidth() - Utils.stickerBitmap.getWidth()) / 2f;
        float y = (overlay.getHeight() - Utils.stickerBitmap.getHeight()) / 2f;
        // Down and up at the same point with no movement, so AddStickerView treats this as a press
        // and lift on the delete handle.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Deleting leaves only the first child.
        assertEquals(1, frame.getChildCount());

        assertTrue(Utils.interstitialDue);
        compose.findViewById(R.id.save).performClick();
        assertTrue(compose.isFinishing());
        assertArrayEquals(new String[]{"0.png", "1.webp", "2.webp", "3.webp"}, sorted(folder));
        // The result carries the index of the new file: 3 for 3.webp.
        assertEquals(3, shadowOf(compose).getResultIntent().getIntExtra("RESPONSE_STICKER_INDEX", -1));
    }

    @Test
    public void timerLetsSaveShowInterstitialAndSaveOnDismiss() {
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
        AppFlow.idle();
        // Moving the looper clock 61 seconds lets the screen's timer fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(Utils.interstitialDue);
        compose.findViewById(R.id.save).performClick();
        // Save shows the interstitial first, so the screen is still open; running the posted work
        // ends the ad, which saves, finishes the screen and clears the flag.
        assertFalse(compose.isFinishing());
        AppFlow.idle();
        assertTrue(compose.isFinishing());
        assertFalse(Utils.interstitialDue);
        assertArrayEquals(new String[]{"0.png", "1.webp"}, sorted(new File(compose.getFilesDir(), packId(compose.getIntent()))));
    }

    @Test
    public void interstitialThatFailsToLoadLeavesTheScreenOpenAndSaveSavesAtOnce() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putString("Admob_Int_01", ",0,60000").commit();
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
        AppFlow.idle();
        assertFalse(compose.isFinishing());
        File folder = new File(compose.getFilesDir(), packId(compose.getIntent()));
        // Opening the screen writes nothing; the pack folder appears only with the first save.
        assertFalse(folder.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        compose.findViewById(R.id.save).performClick();
        // With no loaded ad, save finishes at once even after the timer has fired.
        assertTrue(compose.isFinishing());
        assertArrayEquals(new String[]{"0.png", "1.webp"}, sorted(folder));
    }

    @Test
    public void exifOrientationTurnsPickedPhotoUpright() throws Exception {
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cropButton);
        File file = new File(compose.getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The stored pixels are landscape, 300 by 200; the tag says they must be turned for
            // display.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6"); // turned a quarter clockwise
        exif.saveAttributes();
        shadowOf(compose).receiveResult(shadowOf(compose).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A portrait photo after the pick means the orientation tag was applied.
        assertTrue(Utils.photo.getHeight() > Utils.photo.getWidth());
    }

    @Test
    public void backReturnsToCreatorWithPack() {
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
        // Back starts the creator again rather than only finishing, and passes the same pack
        // along.
        compose.findViewById(R.id.ivBack).performClick();
        Intent back = AppFlow.next(compose);
        assertEquals(RamaticStickerCreatorActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(packId(compose.getIntent()), packId(back));
        assertTrue(compose.isFinishing());
    }

    /** The gallery gives a green photo, the crop screen crops its largest square, and it comes back. */
    private static void overlay(BackgroundSaveActivity compose) throws Exception {
        Activity crop = AppFlow.pickPhoto(compose, 300, 200, Color.GREEN);
        crop.findViewById(R.id.ractCrop).performClick();
        crop.findViewById(R.id.ivCrop).performClick();
        AppFlow.returnTo(compose, crop);
    }

    private static String packId(Intent intent) {
        // The pack identity comes from the StickerPack parcelable stored under STICKER_PACK; it
        // also names the pack folder.
        return ((StickerPack) intent.getParcelableExtra("STICKER_PACK")).getIdentifier();
    }

    private static String[] sorted(File folder) {
        // Sorted because File.list gives no fixed order.
        String[] names = folder.list();
        Arrays.sort(names);
        return names;
    }
}
