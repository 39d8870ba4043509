/*
 * Checks the crop screen: its square and circle shapes both cut the photo's largest centred
 * square. It also checks that both photo editors show a portrait photo whole and go back to the
 * creator. Each crop starts from the compose screen with a picked plain-colour photo, and the
 * result is read back from the static Utils.stickerBitmap.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view.AddStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {
    /** Crops a 300x200 pick as the compose screen hands it over (fitted to its width: 320x213). */
    private Bitmap crop(int shapeButton) throws Exception {
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cropButton);
        Activity crop = AppFlow.pickPhoto(compose, 300, 200, Color.RED);
        crop.findViewById(shapeButton).performClick();
        crop.findViewById(R.id.ivCrop).performClick();
        // Cropping closes the crop screen, and its result becomes an AddStickerView overlay on the
        // compose screen.
        assertTrue(crop.isFinishing());
        assertTrue(AppFlow.overlayFrom(compose, crop) instanceof AddStickerView);
        return Utils.stickerBitmap;
    }

    @Test
    public void squareAndCircleCropsAreThePhotosLargestCentredSquare() throws Exception {
        Bitmap square = crop(R.id.ractCrop);
        // The fitted photo is 320x213, so the shorter side, the height of 213, is the square's
        // side.
        int side = Utils.photo.getHeight();
        assertTrue(Utils.photo.getWidth() > side);
        assertEquals(side, square.getWidth());
        assertEquals(side, square.getHeight());
        assertEquals(Color.RED, square.getPixel(0, 0));

        Bitmap circle = crop(R.id.circleCrop);
        assertEquals(side, circle.getWidth());
        // The circle leaves the square's corners transparent and keeps the colour at the centre.
        assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
        assertEquals(Color.TRANSPARENT, circle.getPixel(side - 1, side - 1));
        assertEquals(Color.RED, circle.getPixel(side / 2, side / 2));
    }

    @Test
    public void bothEditorsShowAPortraitPhotoWholeAndGoBackToTheCreator() throws Exception {
        // Compose button, the frame sized to the photo, back button: crop screen, then cut editor.
        int[][] editors = {{R.id.cropButton, R.id.frmLayout, R.id.ivBack}, {R.id.cutButton, R.id.edit_view, R.id.editorback}};
        // Each pass opens a fresh compose screen and a 200x300 portrait photo in one editor.
        for (int[] ids : editors) {
            Activity editor = AppFlow.pickPhoto(AppFlow.compose(ids[0]), 200, 300, Color.RED);
            Rect shown = new Rect();
            editor.findViewById(ids[1]).getGlobalVisibleRect(shown);
            // The frame's visible height equals the photo's height, so no part of the tall photo
            // is cut off.
            assertEquals(Utils.photo.getHeight(), shown.height());
            editor.findViewById(ids[2]).performClick();
            // The back button must start the creator again and hand it the sticker pack as
            // STICKER_PACK.
            Intent back = AppFlow.next(editor);
            assertEquals(RamaticStickerCreatorActivity.class.getName(), back.getComponent().getClassName());
            assertNotNull(back.getParcelableExtra("STICKER_PACK"));
        }
    }
}
