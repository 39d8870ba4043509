/*
 * Checks the start path. The splash screen opens the sticker creator with a pack and finishes. The
 * creator's cut button then opens the compose screen, for a result, at the pack's next sticker
 * position. It also checks that both application classes hand out a context that reads the app's
 * strings.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerPack;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensCreatorWhoseCutOpensComposeAtTheNextPosition() throws Exception {
        Splash_activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        Intent toCreator = shadowOf(splash).getNextStartedActivity();
        assertEquals(RamaticStickerCreatorActivity.class.getName(), toCreator.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        StickerPack pack = toCreator.getParcelableExtra("STICKER_PACK");
        assertEquals("Sticker Maker", RomaticStickerApplication.getContext().getString(R.string.app_name));

        // The creator is built from the splash's own intent, so it holds the same pack.
        RamaticStickerCreatorActivity creator = Robolectric.buildActivity(RamaticStickerCreatorActivity.class, toCreator).setup().get();
        creator.findViewById(R.id.cutButton).performClick();
        // The compose screen is started for a result, so its intent is read from the next
        // started-for-result record.
        Intent toCompose = shadowOf(creator).getNextStartedActivityForResult().intent;
        assertEquals(BackgroundSaveActivity.class.getName(), toCompose.getComponent().getClassName());
        assertEquals(1, Utils.go);
        assertEquals(0, toCompose.getIntExtra("POSITION", -1));
        assertEquals(pack.getIdentifier(), ((StickerPack) toCompose.getParcelableExtra("STICKER_PACK")).getIdentifier());

        // Two files in the pack's folder under the app's files directory move the next position
        // from 0 to 2, whatever their extensions.
        File folder = new File(creator.getFilesDir(), pack.getIdentifier());
        folder.mkdirs();
        new File(folder, "0.png").createNewFile();
        new File(folder, "1.webp").createNewFile();
        creator.findViewById(R.id.cutButton).performClick();
        assertEquals(2, shadowOf(creator).getNextStartedActivityForResult().intent.getIntExtra("POSITION", -1));
    }

    @Test
    @Config(application = com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.app.Application.class)
    public void theOtherApplicationClassHandsOutItselfAsContext() {
        assertEquals("Sticker Maker", com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.app.Application.getContext().getString(R.string.app_name));
    }
}
