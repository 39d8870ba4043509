/*
 * Checks the compose screen's two sticker pickers end to end: a pick becomes an AddStickerView
 * overlay on the compose screen, while leaving with back adds nothing. The online picker's fetches
 * and downloads run as AsyncTasks on a paused executor. Each test therefore decides when
 * background work runs, then idles the main thread to deliver the results. The online tests clear
 * static picker state in Splash_activity and SelectStickerActivity first, since that state
 * outlives one test.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerData;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view.AddStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stickerfeed.FeedServer;

/**
 * The compose screen's sticker pickers: "offlineSticker" (asset folders) and "addSticker" (feed).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPickerTest {
    @Test
    public void offlinePickAddsAnOverlayBackAddsNothingALaterPickAddsAgain() {
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
        OfflineStickerActivity picker = (OfflineStickerActivity) open(compose, R.id.offlineSticker);
        RecyclerView grid = picker.findViewById(R.id.stickerList);
        assertEquals(12, grid.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this relies on all 12 items being bound.
        grid.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.icon).performClick();
        AppFlow.returnTo(compose, picker);
        assertEquals(1, overlays(compose));

        picker = (OfflineStickerActivity) open(compose, R.id.offlineSticker);
        // Leaving through back returns with no pick, so the count stays at 1.
        picker.findViewById(R.id.back).performClick();
        AppFlow.returnTo(compose, picker);
        assertEquals(1, overlays(compose));

        picker = (OfflineStickerActivity) open(compose, R.id.offlineSticker);
        ((RecyclerView) picker.findViewById(R.id.stickerList)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
        AppFlow.returnTo(compose, picker);
        assertEquals(2, overlays(compose));
    }

    @Test
    public void onlineTheSecondTabReplacesTheGridAndATapAddsThatDownloadedSticker() throws Exception {
        // AsyncTask work is queued here and runs only when runAll is called.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Splash_activity.stickerNameList.clear();
        Splash_activity.stickerDataArrayList.clear();
        SelectStickerActivity.selectedTab = 0;
        FeedServer feed = AppFlow.feed();
        try {
            BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
            SelectStickerActivity picker = (SelectStickerActivity) open(compose, R.id.addSticker);
            // Runs the queued fetches, then idles so their results reach the screen: the tab names
            // and the first tab's grid.
            background.runAll();
            AppFlow.idle();
            assertEquals("Holi", ((TextView) picker.findViewById(R.id.txt2)).getText().toString());
            GridView grid = picker.findViewById(R.id.stickerGrid);
            assertTrue(url(grid, 0).endsWith("/diwali_1.png"));

            // Tab 2 is chosen before tab 3's fetch is done: only tab 2's stickers show.
            picker.findViewById(R.id.tab3).performClick();
            picker.findViewById(R.id.tab2).performClick();
            background.runAll();
            AppFlow.idle();
            assertEquals(2, grid.getCount());
            assertTrue(url(grid, 0).endsWith("/holi_1.png") && url(grid, 1).endsWith("/holi_2.png"));
            // Clicks position 1, holi_2, passing its view and item id as a real tap would.
            grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
            // The tap only starts the download; the picker closes once it is done.
            assertFalse(picker.isFinishing());
            // Running the queued download lets the picker hand the sticker back.
            background.runAll();
            AppFlow.idle();
            AppFlow.returnTo(compose, picker);
            assertEquals(1, overlays(compose));
            // The overlay's bitmap must match the image file the feed served, decoded from disk.
            assertTrue(Utils.stickerBitmap.sameAs(BitmapFactory.decodeFile("stubs/feed/customsticker/images/holi_2.png")));
        } finally {
            // Stopped in finally so the feed does not outlive a failing test.
            feed.stop();
        }
    }

    @Test
    public void whenTheTabNamesFailToLoadATabTapDoesNothing() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Splash_activity.stickerNameList.clear();
        SelectStickerActivity.selectedTab = 0;
        FeedServer feed = AppFlow.feed();
        try {
            // The tab names are fetched from none.json on the feed instead of the usual list.
            Confingurationfile.sticker_name = feed.baseUrl() + "/customsticker/none.json";
            SelectStickerActivity picker = (SelectStickerActivity) open(AppFlow.compose(R.id.cutButton), R.id.addSticker);
            background.runAll();
            AppFlow.idle();
            picker.findViewById(R.id.tab3).performClick();
            // With no tab names loaded, the tap leaves the selected tab at 0.
            assertEquals(0, SelectStickerActivity.selectedTab);
        } finally {
            feed.stop();
        }
    }

    @Test
    public void tappingTheLowerOfTwoStickersBringsItToTheTop() {
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
        // Adds the same sticker, at position 0, twice, so the two overlays start on top of each
        // other.
        for (int i = 0; i < 2; i++) {
            OfflineStickerActivity picker = (OfflineStickerActivity) open(compose, R.id.offlineSticker);
            ((RecyclerView) picker.findViewById(R.id.stickerList)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
            AppFlow.returnTo(compose, picker);
        }
        ViewGroup frame = compose.findViewById(R.id.framelayout);
        // The earlier sticker is second from last; the last child is the one drawn on top.
        View lower = frame.getChildAt(frame.getChildCount() - 2);
        float x = frame.getWidth() / 2f;
        float y = frame.getHeight() / 2f;
        // The upper sticker is dragged off the middle, then the lower one is tapped there.
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        // The finger moves half the frame's width plus 2 px, ending 2 px past the frame's right
        // edge.
        touch(frame, MotionEvent.ACTION_MOVE, x + x + 2, y);
        touch(frame, MotionEvent.ACTION_UP, x + x + 2, y);
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        touch(frame, MotionEvent.ACTION_UP, x, y);
        // The tapped sticker is moved to the end of the frame's children, which puts it on top.
        assertSame(lower, frame.getChildAt(frame.getChildCount() - 1));
    }

    private static void touch(ViewGroup frame, int action, float x, float y) {
        // Events go straight to the frame, so the coordinates are frame-local; the times are zero.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void addStickerWithNoNetworkShowsTheToast() {
        AppFlow.offline();
        BackgroundSaveActivity compose = AppFlow.compose(R.id.cutButton);
        compose.findViewById(R.id.addSticker).performClick();
        // The exact toast text is checked, including its trailing "!.".
        assertEquals("Please connect the internet!.", ShadowToast.getTextOfLatestToast());
    }

    private static Activity open(BackgroundSaveActivity compose, int buttonId) {
        // Follows the activity the button starts, read from the compose screen's next started
        // intent.
        compose.findViewById(buttonId).performClick();
        return AppFlow.open(AppFlow.next(compose));
    }

    private static String url(GridView grid, int i) {
        return ((StickerData) grid.getAdapter().getItem(i)).getUrl();
    }

    private static int overlays(BackgroundSaveActivity compose) {
        // Counts only AddStickerView children, so text overlays in the same frame are ignored.
        ViewGroup frame = compose.findViewById(R.id.framelayout);
        int n = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            n += frame.getChildAt(i) instanceof AddStickerView ? 1 : 0;
        }
        return n;
    }
}
