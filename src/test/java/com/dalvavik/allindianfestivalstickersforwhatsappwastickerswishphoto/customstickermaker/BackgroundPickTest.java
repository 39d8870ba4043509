/*
 * Checks where the compose screen's background panel gets its images and what a tap on one does.
 * Each test opens the compose screen from the launcher and presses addBackground. It then drives
 * the fetch and the download by hand: background.runAll() runs the queued off-thread work, and
 * AppFlow.idle() runs what that work posted to the main thread.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stickerfeed.FeedServer;

/**
 * The compose screen's "addBackground": the assets' bg folder offline, the feed's stickerbg.json
 * online. The fetch waits in `background` until the test runs it, as it would on its own thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundPickTest {
    /**
     * Queues AsyncTask work without running it, so each test chooses when the fetch and the
     * download happen.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The list is static and lasts between tests, so it is emptied first; otherwise an earlier
        // fetch would add to the counts.
        Splash_activity.stickerBgList.clear();
    }

    @Test
    public void offlineTapPutsThatBgAssetBehindTheSticker() {
        AppFlow.offline();
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
        compose.findViewById(R.id.addBackground).performClick();
        Gallery list = compose.findViewById(R.id.backgroundList);
        assertEquals(2, list.getCount());
        // Item 1 is the second entry; the expected colour is that image's top-left pixel.
        tap(list, 1);
        assertEquals(0xFFB3E5FC, photoColor(compose));
        // Choosing a background closes the panel.
        assertEquals(View.GONE, compose.findViewById(R.id.backgroundRelative).getVisibility());
    }

    @Test
    public void onlineThePanelShowsTheFeedOnceFetchedAndATapShowsThatImage() throws Exception {
        FeedServer feed = AppFlow.feed();
        try {
            BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
            compose.findViewById(R.id.addBackground).performClick();
            background.runAll();
            // The fetch fills the shared list on the main thread only.
            assertEquals(0, Splash_activity.stickerBgList.size());
            AppFlow.idle();
            Gallery list = compose.findViewById(R.id.backgroundList);
            // The gallery sees the fetched entries only after idling.
            assertEquals(2, list.getCount());
            tap(list, 1);
            // The tap only starts the download; the image shows once it is done.
            assertEquals(View.VISIBLE, compose.findViewById(R.id.backgroundRelative).getVisibility());
            // This second runAll is the image download that the tap started.
            background.runAll();
            AppFlow.idle();
            assertEquals(0xFFFFE4C4, photoColor(compose));
        } finally {
            feed.stop();
        }
    }

    @Test
    public void aFeedAnswering404OrBadJsonLeavesTheListEmptyAndTheScreenAlive() throws Exception {
        FeedServer feed = AppFlow.feed();
        try {
            BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
            // Both answers must be handled: a missing file, and a PNG served where JSON is
            // expected.
            for (String answer : new String[]{"/customsticker/none.json", "/customsticker/images/bg_1.png"}) {
                Confingurationfile.sticker_bg = feed.baseUrl() + answer;
                compose.findViewById(R.id.addBackground).performClick();
                background.runAll();
                AppFlow.idle();
                assertEquals(0, Splash_activity.stickerBgList.size());
                assertEquals(0, ((Gallery) compose.findViewById(R.id.backgroundList)).getCount());
                // The screen not finishing shows the failure was absorbed rather than closing the
                // screen.
                assertFalse(compose.isFinishing());
            }
        } finally {
            feed.stop();
        }
    }

    /** What Gallery does on a tap on item i, once laid out. */
    private static void tap(Gallery list, int i) {
        AppFlow.idle();
        // Children exist only for the visible range, so the position is offset by the first
        // visible one.
        View item = list.getChildAt(i - list.getFirstVisiblePosition());
        assertNotNull(item);
        // performItemClick calls the item click listener as a real tap would.
        list.performItemClick(item, i, list.getItemIdAtPosition(i));
    }

    private static int photoColor(BackgroundSaveActivity compose) {
        // The top-left pixel stands for the shown image.
        return ((BitmapDrawable) ((ImageView) compose.findViewById(R.id.ivPhoto)).getDrawable()).getBitmap().getPixel(0, 0);
    }
}
